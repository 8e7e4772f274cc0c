/*
 * Lists HotPointInfo items, each with a title, a click count and an image fetched from the
 * network. It uses the inflater, list and context inherited from CommonAdapter.
 */
package com.valnobex.replace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.bean.HotPointInfo;
import com.valnobex.replace.util.VolleyUtil;

import java.util.List;

public class VideoDetialListAdapter extends CommonAdapter<HotPointInfo> {
	public VideoDetialListAdapter(Context con, List<HotPointInfo> list) {
		super(con, list);
	}
	/**
	 * Building a holder inflates a new row. Fields initialise in declaration order, so v exists
	 * before the view lookups run.
	 */
	public class ViewHolder {
		public View v = inflater.inflate(R.layout.item_dahuilang_video_listing, null);
		public TextView Title = (TextView) v.findViewById(R.id.item_textImage_text);
		public TextView playNum = (TextView) v.findViewById(R.id.item_textImage_text3);
		public ImageView image = (ImageView) v.findViewById(R.id.item_textImage_image);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotPointInfo bean = list.get(position);
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = holder.v;
			convertView.setTag(holder);
		}
		// The holder is read back from the tag on both paths, so a recycled row has all three
		// views rebound.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.Title.setText(bean.title);
		// Concatenating with "" turns the count into its decimal text; for example, 1200 becomes
		// "1200".
		holder.playNum.setText(bean.clicksNum + "");
		VolleyUtil.setImageFromNetByLoader(holder.image, context, bean.imgSrc);
		return convertView;
	}
}
