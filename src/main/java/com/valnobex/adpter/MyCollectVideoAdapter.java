/*
 * Binds a list of VideoBean items to list rows, inflating each row once and keeping its child
 * views in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. A flag set
 * through setEditState shows or hides a per-row state icon, and that icon's image follows each
 * item's downloadState. Rows also show the catalog name, title, click count and an image loaded
 * through MyUtils.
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
import com.valnobex.Util.MyUtils;
import com.valnobex.hundredthousandwhys.R;

import java.util.List;

public class MyCollectVideoAdapter extends BaseAdapter {
	private List<VideoBean> mList;
	private Context mContext;
	public MyCollectVideoAdapter(Context mContext,List<VideoBean> books) {
		super();
		this.mContext = mContext;
		this.mList = books;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never asks getItem or getView for a position.
		return mList== null?0:mList.size();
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
	 * Read on every getView call, and setEditState does not notify the adapter, so rows already on
	 * screen change only when the list binds them again.
	 */
	private boolean isEdit = false;
	public void setEditState(boolean flag){isEdit = flag;}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its child views are looked up once; a recycled row gets them
		// back from its tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycollect_video,parent,false);
			viewHolder.ivState = (ImageView) convertView.findViewById(R.id.iv_state_mycollectVideoItem);
			viewHolder.ivIcon =  (ImageView) convertView.findViewById(R.id.iv_icon_mycollectVideoItem);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_textTitle_mycollectVideoItem);
			viewHolder.tvBookName = (TextView) convertView.findViewById(R.id.tv_bookName_mycollectVideoItem);
			viewHolder.tvVideoPlay = (TextView) convertView.findViewById(R.id.tv_videoPlay_mycollectVideoItem);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		if(isEdit){
			viewHolder.ivState.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ivState.setVisibility(View.GONE);
		}
		VideoBean cBook = mList.get(position);
		if(cBook!=null){
			// A downloadState of 1 selects the edit_yes image and any other value selects edit_no;
			// the image is set even while the icon is hidden.
			if(cBook.downloadState == 1){
				viewHolder.ivState.setImageResource(R.drawable.edit_yes);
			}else{
				viewHolder.ivState.setImageResource(R.drawable.edit_no);
			}
			String bookName = cBook.catalogName;
			String title = cBook.title;
			int playNum = cBook.clicksNum;
			// The name and the title are written only when non-empty; a null or empty value leaves
			// the TextView as it was.
			if(!TextUtils.isEmpty(bookName)){
				viewHolder.tvBookName.setText(bookName);
			}
			if(!TextUtils.isEmpty(title)){
				viewHolder.tvTitle.setText(title);
			}
			// Concatenating with "" turns the count into text, for example 42 becomes "42".
			viewHolder.tvVideoPlay.setText(playNum+"");
			if(viewHolder.ivIcon!=null&&cBook.imgSrc!=null){
				MyUtils.loadImageBySrc(viewHolder.ivIcon, cBook.imgSrc, mContext);
			}
		}
		return convertView;
	}

	private static class ViewHolder{
		/**
		 * 状态，是否要编辑
		 */
		ImageView ivState;
		/**
		 * 图标
		 */
		ImageView ivIcon;
		/**
		 * 标题 
		 */
		TextView tvTitle;
		/**
		 * 书名
		 */
		TextView tvBookName;
		/**
		 * 播放次数
		 */
		TextView tvVideoPlay;
	}
}
