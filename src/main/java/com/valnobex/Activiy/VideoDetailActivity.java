/*
 * Opens one video's detail page: reads the video id and the capture flag from the launching intent
 * and puts a VideoDetailFragment into R.id.fl with the system AudioManager. When the id extra is
 * missing, it shows a toast and adds no fragment. The back key first leaves full screen; while the
 * fragment's lock is selected, back is absorbed here. Other keys return false without reaching the
 * base class.
 */
package com.valnobex.Activiy;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.VideoDetailFragment;
import com.valnobex.hundredthousandwhys.R;

public class VideoDetailActivity extends CommonActivity {

	private Intent intent;
	private int videoId;
	private FrameLayout mContent;
	private FragmentManager mFragmentManager;
	private VideoDetailFragment mVideoDetailFragment;
	private boolean isFromCaptureToVideoDetail;
	private AudioManager audioManager ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videodetail2);
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 19) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		} 

		mContent = (FrameLayout) findViewById(R.id.fl);

		intent = getIntent();
		videoId = intent.getIntExtra("videoId", -1);
		isFromCaptureToVideoDetail = intent.getBooleanExtra("isFromCaptureToVideoDetail", false);
		// -1 is the default when the "videoId" extra is absent, so a launch without it lands here.
		if(videoId==-1){
			//没有拿到视频id
			Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
		} else{
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mVideoDetailFragment = new VideoDetailFragment(videoId,audioManager,isFromCaptureToVideoDetail);
			mFragmentManager = getSupportFragmentManager();
			mContent.removeAllViews();

			// replace, not add: a page that the system restored is dropped for this one.
			mFragmentManager.beginTransaction().replace(R.id.fl, mVideoDetailFragment,"mVideoDetailFragment").commit();
		}
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false except where the base class handles the key; both full-screen branches
		// return false.
		boolean isBackKeyDown = false;
			if (keyCode == KeyEvent.KEYCODE_BACK){
				if(mVideoDetailFragment != null && mVideoDetailFragment.isAllScreen){
					 if (!mVideoDetailFragment.iv_lock_big.isSelected()) {
						 mVideoDetailFragment.quitAllScreen(activity.getWindow().getAttributes());
					}else{
						isBackKeyDown = false;
					}
				}else{
					isBackKeyDown = super.onKeyDown(keyCode, event);
				}
				
			}
		return isBackKeyDown ;
	}

}
