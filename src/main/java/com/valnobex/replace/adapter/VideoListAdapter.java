/*
 * Shows videos two per row: row n binds list item 2n on the left and item 2n+1 on the right. The
 * row header shows the left item's catalog name. Tapping either half opens that video's detail
 * screen, and "more" opens the search screen for the left item's catalog. All navigation goes
 * through JumpActivityManager.
 */
package com.valnobex.replace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.bean.HotPointInfo;
import com.valnobex.replace.util.VolleyUtil;

import java.util.List;

public class VideoListAdapter extends CommonAdapter<HotPointInfo> {

	
	public VideoListAdapter(Context con, List<HotPointInfo> list) {
		super(con, list);
	}
	public class ViewHolder {
		/**
		 * Each new holder inflates its own row; the fields initialise in order, so v is set before
		 * the lookups below use it.
		 */
		public View v = inflater.inflate(R.layout.subject_item, null);
		public TextView catalogName = (TextView) v.findViewById(R.id.tv_subject_title);		// 标题
		public TextView more = (TextView) v.findViewById(R.id.tv_more);
		public TextView l_title = (TextView) v.findViewById(R.id.tv_desc_left);		// 标题
		public TextView l_playNum = (TextView) v.findViewById(R.id.tv_number_left);	// 播放数量
		public ImageView l_image = (ImageView) v.findViewById(R.id.iv_subject_left);	// 图片
		public ImageView l_isfree_image = (ImageView) v.findViewById(R.id.iv_subject_left_free);		// 免费还是收费
		private RelativeLayout l_rl = (RelativeLayout)v.findViewById(R.id.ll_left);
		public TextView r_title = (TextView) v.findViewById(R.id.tv_desc_right);		// 标题
		public TextView r_playNum = (TextView) v.findViewById(R.id.tv_number_right);	// 播放数量
		public ImageView r_image = (ImageView) v.findViewById(R.id.iv_subject_right);	// 图片
		public ImageView r_isfree_image = (ImageView) v.findViewById(R.id.iv_subject_right_free);		// 免费还是收费
		private RelativeLayout r_rl = (RelativeLayout)v.findViewById(R.id.ll_right);
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For row 2 this reads item 4 here and item 5 further down. getCount keeps both indices
		// inside the list.
		final HotPointInfo bean = list.get(position*2);
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = holder.v;
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.catalogName.setText(bean.catalogName);
		holder.l_title.setText(bean.title);
		holder.l_playNum.setText("播放："+bean.clicksNum + "");
		VolleyUtil.setImageFromNetByLoader(holder.l_image, context, bean.imgSrc,400,217);
		// Unlike the subject adapters, any non-zero price, negative included, hides the free
		// marker.
		if(bean.price==0){
			holder.l_isfree_image.setVisibility(View.VISIBLE);
		}else{
			holder.l_isfree_image.setVisibility(View.GONE);
		}
		final HotPointInfo rbean = list.get(position*2+1);
		holder.r_title.setText(rbean.title);
		holder.r_playNum.setText("播放："+rbean.clicksNum + "");
		VolleyUtil.setImageFromNetByLoader(holder.r_image, context, rbean.imgSrc,400,217);
		if(rbean.price==0){
			holder.r_isfree_image.setVisibility(View.VISIBLE);
		}else{
			holder.r_isfree_image.setVisibility(View.GONE);
		}
		// Listeners are replaced on each bind, so a recycled row's clicks use the beans of its
		// current position.
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both search arguments come from the left item and are converted to strings.
				JumpActivityManager.goToSearchActivity(context, bean.catalogId+"", bean.catalogName+"", null);
			}
		});
		holder.l_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpActivityManager.goToVideoDetailActivity(context, bean.videoId);
			}
			
		});
		holder.r_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpActivityManager.goToVideoDetailActivity(context, rbean.videoId);
			}
		});
		return convertView;
	}
	@Override
	public int getCount() {
		// Integer division drops an odd last item. For example, 5 items give 2 rows covering
		// indices 0 to 3, and item 4 is never shown.
		return list==null?0:list.size()/2;
	}
}
