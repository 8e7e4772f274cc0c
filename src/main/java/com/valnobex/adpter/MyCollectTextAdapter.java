/*
 * Binds collected videos into rows with a selection icon, title, book name and click count. The
 * icon's visibility follows the adapter-wide edit flag, while its image follows each bean's
 * downloadState, where 1 means selected. Views are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.valnobex.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.Bean.VideoBean;
import com.valnobex.hundredthousandwhys.R;

import java.util.List;

public class MyCollectTextAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoBean> mList;
    private boolean isEdit = false;

    public MyCollectTextAdapter(Context context, List<VideoBean> list) {
        this.mContext = context;
        this.mList = list;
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
        return position;
    }

    /**
     * Only stores the flag; visible rows change only once getView binds them again, for example
     * after notifyDataSetChanged.
     */
    public void setEditState(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycollect_text, parent, false);
            viewHolder.ivState = (ImageView) convertView.findViewById(R.id.iv_state_mycollectTextItem);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_textTitle_mycollectTextItem);
            viewHolder.tvBookName = (TextView) convertView.findViewById(R.id.tv_bookName_mycollectTextItem);
            viewHolder.tvVideoPlay = (TextView) convertView.findViewById(R.id.tv_videoPlay_mycollectTextItem);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date_mycollectTextItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind, recycled or not, so each row matches the current edit
        // flag.
        if (isEdit) {
            viewHolder.ivState.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivState.setVisibility(View.GONE);
        }


        VideoBean videoBean = mList.get(position);
        if (videoBean != null) {
            int state = videoBean.downloadState;
            // Any value other than 1, including 0, shows the unselected image.
            if (state == 1) {
                // 选中，选中图片（edit_yes.png）
                viewHolder.ivState.setImageResource(R.drawable.edit_yes);
            } else {
                // 未选中，未选中图片（edit_no.png）
                viewHolder.ivState.setImageResource(R.drawable.edit_no);
            }
            String catalogName = videoBean.catalogName;
            String title = videoBean.title;
            int num = videoBean.clicksNum;

            // An empty name or title leaves that text view as it was, so a recycled row keeps its
            // earlier text.
            if (!TextUtils.isEmpty(catalogName)) {
                viewHolder.tvBookName.setText(catalogName);
            }
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tvTitle.setText(title);
            }

            // The click count is concatenated into a string so that setText shows the number, for
            // example 12 becomes "12", instead of treating it as a resource id.
            viewHolder.tvVideoPlay.setText(num + "");

        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView ivState;
        TextView tvTitle, tvBookName, tvVideoPlay, tvDate;
    }
}
