/*
 * Renders the content of a video detail as a list that mixes row kinds chosen by VideoText.type.
 * IMG rows show a caption and an image loaded from str. THINK and CONNECT rows share one layout
 * with a fixed heading and an optional icon loaded from text. Every other type uses a plain text
 * layout. Returning the type from getItemViewType and 4 from getViewTypeCount makes the list
 * recycle a row only into a row of the same type, which keeps the tagged ViewHolder's fields
 * matching the layout.
 */
package com.valnobex.adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.Util.L;
import com.valnobex.Util.MyUtils;
import com.valnobex.hundredthousandwhys.R;

import java.util.List;

/**
 * 视频详情中的文字和图片
 */
public class VideoTextImgAdapter extends BaseAdapter {
	private Context context;
	private List<VideoText> list;

	public VideoTextImgAdapter(Context context, List<VideoText> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Every VideoText.type must stay between 0 and 3, because the list requires each item view
		// type to be below this count.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		if (list != null) {
			VideoText video = list.get(position);
			type = video.type;
		} else {
			// BaseAdapter's default gives 0, the IMG code.
			type = super.getItemViewType(position);
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		int type = getItemViewType(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (type == VideoText.IMG) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layot_videodetail_type_img, parent, false);
				viewHolder.tv = (TextView) convertView
						.findViewById(R.id.tv_title_imgItem);
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.iv_img_imgItem);
			} else if (type == VideoText.THINK
					|| type == VideoText.CONNECT) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_videodetail_type_think, parent, false);
				viewHolder.tv = (TextView) convertView
						.findViewById(R.id.tv_link_videodtailType);
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.iv_link_videodetailType);
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title_videodetailType);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_videodetail_type_text, parent, false);
				viewHolder.tv = (TextView) convertView
						.findViewById(R.id.tv_text_textitem);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			L.i("VideoTextImgAdapter-->调用了");
		}
		VideoText videoText = list.get(position);
		L.i("VideoText", position + "");
		L.i("VideoText", videoText.str + "");
		if (videoText != null) {

			if (type == VideoText.TEXT) {//文字标题
				// The first TEXT row gets a lighter grey and 45 px of bottom padding; later rows
				// reset both because a recycled row may have been the first one.
				if(position == 0){
					viewHolder.tv.setTextColor(Color.parseColor("#999999"));
					viewHolder.tv.setPadding(0, 0, 0, 45);
				}else{
					viewHolder.tv.setTextColor(Color.parseColor("#666666"));
					viewHolder.tv.setPadding(0, 0, 0, 0);
				}
				viewHolder.tv.setText(handleStr(videoText.str));
			} else if (type == VideoText.IMG) {//图片
				viewHolder.tv.setText(handleStr(videoText.text));
				L.i("videotext-->2080" + videoText.str);
				MyUtils.loadImageBySrc(viewHolder.iv, videoText.str, context);
			} else if (type == VideoText.THINK
					|| type == VideoText.CONNECT) {
				String title;
				// THINK rows get the heading "想一想" and CONNECT rows get "小链接".
				if (type == VideoText.THINK) {
					title = "想一想";
				} else {
					title = "小链接";
				}
				viewHolder.tv.setText(handleStr(videoText.str));
				// 处理title
				viewHolder.tvTitle.setText(title);// 显示标题
				// A null or empty text hides the icon; visibility is set on every bind so recycled
				// rows do not keep a stale state.
				if (TextUtils.isEmpty(videoText.text)) {//图标
					viewHolder.iv.setVisibility(View.GONE);
				} else {
					viewHolder.iv.setVisibility(View.VISIBLE);
					MyUtils.loadImageBySrc(viewHolder.iv, videoText.text, context);
				}
			}
		}
		return convertView;
	}

	/**
	 * Maps null to "", so setText never receives null.
	 */
	private String handleStr(String str) {
		return str == null ? "" : str;
	}

	public static class VideoText {
		/**
		 * Leaves text null, so an IMG row built this way shows an empty caption and a THINK or
		 * CONNECT row hides its icon.
		 */
		public VideoText(String str, int type) {
			super();
			this.str = str;
			this.type = type;
		}

		public VideoText(String str, int type, String text) {
			this.str = str;
			this.type = type;
			this.text = text;
		}

		// 文字内容，图片类型时是图片路径
		public String str;
		public int type;
		/**
		 * The four type codes run from 0 to 3 and are used as view types, matching
		 * getViewTypeCount.
		 */
		public static int IMG = 0;
		public static int TEXT = 1;
		public static int THINK = 2;
		public static int CONNECT = 3;
		// 图片类型时是标题，其余是图标路径
		public String text;

		@Override
		public String toString() {
			// The output leaves out text.
			return "VideoText [str=" + str + ", type=" + type + "]";
		}
	}

	/**
	 * tvTitle is set only for THINK and CONNECT layouts, and iv only for those and IMG; text rows
	 * fill only tv.
	 */
	private class ViewHolder {
		TextView tv;
		ImageView iv;
		TextView tvTitle;
	}
}
