/*
 * Backs an expandable list of watch records. titleList gives the group headers and videoList gives
 * each group's children at the same index, so the two lists are read in parallel. A group row
 * keeps its single TextView as its tag, and child rows use a ViewHolder. setEdit toggles the
 * selection icon on child rows, and a downloadState of -1 marks a child as selected.
 */
package com.valnobex.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.Bean.VideoBean;
import com.valnobex.Util.DateUtils;
import com.valnobex.Util.MyUtils;
import com.valnobex.hundredthousandwhys.R;

import java.util.List;

public class RecordExpandAdapter extends BaseExpandableListAdapter{
	private List<String> titleList;
	private List<List<VideoBean>> videoList;
	private Context mContext;
	
	public RecordExpandAdapter(List<String> list,List<List<VideoBean>>videoList,Context mContext) {
		super();
		this.titleList = list;
		this.videoList = videoList;
		this.mContext = mContext;
	}

	@Override
	public int getGroupCount() {
		// The group count comes from titleList alone; videoList needs at least as many entries
		// because getChildrenCount and getChildView index it with the same group position.
		return titleList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<VideoBean> list = videoList.get(groupPosition);
		// A null inner list counts as a group with no children.
		return list==null?0:list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titleList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<VideoBean> list = videoList.get(groupPosition);
		// Returns null when the group's list is null, instead of indexing into it.
		return list!=null?list.get(childPosition):null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv;
		// Group rows store the TextView itself as the tag, not a ViewHolder.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_parent_record,parent,false);
			tv = (TextView) convertView.findViewById(R.id.tv_title_parentRecord);
			convertView.setTag(tv);
		}else {
			tv = (TextView) convertView.getTag();
		}
		String title = titleList.get(groupPosition);
		if(!TextUtils.isEmpty(title)){
			tv.setText(title);
		}
		return convertView;
	}
	private static class ViewHolder {
		ImageView ivState;// 状态，是否要编辑
		ImageView ivIcon;// 图标
		TextView tvTitle; // 标题
		TextView tvBookName;// 书名
		TextView tvDate;// 日期
	}
	
	/**
	 * Applied when child rows are next bound; setEdit does not notify the list.
	 */
	private boolean isEdit = false;
	public void setEdit(boolean flag){
		isEdit = flag;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_record,parent,false);
			viewHolder.ivState = (ImageView) convertView.findViewById(R.id.iv_state_childrecord);
			viewHolder.ivIcon =  (ImageView) convertView.findViewById(R.id.iv_icon_childrecord);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_textTitle_childrecord);
			viewHolder.tvBookName = (TextView) convertView.findViewById(R.id.tv_bookName_childrecord);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date_childrecord);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		List<VideoBean> list = videoList.get(groupPosition);
		// When a group's list is null, the recycled row is returned without its icon visibility or
		// text being set.
		if(list !=null){
			if(isEdit){
				viewHolder.ivState.setVisibility(View.VISIBLE);
			}else{
				viewHolder.ivState.setVisibility(View.GONE);
			}
			VideoBean video = list.get(childPosition);
			if(video != null){
				String title =video.title;
				String bookName = video.catalogName;
				String pic = video.imgSrc;
				int flag = video.downloadState;
				long date = video.WatchTime;
				// A WatchTime of 0 leaves the date TextView unchanged; any other value is
				// formatted with the "yyyy-MM-dd" pattern.
				if(date != 0){
					String dateStr = DateUtils.formatDate(date, "yyyy-MM-dd");
					viewHolder.tvDate.setText(dateStr);
				}
				// Here a downloadState of -1 marks a child as selected, while
				// MyCollectVideoAdapter treats 1 on the same field as its selected image.
				if(flag == -1){//表示已经选中
					viewHolder.ivState.setImageResource(R.drawable.edit_yes);
				}else{//未选中
					viewHolder.ivState.setImageResource(R.drawable.edit_no);
				}
				//处理title
				if(!TextUtils.isEmpty(title)){
					viewHolder.tvTitle.setText(title);
				}
				//处理图书名
				if(!TextUtils.isEmpty(bookName)){
					viewHolder.tvBookName.setText(bookName);
				}
				//处理图标
				if(viewHolder.ivIcon!=null&&pic!=null){
					MyUtils.loadImageBySrc(viewHolder.ivIcon, pic, mContext);
				}
			}
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
