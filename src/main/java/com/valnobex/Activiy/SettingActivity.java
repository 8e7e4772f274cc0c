/*
 * Shows the settings screen and saves one on/off switch under the preference key "open". initView
 * finds the views, builds the logout dialog and reads the saved flag into mOpen. initData uses
 * those, so initView has to run first. initData wires the clicks, draws the switch from mOpen and
 * shows the exit row only when UserManage reports a login. Toggling the switch writes the
 * preference, swaps the drawable, shows a toast and broadcasts "ACTION_NETWORK_SWITCH_34G". The
 * rows open other screens through JumpActivityManager, and the exit row asks before it broadcasts
 * a logout and closes.
 */
package com.valnobex.Activiy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnobex.Base.NBaseActivity;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.NetworkState;
import com.valnobex.Util.SpUtils;
import com.valnobex.View.SwitchView;
import com.valnobex.hundredthousandwhys.R;

public class SettingActivity extends NBaseActivity implements View.OnClickListener{

	private RelativeLayout rlUpdataPassword;
	private RelativeLayout rlExit;
	private RelativeLayout rlOpinion;
	private RelativeLayout rlCopyright;
	private RelativeLayout rlAbout;
	private ImageView ivBack;
	private TextView tvRight;
	private TextView tvTitle;
	private SwitchView switchView;
	private AlertDialog.Builder alertDialogBuilder;
	private TextView tv_popupwindow; 
	/**
	 * Read once in initView from "open", defaulting to false. changeListener writes only the
	 * preference, so this field keeps its first value while the screen is open.
	 */
	private boolean mOpen;
	private View mView;
	/**
	 * Captured once in initData, and changeListener reads this same value, so a network change
	 * after the screen opens is not seen here.
	 */
	private String netType;
	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void initData() {
		// 设置点击监听
		rlExit.setOnClickListener(this);
		rlUpdataPassword.setOnClickListener(this);
		rlOpinion.setOnClickListener(this);
		rlCopyright.setOnClickListener(this);
		rlAbout.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		
		tvTitle.setText("设置");
		tvRight.setVisibility(View.GONE);
		
		
		// The status and background are set before changeListener is attached at the end of this
		// block, so any callback fired while setting the first state cannot reach the listener.
		switchView.setSwitchStatus(mOpen);
		netType = NetworkState.getCurrentNetType(this);
		if("2g".equals(netType)||"3g".equals(netType)||"4g".equals(netType)){
			if(mOpen){
				
			}
		}
		
		// no_off_1 means on and no_off_2 means off; changeListener uses the same mapping, so
		// change both together.
		if(mOpen){
			switchView.setBackgroundResource(R.drawable.no_off_1);
		}else{
			switchView.setBackgroundResource(R.drawable.no_off_2);
		}
		switchView.setOnSwitchChangeListener(changeListener);
		
		
		// Login state is checked only when the screen opens; the logout button also hides the row
		// itself.
		if (UserManage.getIsLogIn()) {
			rlExit.setVisibility(View.VISIBLE);
		}else {
			rlExit.setVisibility(View.GONE);
		}
	}
	
	private SwitchView.OnSwitchChangeListener changeListener = new SwitchView.OnSwitchChangeListener() {

		@Override
		public void onSwitchChanged(boolean open) {
			if(open){
				switchView.setBackgroundResource(R.drawable.no_off_1);
				// Same key and meaning as the read in initView, so the next visit starts from the
				// value saved here.
				SpUtils.putBoolean(SettingActivity.this, "open", true);
				
			}else{
				switchView.setBackgroundResource(R.drawable.no_off_2);
				SpUtils.putBoolean(SettingActivity.this, "open", false);
				if("2g".equals(netType)||"3g".equals(netType)||"4g".equals(netType)){
					
				}
			}
			
			if(open){
				Toast.makeText(SettingActivity.this, "打开", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(SettingActivity.this, "关闭", Toast.LENGTH_SHORT).show();
			}
			// Sent on both branches and only after the preference write, so one broadcast goes out
			// for each toggle, whichever way it went.
			BroadcastUtil.sendMyMassage(SettingActivity.this, "ACTION_NETWORK_SWITCH_34G");
			
			
		}
	};
	
	

	@Override
	public void initView() {
		rlAbout = (RelativeLayout) findViewById(R.id.rl_about_settingAty);
		rlCopyright = (RelativeLayout) findViewById(R.id.rl_copyright_settingAty);
		rlOpinion = (RelativeLayout) findViewById(R.id.rl_opinion_settingAty);
		rlUpdataPassword = (RelativeLayout) findViewById(R.id.rl_updataPassword_settingAty);
		rlExit = (RelativeLayout) findViewById(R.id.rl_exit_settingAty);
		
		ivBack = (ImageView) findViewById(R.id.iv_back_titleLayout);
		tvTitle = (TextView) findViewById(R.id.tv_title_titleLayout);
		tvRight = (TextView) findViewById(R.id.tv_right_titleLayout);
		
		switchView = (SwitchView) findViewById(R.id.switch_networktype_settingAty);
		
		// Built once and reused: each show() on a Builder makes and shows a new dialog, so
		// repeated taps on the exit row each get a fresh dialog.
		alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("您确定要退出？");
		alertDialogBuilder.setPositiveButton("确定",
	             new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {
	        	 // The screen does not change login state itself; it broadcasts the logout action,
	        	 // hides the exit row and finishes.
	        	 BroadcastUtil.sendMyMassage(SettingActivity.this, "ACTION_USER_LOGOUT_SUCCED");
	        	 Toast.makeText(SettingActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
	        	 rlExit.setVisibility(View.GONE);
	        	 finish();
	         }
	     });
		// An AlertDialog button dismisses the dialog by itself, so the empty handler just closes
		// it.
		alertDialogBuilder.setNegativeButton("取消",
	             new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {
	         }
	     });
		alertDialogBuilder.setCancelable(true);

		mOpen = SpUtils.getBoolean(this, "open", false);
		
	}
	

	@Override
	public void onClick(View v) {
		// Only the ids given this listener in initData are handled; any other id falls to default
		// and is ignored.
		switch (v.getId()) {
		case R.id.rl_updataPassword_settingAty:
			JumpActivityManager.toUpdataPassord(this);
			break;
		case R.id.rl_opinion_settingAty:
			JumpActivityManager.toHelpFeedBack(this);
			break;
		case R.id.rl_about_settingAty:
			JumpActivityManager.toAbout(this);
			break;
		case R.id.rl_copyright_settingAty:
			JumpActivityManager.toCopy(this);
			break;
		case R.id.rl_exit_settingAty:
			alertDialogBuilder.show();
			break;
		case R.id.iv_back_titleLayout:
			finish();
			break;

		default:
			break;
		}
	}

}
