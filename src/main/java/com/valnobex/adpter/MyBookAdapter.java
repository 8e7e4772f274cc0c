/*
 * Binds ClassBean books into rows with a cover image, the catalog name and a price, reusing each
 * row's views through a ViewHolder held in the view's tag. The title comes from catalogName, while
 * BookSelfAdapter reads the bean's title instead.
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

public class MyBookAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClassBean> mList;

    public MyBookAdapter(Context context, List<ClassBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // Inflated against the parent without attaching, so the row gets the parent's layout
            // params while the AdapterView adds it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mybook_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_bookImg_myBookItem);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_myBookItem);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_myBookItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClassBean bean = mList.get(position);
        // A null bean skips binding entirely.
        if(bean != null) {
            // The cover is requested from the bean's image path on every bind.
            VolleyUtil.setImageFromNetByLoader(viewHolder.iv, mContext, bean.imagePath);
            String catalogName = bean.catalogName;
            String price = bean.price;
            // An empty catalog name leaves the title view untouched, so a recycled row keeps its
            // earlier title; the price, by contrast, is cleared.
            if(!TextUtils.isEmpty(catalogName)) {
                viewHolder.tvTitle.setText(catalogName);
            }
            // The price string is shown after a yuan sign; an empty price clears the text.
            if(!TextUtils.isEmpty(price)) {
                viewHolder.tvPrice.setText("￥" + price);
            } else {
                viewHolder.tvPrice.setText("");
            }
            L.i("catalogName-->" + catalogName);
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView iv;
        TextView tvTitle, tvPrice;
    }
}
