/*
 * Backs an AdapterView of books: each row shows a cover loaded from the bean's image path, the
 * bean's title, and its price after a yuan sign. Rows are recycled through a ViewHolder kept in
 * the view's tag, so findViewById runs only when a row is first inflated.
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

import com.valnobex.Bean.ClassBean;
import com.valnobex.Util.L;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.util.VolleyUtil;

import java.util.List;

public class BookSelfAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClassBean> mList;

    public BookSelfAdapter(Context context, List<ClassBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still index the list directly.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params, while the AdapterView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bookself_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_bookImg_bookselfItem);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_bookselfItem);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_bookselfItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClassBean bean = mList.get(position);
        // A null entry skips all binding and returns the row as it is.
        if(bean != null) {
            VolleyUtil.setImageFromNetByLoader(viewHolder.iv, mContext, bean.imagePath);
            String catalogName = bean.title;
            String price = bean.price;
            // Empty title or price clears the text, so a recycled row shows no older text.
            if(!TextUtils.isEmpty(catalogName)) {
                viewHolder.tvTitle.setText(catalogName);
            } else {
                viewHolder.tvTitle.setText("");
            }
            if(!TextUtils.isEmpty(price)) {
                viewHolder.tvPrice.setText("￥" + price);
            } else {
                viewHolder.tvPrice.setText("");
            }
            // Logs each title as it is bound.
            L.i("catalogName-->" + catalogName);
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView iv;
        TextView tvTitle, tvPrice;
    }
}
