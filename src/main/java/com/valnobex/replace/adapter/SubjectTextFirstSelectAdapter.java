/*
 * Drives the text version of the subject accordion: each row is a group of videos titled by its
 * first bean's ptitle. The expanded row, expendPos, shows its videos in a ListViewInScrollView
 * filled by SubjectTextSecondSelectAdapter. Tapping a header toggles expansion and redraws all
 * rows. Tapping a video row opens ImageAndTextActivity for that video.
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

import com.valnobex.Activiy.ImageAndTextActivity;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Manage.UserManage;
import com.valnobex.View.ListViewInScrollView;
import com.valnobex.hundredthousandwhys.R;

import java.util.List;

public class SubjectTextFirstSelectAdapter extends BaseAdapter{
	public Context context;

	public List<List<VideoBean>> mList;
	private SubjectTextSecondSelectAdapter subjectSecondSelect;
	/**
	 * Index of the expanded group, or -1 when none is expanded; starting at 0 opens the first
	 * group.
	 */
	public int expendPos = 0;

	public SubjectTextFirstSelectAdapter(Context context, List<List<VideoBean>> mList) {
		this.context = context;
		this.mList = mList;
		
	}
	
	/**
	 * Only stores the index; the caller must trigger notifyDataSetChanged for the change to show.
	 */
	public void notifyView(int currentPos){
		this.expendPos = currentPos;
	}

	@Override
	public int getCount() {
		return mList==null?0:mList.size();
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
	public View getView(final int pos, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = View.inflate(context, R.layout.item_subject_text_group_layout, null);
			holder = new ViewHolder();

			holder.group_layout = (RelativeLayout) convertView.findViewById(R.id.group_layout);
			holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
			holder.group_state = (ImageView) convertView.findViewById(R.id.group_state);
			holder.gv = (ListViewInScrollView) convertView.findViewById(R.id.gv_second);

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
		// Each group needs at least one video; an empty group throws here when its title is read.
		VideoBean videoBean = videoBeanList.get(0);
		String ptitle=videoBean.ptitle;
		if(TextUtils.isEmpty(ptitle)){
			holder.group_title.setText("");
		}else{
			holder.group_title.setText(ptitle);
		}
		initeSecondAdapter(holder.gv,videoBeanList);
		if (expendPos == pos){
			holder.gv.setVisibility(View.VISIBLE);
		} else {
			holder.gv.setVisibility(View.GONE);
		}

		holder.group_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with group 1 open, tapping group 1 gives -1 and collapses
				// everything. Tapping group 3 gives 3, and the redraw then hides group 1's list.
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

	private void initeSecondAdapter(ListViewInScrollView gv, List<VideoBean> dataLists) {
		if(subjectSecondSelect==null){
			subjectSecondSelect = new SubjectTextSecondSelectAdapter(context,expendPos,dataLists );
			gv.setAdapter(subjectSecondSelect);
		}
		else{
			subjectSecondSelect = new SubjectTextSecondSelectAdapter(context,expendPos,dataLists);
			gv.setAdapter(subjectSecondSelect);
		}
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The lookup goes through expendPos rather than the row's own list; this matches
				// because only the expanded group's list is shown.
				VideoBean bean = mList.get(expendPos).get(pos);
				int catalogId = bean.catalogId;
				int videoId = bean.videoId;
				// The offline toast does not stop navigation; the activity below starts in both
				// cases.
				if(UserManage.isOnline!=null&&("1").equals(UserManage.isOnline))
				{
				}
				else
				{
					Toast.makeText(context, "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
				}
				Intent intent = new Intent(context, ImageAndTextActivity.class);
				// catalogId is passed as an int extra, since parsing its own decimal text returns
				// the same int. videoId is passed as a String, so the receiving screen must read
				// the two extras with different getters.
				intent.putExtra("catalogId", Integer.parseInt(catalogId+""));
				intent.putExtra("videoId", videoId + "");
				context.startActivity(intent);
			}
		});
	}

	static class ViewHolder {
		RelativeLayout group_layout;
		ImageView group_state;
		TextView group_title;
		ListViewInScrollView gv;
	}

	private ViewHolder holder;

}
