/*
 * Binds VideoBean items into rows that hold a title and a network image, using the list, context
 * and inflater inherited from mBaseAdapter.
 */
package com.valnobex.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.Bean.VideoBean;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.hundredthousandwhys.R;

import java.util.List;

public class ImageTextAdapter2<T> extends mBaseAdapter<T> {

    /**
     * Row layout, replaceable through the constructor; it must contain the title and image ids
     * that ViewHolder looks up.
     */
    private int HolderId = R.layout.item_my_collect_text_image;

    public ImageTextAdapter2(Context con, List<T> list) {
        super(con, list);
    }

    public ImageTextAdapter2(Context con, List<T> list, int HolderId) {
        super(con, list);
        this.HolderId = HolderId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The holder inflates the row itself when it is created and is stored as the tag, so
            // recycled rows skip inflation.
            ViewHolder holder = new ViewHolder();
            convertView = holder.v;
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Every list element must be a VideoBean, or this cast throws ClassCastException.
        VideoBean mBean = (VideoBean) list.get(position);
        holder.Title.setText(mBean.title);
        VolleyUtil.setImageFromNetByLoader(holder.image, con, mBean.imgSrc);

        return convertView;
    }

    public class ViewHolder {
        public View v = inflater.inflate(HolderId, null);
        public TextView Title = (TextView) v.findViewById(R.id.item_textImage_text);
        public ImageView image = (ImageView) v.findViewById(R.id.item_textImage_image);
    }
}
