/*
 * Shows each element of the inherited list in a one-line text row inflated from item_search. It
 * builds on mBaseAdapter and uses that class's list and inflater fields. Creating a ViewHolder is
 * what inflates and wires a new row, which is then kept on the row as its tag.
 */
package com.valnobex.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnobex.hundredthousandwhys.R;

import java.util.List;

public class TextAdapter<T> extends mBaseAdapter<T> {
	/**
	 * 用来做资源的缓冲，直接引用父类中的inflater； ViewHolder:存放布局的缓冲；
	 */
	private int HolderId = R.layout.item_search;

	public TextAdapter(Context con, List<T> list) {
		super(con, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The cast requires every element to be a String whatever T is; any other type throws
		// ClassCastException.
		String title = (String) super.list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = holder.v;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.Title.setText(title);
		return convertView;
	}

	public class ViewHolder {
		/**
		 * The field initialisers run on construction, so each new ViewHolder inflates its own row
		 * with no parent and finds its TextView.
		 */
		public View v = TextAdapter.this.inflater.inflate(TextAdapter.this.HolderId, null);
		// 对应有需要显示的控件文字
		public TextView Title = (TextView) v.findViewById(R.id.item_search_textView);
	}
}
