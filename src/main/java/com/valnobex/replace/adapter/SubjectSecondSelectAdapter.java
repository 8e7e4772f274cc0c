/*
 * Binds one group's videos into grid cells. Each cell shows a title, a catalog name, a
 * free-content marker and an image loaded from the network. A cell's views are looked up once and
 * kept in a ViewHolder tag so recycled cells can reuse them.
 */
package com.valnobex.replace.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.Bean.VideoBean;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.hundredthousandwhys.R;

import java.util.List;

public class SubjectSecondSelectAdapter extends BaseAdapter{
	public Context context;
	public int currentPos=0;
	List<VideoBean> videoList;
	

	public SubjectSecondSelectAdapter(final Context context,final int currentPos,final List<VideoBean> videoList){
		this.context = context;
		this.currentPos = currentPos;
		this.videoList = videoList;
	}
	
	public void notifyView(final int currentPos){
		this.currentPos = currentPos;
	}

	@Override
	public int getCount() {
		return videoList==null?0:videoList.size();
	}

	@Override
	public Object getItem(final int position) {
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}
		
	@Override
	public View getView(final int pos, View convertView, final ViewGroup parent) {
		if (convertView == null){
			// tv and tip2 look up the same view id, so both refer to the single TextView that
			// shows the catalog name.
			convertView = View.inflate(context, R.layout.item_my_collect_text_image4, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.item_textImage_text3);
			holder.Title = (TextView) convertView.findViewById(R.id.item_textImage_text);
			holder.tip1 = (TextView) convertView.findViewById(R.id.item_textImage_text2);
			holder.tip2 = (TextView) convertView.findViewById(R.id.item_textImage_text3);
			holder.image = (ImageView) convertView.findViewById(R.id.item_textImage_image);
			holder.image_isPurchase = (ImageView) convertView.findViewById(R.id.item_textImage_isPurchase_image);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_textImage_checkBox);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final VideoBean mBean = videoList.get(pos);

		holder.Title.setText(mBean.title);
		holder.tip2.setText(mBean.catalogName);
		
		
		// A price of 0 shows the free marker and a positive price hides it. A negative price
		// changes neither, so a recycled cell keeps its earlier marker state.
		if(mBean.price==0){
			holder.image_isPurchase.setVisibility(View.VISIBLE);
		}else if(mBean.price>0){
			holder.image_isPurchase.setVisibility(View.GONE);
		}
		
		LightUtil.log("imagesrc:----->"+mBean.imgSrc);
		// With no image source the load is skipped, and a recycled cell keeps its earlier picture.
		// The context must be an Activity, or the cast throws.
		if(holder.image!=null&&mBean.imgSrc!=null)
		MyUtils.loadImageBySrc(holder.image, mBean.imgSrc,(Activity)context);
	
		return convertView;
	}

	class ViewHolder {
		public TextView Title;
		public TextView tip1;
		public TextView tip2;
		public ImageView image;
		public ImageView image_isPurchase;
		public CheckBox checkBox;
		TextView tv;
	}
	
	/**
	 * Shared scratch reference, reassigned by every getView call.
	 */
	private ViewHolder holder;

}
