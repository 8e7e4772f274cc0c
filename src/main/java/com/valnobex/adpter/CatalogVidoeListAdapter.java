/*
 * Binds a list of video beans into rows showing a thumbnail, a title and a free badge. Each row's
 * views are found once and kept in a ViewHolder stored as the view's tag, which later calls reuse.
 * The free badge appears only when the price is exactly zero. The thumbnail is reset to a default
 * image before the real one is requested, so a recycled row does not show the previous video's
 * picture while the new one loads.
 */
package com.valnobex.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnobex.Bean.VideoBean;
import com.valnobex.Util.MyUtils;
import com.valnobex.hundredthousandwhys.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CatalogVidoeListAdapter extends BaseAdapter {
    private Context context;
    private List<VideoBean> mList;

    public CatalogVidoeListAdapter(Context context, List<VideoBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null list throws here.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout params on the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_videodetial_listitem, null);
            viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_videoitem_textimg_item);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_content_catalog_item);
            viewHolder.ivFree = (ImageView) convertView.findViewById(R.id.iv_free_video_gvitem);
            viewHolder.ivVideo = (ImageView) convertView.findViewById(R.id.iv_icon_catalog_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        VideoBean videoBean = mList.get(position);
        if (videoBean != null) {
            String title = videoBean.title;
            String imgSrc = videoBean.imgSrc + "";
            int mins = videoBean.programLength;
            // A length of zero is replaced with 180, which timeFor formats as 03:00.
            if(mins == 0)
                mins = 3 * 60;
            int clicksNum = videoBean.clicksNum;
            float price = videoBean.price;
            if(price == 0.00f) {
                viewHolder.ivFree.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivFree.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tvTitle.setText(title);
            }

            String mTimeFormat = timeFor(mins);

            viewHolder.ivVideo.setImageResource(R.drawable.defaultimg);
            if (viewHolder.ivVideo != null && imgSrc != null) {
                MyUtils.loadImageBySrc(viewHolder.ivVideo, imgSrc, context);
            }
        }


        return convertView;
    }

    /**
     * Treats the value as seconds: it multiplies by 1000 and formats the milliseconds as minutes
     * and seconds, so 95 gives 95000 ms and "01:35".
     */
    private static String timeFor(int mins) {
        String time =null;
        long milliseconds = mins*1000;
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
        time =sdf.format(milliseconds);
        return time;
    }

    private static class ViewHolder {
        RelativeLayout rl;
        TextView tvTitle;
        ImageView ivFree;
        ImageView ivVideo;
    }
}
