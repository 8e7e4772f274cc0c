/*
 * Builds one list row per VideoBean, showing its title and, for a price of 0, a free badge. The
 * list itself comes from the adapter it extends. getView reuses a row the list hands back,
 * inflates item_text_list only when there is none, and fills it from getItem.
 */
package com.valnobex.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.Bean.VideoBean;
import com.valnobex.hundredthousandwhys.R;

import java.util.List;

/**
 * Text-only catalog rows (title and a free badge for price 0) over the same list as
 * CatalogVidoeListAdapter; the list must not be null.
 */
public class CatalogTextListAdapter extends CatalogVidoeListAdapter {
    private Context context;

    public CatalogTextListAdapter(Context context, List<VideoBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_list, null);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.item_search_textView);
        ImageView ivFree = (ImageView) convertView.findViewById(R.id.item_textImage_isPurchase_image);
        VideoBean videoBean = (VideoBean) getItem(position);
        tvTitle.setText(videoBean.title);
        // Both branches are set because a reused row may still show the badge of an earlier item;
        // GONE rather than INVISIBLE also frees the badge's space.
        ivFree.setVisibility(videoBean.price == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
