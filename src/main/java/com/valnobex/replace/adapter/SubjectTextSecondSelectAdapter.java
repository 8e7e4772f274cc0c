/*
 * Fills the rows of one group's text list with each video's title and a free-content marker,
 * reusing row views through a ViewHolder tag.
 */
package com.valnobex.replace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.Bean.VideoBean;
import com.valnobex.hundredthousandwhys.R;

import java.util.List;

public class SubjectTextSecondSelectAdapter extends BaseAdapter{
	public Context context;
	public int currentPos=0;
	List<VideoBean> videoList;
	

	public SubjectTextSecondSelectAdapter(Context context,int currentPos,List<VideoBean> videoList){
		this.context = context;
		this.currentPos = currentPos;
		this.videoList = videoList;
	}
	
	public void notifyView(int currentPos){
		this.currentPos = currentPos;
	}

	@Override
	public int getCount() {
		return videoList==null?0:videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
		
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = View.inflate(context, R.layout.item_text_list, null);
			holder = new ViewHolder();
			holder.Title = (TextView) convertView.findViewById(R.id.item_search_textView);
			holder.image_isPurchase = (ImageView) convertView.findViewById(R.id.item_textImage_isPurchase_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount reports 0 for a null list, so the list view asks for no rows and this lookup is
		// not reached then.
		VideoBean mBean = videoList.get(pos);

		holder.Title.setText(mBean.title);
		
		// Price 0 shows the free marker and a positive price hides it. A negative price leaves the
		// recycled row's earlier state untouched.
		if(mBean.price==0){
			holder.image_isPurchase.setVisibility(View.VISIBLE);
		}else if(mBean.price>0){
			holder.image_isPurchase.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView Title;
		public ImageView image_isPurchase;
		ImageView iv;
		TextView tv;
	}
	
	/**
	 * Scratch reference shared by all rows, reset on each getView call.
	 */
	private ViewHolder holder;

}
