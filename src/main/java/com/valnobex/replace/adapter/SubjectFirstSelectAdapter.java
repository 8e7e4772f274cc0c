/*
 * Drives an accordion list in which each row is one group of videos. A row's header title comes
 * from its first bean's ptitle, and its grid of videos is visible only while the row is the
 * expanded one, expendPos. Tapping a header toggles expendPos and redraws every row through
 * notifyDataSetChanged. Each bind gives the row's grid a fresh SubjectSecondSelectAdapter. Tapping
 * a grid cell opens VideoDetailActivity with that video's id.
 */
package com.valnobex.replace.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnobex.Activiy.VideoDetailActivity;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Manage.UserManage;
import com.valnobex.View.GridViewInScrollView;
import com.valnobex.hundredthousandwhys.R;

import java.util.List;

public class SubjectFirstSelectAdapter extends BaseAdapter{
	public Context context;

	public List<List<VideoBean>> mList;
	private SubjectSecondSelectAdapter subjectSecondSelect;
	/**
	 * Index of the expanded group, or -1 when all groups are collapsed; starting at 0 opens the
	 * first group.
	 */
	public int expendPos = 0;

	public SubjectFirstSelectAdapter(final Context context, final List<List<VideoBean>> mList) {
		this.context = context;
		this.mList = mList;
		
	}
	
	/**
	 * Only changes the expanded index; a redraw still needs a later notifyDataSetChanged.
	 */
	public void notifyView(final int currentPos){
		this.expendPos = currentPos;
	}

	@Override
	public int getCount() {
		return mList==null?0:mList.size();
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
			convertView = View.inflate(context, R.layout.item_subject_group_layout, null);
			holder = new ViewHolder();

			holder.group_layout = (RelativeLayout) convertView.findViewById(R.id.group_layout);
			holder.group_state = (ImageView) convertView.findViewById(R.id.group_state);
			holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
			holder.gv = (GridViewInScrollView) convertView.findViewById(R.id.gv_second);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(pos == expendPos){
			holder.group_state.setImageResource(R.drawable.group_up);
		}else{
			holder.group_state.setImageResource(R.drawable.group_down);
		}
		List<VideoBean> videoBeanList = mList.get(pos);
		// Each group must hold at least one video, because the header title comes from its first
		// bean and an empty group throws here.
		VideoBean videoBean = videoBeanList.get(0);
		String ptitle=videoBean.ptitle;
		if(TextUtils.isEmpty(ptitle)){
			holder.group_title.setText("");
		}else{
			holder.group_title.setText(ptitle);
		}
		// A new grid adapter is built from the group's own list for every bound row, collapsed
		// rows included.
		initeSecondAdapter(holder.gv,videoBeanList);
		if (expendPos == pos){
			holder.gv.setVisibility(View.VISIBLE);
		} else {
			holder.gv.setVisibility(View.GONE);
		}

		holder.group_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// For example, with group 2 open, tapping group 2 sets -1 and collapses it.
				// Tapping group 4 instead sets 4, and the full redraw then closes group 2.
				if (expendPos == pos) {
					expendPos = -1;
				} else {
					expendPos = pos;
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private void initeSecondAdapter(final GridViewInScrollView gv, final List<VideoBean> videoBeanList) {
		if(subjectSecondSelect==null){
			subjectSecondSelect = new SubjectSecondSelectAdapter(context,expendPos,videoBeanList );
			gv.setAdapter(subjectSecondSelect);
		}
		else{
			subjectSecondSelect = new SubjectSecondSelectAdapter(context,expendPos,videoBeanList);
			gv.setAdapter(subjectSecondSelect);
		}
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
				// The bean is looked up in the expanded group, not in the row's own list. The two
				// agree because only the expanded row's grid is visible and clickable.
				final VideoBean bean = mList.get(expendPos).get(pos);
				final int videoId = bean.videoId;
				// The toast only informs; the detail screen below opens whether or not the user is
				// online.
				if(UserManage.isOnline!=null&&("1").equals(UserManage.isOnline))
				{
				}
				else
				{
					Toast.makeText(context, "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
				}
				goToVideoDetailActivity(videoId);
			}
		});
	}
	
	protected void goToVideoDetailActivity(final int videoId){
		
		Intent intent2 = new Intent(context, VideoDetailActivity.class);
		intent2.putExtra("videoId", videoId);
		context.startActivity(intent2);
	}

	static class ViewHolder {
		RelativeLayout group_layout;
		ImageView group_state;
		TextView group_title;
		GridViewInScrollView gv;
	}

	/**
	 * One holder reference is shared by all rows and reassigned on every getView call, so it is
	 * meaningful only within that call.
	 */
	private ViewHolder holder;

}
