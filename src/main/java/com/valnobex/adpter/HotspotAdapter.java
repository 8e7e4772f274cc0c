/*
 * Binds hot-point items into rows with an image, a title and a click count, reusing each row's
 * views through a ViewHolder kept in the view's tag. A null list yields zero rows.
 */
package com.valnobex.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.bean.HotPointInfo;
import com.valnobex.replace.util.VolleyUtil;

import java.util.List;

public class HotspotAdapter extends BaseAdapter {

    private Context context;
    private List<HotPointInfo> mList;

    public HotspotAdapter(Context context, List<HotPointInfo> mList) {
        this.context = context;

        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null) {
            // Inflated against the parent without attaching, because the AdapterView adds the row
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hotspot_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img_hostItem);
            viewHolder.tvClickNum = (TextView) convertView.findViewById(R.id.tv_clickNum_hostItem);
            viewHolder.ivFree = (ImageView) convertView.findViewById(R.id.iv_free_hostItem);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_hostItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HotPointInfo host = mList.get(position);
        // Only non-null items are bound. The click count is turned into text by concatenation, so
        // 42 becomes "42"; passing a plain int to setText would be read as a resource id.
        if(host != null) {
            viewHolder.tvTitle.setText(host.title);
            viewHolder.tvClickNum.setText(host.clicksNum + "");
            VolleyUtil.setImageFromNetByLoader(viewHolder.ivImg, context, host.imgSrc);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivImg, ivFree;
        TextView tvTitle, tvClickNum;
    }
}
