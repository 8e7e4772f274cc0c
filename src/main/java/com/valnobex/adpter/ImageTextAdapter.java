/*
 * Draws a bookshelf grid from ClassBean items, using the list, context and inflater inherited from
 * mBaseAdapter. Each item's catalogId is parsed as an integer and selects one of three looks: an
 * add-book tile, a real book cover with its name, or an empty transparent slot. Separately, the
 * position modulo three selects a left, middle or right shelf background.
 */
package com.valnobex.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.Bean.ClassBean;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.util.VolleyUtil;

import java.util.List;

public class ImageTextAdapter<T> extends mBaseAdapter<T> {

    private int newSize;
    /**
     * Layout inflated for each new row; constructors may replace it, and it must contain the four
     * view ids that ViewHolder looks up.
     */
    private int HolderId = R.layout.item_my_collect_text_image;

    public final int Normal = 0; //普通
    public final int HaveAddButton = 1; //有加号按钮，即"plus2x-03",R.drawable.plus2x_03
    public final int RandomItem = 2;//随机
    private int Mode; //设置模型，默认是普通

    public ImageTextAdapter(Context con, List<T> list) {
        super(con, list);
    }

    public ImageTextAdapter(Context con, List<T> list, int HolderId) {
        super(con, list);
        this.HolderId = HolderId;
    }

    public ImageTextAdapter(Context con, List<T> list, int HolderId, int Mode) {
        super(con, list);
        this.HolderId = HolderId;
        this.Mode = Mode;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ViewHolder inflates its own view in its field initializers, so that view becomes
        // the row and carries the holder as its tag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = holder.v;
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ClassBean mBean = (ClassBean) list.get(position);

        String catalogId = mBean.catalogId;
        // catalogId must be a numeric string; anything else makes parseInt throw
        // NumberFormatException.
        int id = Integer.parseInt(catalogId);

        // -100 marks the add-book tile, which gets the plus image, padding and a gray background.
        if (id == -100) {
            holder.image.setAlpha(255);
            holder.Title.setText("购买其他图书");
            holder.image.setImageResource(R.drawable.plus2x_03);
            holder.image.setPadding(10, 10, 10, 10);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image.setBackgroundColor(con.getResources().getColor(R.color.bookshelf_add_button_gray));
            holder.bookshelf_shadow.setVisibility(View.VISIBLE);
        } else if (id > 0) {
            holder.Title.setText(mBean.catalogName);
            VolleyUtil.setImageFromNetByLoader(holder.image, con, mBean.imagePath);
            holder.image.setPadding(0, 0, 0, 0);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image.setAlpha(255);
            holder.bookshelf_shadow.setVisibility(View.VISIBLE);
        } else if (id < 0 && id != -100) {
            holder.Title.setText("");
            holder.image.setAlpha(0);
            holder.image.setBackgroundColor(con.getResources().getColor(R.color.bookshelf_transparent));
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.bookshelf_shadow.setVisibility(View.GONE);
        }
        // For example, position 7 gives 7 % 3 = 1, which selects the middle shelf piece.
        if (position % 3 == 0) {
            holder.bookshelfbg.setBackgroundResource(R.drawable.bookshelf_l);
        } else if (position % 3 == 1) {
            holder.bookshelfbg.setBackgroundResource(R.drawable.bookshelf_m);
        } else if (position % 3 == 2) {
            holder.bookshelfbg.setBackgroundResource(R.drawable.bookshelf_r);
        }

        return convertView;
    }

    public class ViewHolder {
        public View v = inflater.inflate(HolderId, null);
        public TextView Title = (TextView) v.findViewById(R.id.item_textImage_text);
        public ImageView image = (ImageView) v.findViewById(R.id.item_textImage_image);
        public ImageView bookshelfbg = (ImageView) v.findViewById(R.id.item_textImage_image_bookshelf_bg);
        public ImageView bookshelf_shadow = (ImageView) v.findViewById(R.id.item_textImage_image_bookshelf_shadow);

    }
}
