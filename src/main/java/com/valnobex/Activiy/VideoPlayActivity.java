/*
 * Plays one video passed in through intent extras, with its own top and bottom menus, skip buttons
 * and a 0–1000 seek bar instead of the stock MediaController. onCreate runs initView, which reads
 * the extras and wires the listeners, and then initData, which builds the two file paths and calls
 * loadMedia. If the local file exists, loadMedia runs MyUtils.jieMi on a worker thread and posts
 * JIEMI_FINISH so the handler sets the path on the UI thread; otherwise it streams mediaSrc. Once
 * prepared, playback resumes from the position stored in SpUtils and a self-rescheduling
 * SHOW_PROGRESS message keeps the bar and time labels current. onPause stores the position and
 * onDestroy resets it to 0.
 */
package com.valnobex.Activiy;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lidroid.xutils.http.RequestParams;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Interface.AppData;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.SpUtils;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

public class VideoPlayActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Message codes for the handler: hide menus, refresh progress, and open the local file once
	 * jieMi has finished.
	 */
	protected static final int HIDE_MENU = 1;
	private static final int SHOW_PROGRESS = 2;
	private static final int JIEMI_FINISH = 3;
	
	private RelativeLayout rl_menu_top;
	private RelativeLayout rl_menu_bottom;
	
	private VideoView videoView;
	private RelativeLayout rl_progressbar;
	private MediaController mc;
	private SeekBar sb;
	private ImageView iv_slow;
	private ImageView iv_pause;
	private ImageView iv_fast;
	/**
	 * Scratch values for the skip buttons, refreshed from videoView on every click.
	 */
	private int duration;
	private int pos;
	private TextView tv_current_time;
	private TextView tv_end_time;
	
	StringBuilder mFormatBuilder;
	Formatter mFormatter;
	private TextView video_title;
	private ImageView iv_video;
	private ImageView iv_share;
	private ImageView iv_collect;
	private RequestParams params;
	private int position;
	/**
	 * True while a HIDE_MENU message is pending, so repeated taps within the 5 seconds schedule it
	 * only once.
	 */
	private boolean isTouching = false;
	private LinearLayout ll;
	private int videoId;
	private String mediaSrc;
	private String title;
	private String imgSrc;
	private Intent intent;
	private RelativeLayout rl_videoView;
	private VideoBean videoBean;
	private String path;
	private File jiemiDir;
	private File file;
	private String openPath;
	private File openFile;
	private Message msg;
	/**
	 * When true, setProgress leaves the bar and labels alone and returns 0.
	 */
	private boolean mDragging;
	private String url;
	private String userId;
	private boolean resultVideoPlayIsSelect;
	private int[] videoIdLists;
	/**
	 * Set by initData so the first onStart does not load the media a second time; onStart clears
	 * it, so later starts reload.
	 */
	private boolean mediaLoadedInCreate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		setContentView(R.layout.activity_videoplay);
		initView();
		initData();
	}

	/**
	 * 初始化要展示的数据
	 */
	private void initData() {
		mc = new MediaController(this);
		mc.setVisibility(View.INVISIBLE);//隐藏自带的播放栏
		video_title.setText(title);
		// Both paths come from videoBean. loadMedia checks file and hands openPath to jieMi, so
		// these must be set before loadMedia runs.
		openPath = AppData.getVideoAddressJieMi(videoBean);
		openFile = new File(openPath);
		path = AppData.getVideoAddressJiaMi(videoBean);
		file = new File(path);
		videoView.setMediaController(mc);
		mc.setAnchorView(videoView);
		System.out.println("title:"+title);
		loadMedia(title, mediaSrc);
		mediaLoadedInCreate = true;
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//当视频缓冲好的时候
			@Override
			public void onPrepared(MediaPlayer mp) {
				//设置视频断点播放--------------------
				position = SpUtils.getInt(VideoPlayActivity.this, MyConstances.SP_VIDEO_PROGRESS+"videoplay2",0);
				if(position > 0){
					videoView.seekTo(position);
				}
				//----------------------------------
				videoView.start();
				// Starts the progress loop; it keeps running only while the video is playing.
				handler.sendEmptyMessage(SHOW_PROGRESS);
				
			}
		});
		//设置sb的监听
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				System.out.println("onStopTrackingTouch");
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				System.out.println("onStartTrackingTouch");
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				if(fromUser){
					long duration = videoView.getDuration();
					System.out.println("onProgressChanged");
					// The bar runs 0–1000, so progress is thousandths of the duration. For
					// example, 250 of a 200000 ms video gives 50000 ms. The long type keeps
					// duration*progress from overflowing int.
					long newposition = (duration*progress)/1000;
					videoView.seekTo((int)newposition);
					if(tv_current_time != null){
						tv_current_time.setText(stringForTime((int)newposition));
					}
				}
			}
		});
	}

	
	/**
	 * 初始化View,变量初始化
	 */
	private void initView() {
		//格式化已经播放的时间
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		
		video_title = (TextView) findViewById(R.id.video_title);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return true;
			}
		});//当某个视频播放不了，直接结束播放，不用进行提醒
		rl_progressbar = (RelativeLayout) findViewById(R.id.rl_progressbar);
		rl_menu_top = (RelativeLayout) findViewById(R.id.rl_menu_top);
		rl_menu_bottom = (RelativeLayout) findViewById(R.id.rl_menu_bottom);
		iv_slow = (ImageView) findViewById(R.id.iv_myslow);
		iv_pause = (ImageView) findViewById(R.id.iv_pause);
		iv_fast = (ImageView) findViewById(R.id.iv_fast);
		tv_current_time = (TextView) findViewById(R.id.tv_current_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		
		iv_video = (ImageView) findViewById(R.id.iv_video);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		ll = (LinearLayout) findViewById(R.id.ll);
		rl_videoView = (RelativeLayout) findViewById(R.id.rl_videoView);
		sb = (SeekBar) findViewById(R.id.sb_progress);
		sb.setMax(1000);
		// Only an isOnline value of "1" uses the real user id; anything else puts "-1" into the
		// share url.
		if(UserManage.isOnline != null && "1".equals(UserManage.isOnline)){
			userId = UserManage.userId;
		}else{
			userId = "-1";
		}
		intent = getIntent();
		videoId = intent.getIntExtra("videoId",0);
		mediaSrc = intent.getStringExtra("mediaSrc");
		title = intent.getStringExtra("title");
		imgSrc = intent.getStringExtra("imgSrc");
		videoBean = (VideoBean) intent.getSerializableExtra("videoBean");
		
		url = MyConstances.VIDEO_SHARE+"?userId="+userId+"&videoId="+videoId;
		
		//添加点击事件
		iv_slow.setOnClickListener(this);
		iv_pause.setOnClickListener(this);
		iv_fast.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		ll.setOnClickListener(this);
		rl_menu_top.setOnClickListener(this);
		rl_menu_bottom.setOnClickListener(this);
		rl_videoView.setOnClickListener(this);
		
		videoIdLists = new int[]{videoId};
	}
	
	@Override
	protected void onStart() {
		// The spinner stays visible until a SHOW_PROGRESS tick finds the video playing.
		rl_progressbar.setVisibility(View.VISIBLE);
		// Reloads the media on later starts; the first start is skipped because initData already
		// loaded it.
		if(title != null && mediaSrc != null && !mediaLoadedInCreate){
			// The controller is set and anchored again after each reload, as in initData.
			loadMedia(title, mediaSrc);
			videoView.setMediaController(mc);
			mc.setAnchorView(videoView);
		}
		mediaLoadedInCreate = false;
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		if(videoView != null){
			position = videoView.getCurrentPosition();
			// The position is read before pause so the value stored is where playback actually
			// stopped.
			SpUtils.putInt(VideoPlayActivity.this, MyConstances.SP_VIDEO_PROGRESS+"videoplay2", position);//当activity消失的时候，保存已经播放多久，已达到断点播放的效果
			videoView.pause();
		}
		iv_pause.setImageResource(R.drawable.begin_07);
		super.onPause();
	}
	@Override
	protected void onResume() {
		if(videoView != null){
			videoView.start();
		}
		Message msg = Message.obtain();
		msg.what = SHOW_PROGRESS;
		// Restarts the progress loop, which stops whenever a tick finds the video not playing.
		handler.sendMessage(msg);
		iv_pause.setImageResource(R.drawable.pause_22);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		SpUtils.putInt(VideoPlayActivity.this, MyConstances.SP_VIDEO_PROGRESS+"videoplay2", 0);//当activity销毁的时候，重置保存的播放进度
		super.onDestroy();
	}
	
	/**
	 * 加载视频
	 * @param title 视频的标题
	 * @param mediaSrc 视频的链接地址
	 */
	private void loadMedia(String title,String mediaSrc) {
		//判断视频是否存在
		if(TextUtils.isEmpty(mediaSrc)){
			//如果不存在，就进行吐司提示
			Toast.makeText(this, "视频文件不存在！", Toast.LENGTH_SHORT).show();
		}else{
				// jieMi runs off the main thread. Its result is sent as JIEMI_FINISH with
				// openPath, so setVideoPath is called on the UI thread and not from the worker.
				jiemiDir = new File(Data.SDJieMiStoragePath);
				
				//判断文件是否存在
				if(file.exists()){
					System.out.println("文件存在");
					new Thread(){
						public void run() {
							MyUtils.jieMi(jiemiDir,openPath,file);
							msg = Message.obtain();
							msg.what = JIEMI_FINISH;
							msg.obj = openPath;
							handler.sendMessage(msg);
						};
					}.start();
				}else{
					System.out.println("文件不存在");
					videoView.setVideoURI(Uri.parse(mediaSrc));
				}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_myslow:
			duration = (int) videoView.getDuration();
			pos = videoView.getCurrentPosition();
			// Skips back 10 s, clamped at 0. For example, 7000 ms becomes -3000 and then 0.
			pos = pos - 10000;// 相当于将滚动条向快退方向移动
			if (pos <= 0) {
				pos = 0;
			}
			videoView.seekTo(pos);
			setProgress(pos, duration);
			break;
		case R.id.iv_pause:
			if (videoView.isPlaying()) {
				int duration = (int) videoView.getDuration();
				videoView.pause();
				iv_pause.setImageResource(R.drawable.begin_07);
			} else {
				videoView.start();
				msg = Message.obtain();
				msg.what = SHOW_PROGRESS;
				handler.sendMessage(msg);
				iv_pause.setImageResource(R.drawable.pause_22);
			}
			break;
		case R.id.iv_fast:
			duration = (int) videoView.getDuration();
			pos = videoView.getCurrentPosition();
			// Skips forward 10 s, clamped to the duration so seekTo never goes past the end.
			pos = pos + 10000;// 相当于将滚动条向快进方向移动
			if (pos >= duration) {
				pos = duration;
			}
			videoView.seekTo(pos);
			setProgress(pos, duration);
			break;
		case R.id.rl_videoView:
			if(rl_menu_top.getVisibility()==View.VISIBLE){
				rl_menu_top.setVisibility(View.INVISIBLE);
				rl_menu_bottom.setVisibility(View.INVISIBLE);
			}else{
				rl_menu_top.setVisibility(View.VISIBLE);
				rl_menu_bottom.setVisibility(View.VISIBLE);
				if(!isTouching){//保证这个5秒钟内按多次显示键之后，只执行一次
					isTouching = true;
					// The worker only posts a message delayed by 5000 ms; the menus are hidden
					// later by the handler on the UI thread.
					new Thread(){
						private Message msg;

						public void run() {
							msg = Message.obtain();
							msg.what = HIDE_MENU;
							handler.sendMessageDelayed(msg, 5000);//5秒后隐藏菜单
						}
					}.start();
				}
			}	
			break;
		case R.id.iv_share:
			MyUtils.showShare(url, this,title,imgSrc,1);
			break;
		// Tapping this layout closes the activity.
		case R.id.ll:
			finish();
			break;
		}
		
		
	}
	
	/**
	 * The handler is created during field initialisation on the main thread, so every case here
	 * runs on the UI thread and may touch views.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_MENU:
				rl_menu_top.setVisibility(View.INVISIBLE);
				rl_menu_bottom.setVisibility(View.INVISIBLE);
				isTouching = false;
				break;
			case JIEMI_FINISH:
				// The path comes from the message rather than the field set on the worker thread.
				openPath = (String) msg.obj;
				if(videoView != null){
					videoView.setVideoPath(openPath);
				}
				break;

			case SHOW_PROGRESS:
				int position = videoView.getCurrentPosition();
				int duration = videoView.getDuration();
				// setProgress returns the position, or 0 if the update was skipped.
				int pos = setProgress(position,duration);
				if(videoView!=null && videoView.isPlaying()){
					rl_progressbar.setVisibility(View.GONE);
					Message msg2 = obtainMessage(SHOW_PROGRESS);
					// Aligns the next tick to the next whole second of playback. For example, pos
					// 12345 gives 345, a 655 ms delay, and the next tick lands near 13000. If the
					// video is not playing, nothing is scheduled; onPrepared, onResume or the play
					// button restart the loop.
					sendMessageDelayed(msg2, 1000 - (pos % 1000));
				}
				break;
				
			}
		}
	};
	
	
	
	/**
	 * Maps a position in ms onto the 0–1000 bar and updates both time labels. It finishes the
	 * activity when the bar reaches 999, and it returns the position it was given.
	 */
	private int setProgress(int position, int duration) {
		if (videoView == null || mDragging) {
			return 0;
		}else{
			if(sb != null && duration > 0){
				// Integer division in long keeps 1000*position from overflowing. For example,
				// 30000 of 120000 ms gives 250.
				long pos = 1000L*position/duration;
				sb.setProgress((int)pos);
				// Because of truncation, any position from 99.9% up to just under the end gives
				// 999. With a 100000 ms video, that is positions 99900 through 99999.
				if(pos == 999){
					//到末尾了
					finish();
				}
			}
			if(tv_end_time != null){
				tv_end_time.setText("/"+stringForTime(duration));
			}
			if(tv_current_time != null){
				tv_current_time.setText(stringForTime(position));
			}
		}
		
		return position;
	}

	/**
	 * Formats ms as m:ss fields, adding hours only when there is at least one. For example, 65000
	 * gives "01:05" and 3725000 gives "1:02:05".
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours   = totalSeconds / 3600;
		
		// Formatter appends to mFormatBuilder, so the builder is cleared first or each call would
		// carry the previous text.
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

}
