/*
 * Settings screen for two stored preferences: the mobile-network switch under "open" and the cache
 * location under "isSaveSdcard", both read through SpUtils in initData with false as the default.
 * Flipping the switch writes its value at once, swaps the switch background and broadcasts
 * ACTION_NETWORK_SWITCH_34G. Tapping a storage row only moves the check marks; the save button
 * then stores whichever mark is visible. The listener's parameter shadows the static open field,
 * so that field keeps the value read in initData.
 */
package com.valnobex.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetworkState;
import com.valnobex.Util.SpUtils;
import com.valnobex.View.SwitchView;
import com.valnobex.hundredthousandwhys.R;

/**
 * 缓存设置：移动网络开关与缓存存储位置
 */
public class CacheSetFragment extends BaseUMFragment implements View.OnClickListener {

	/**
	 * Static so other classes can read the switch state without an instance; it is set from
	 * preferences in initData.
	 */
	public static boolean open;
	private SwitchView switchView;
	private TextView tv_memory;
	private TextView tv_sdcard;
	private RelativeLayout rl_memory;
	private RelativeLayout rl_sdcard;
	private ImageView iv_choice_mark1,iv_choice_mark2;
	private boolean isSaveSdcard;
	private Button bt_save;
	private String netType;
	
	@Override
	protected int setResource() {
		return R.layout.paper_cache_set;
	}
	@Override
	protected void initView() {
		super.initView();
		switchView = (SwitchView) view.findViewById(R.id.switchview);
		tv_memory = (TextView) view.findViewById(R.id.tv_memory);
		tv_sdcard = (TextView) view.findViewById(R.id.tv_sdcard);
		rl_memory = (RelativeLayout) view.findViewById(R.id.rl_memory);
		rl_sdcard = (RelativeLayout) view.findViewById(R.id.rl_sdcard);
		iv_choice_mark1 = (ImageView) view.findViewById(R.id.iv_choice_mark1);
		iv_choice_mark2 = (ImageView) view.findViewById(R.id.iv_choice_mark2);
		bt_save = (Button) view.findViewById(R.id.bt_save);
	}
	@Override
	protected void initData() {
		super.initData();
		open = SpUtils.getBoolean(activity, "open", false);
		isSaveSdcard = SpUtils.getBoolean(activity, "isSaveSdcard", false);
		switchView.setSwitchStatus(open);
		// The network type is read once, when the screen is set up.
		netType = NetworkState.getCurrentNetType(activity);
		if(("2g".equals(netType)||"3g".equals(netType)||"4g".equals(netType))&&open){
		}
		// no_off_1 is the background for on and no_off_2 for off, both here and in the listener.
		if(open)
			switchView.setBackgroundResource(R.drawable.no_off_1);
		else 
			switchView.setBackgroundResource(R.drawable.no_off_2);
		switchView.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
			
			@Override
			public void onSwitchChanged(boolean open) {
				if(open){
					switchView.setBackgroundResource(R.drawable.no_off_1);
					SpUtils.putBoolean(activity, "open", true);
				}
				else {
					switchView.setBackgroundResource(R.drawable.no_off_2);
					SpUtils.putBoolean(activity, "open", false);
					if(("2g".equals(netType)||"3g".equals(netType)||"4g".equals(netType))){
					}
				}
				if(open)
					Toast.makeText(activity, "打开", 0).show();
				else 
					Toast.makeText(activity, "关闭", 0).show();
				// Sent on every change, whether the switch turned on or off.
				BroadcastUtil.sendMyMassage(activity, "ACTION_NETWORK_SWITCH_34G");
			}
		});
		tv_memory.setText("剩余空间:" + MyUtils.getRomAvailableSize(activity) + " 共"
				+ MyUtils.getRomTotalSize(activity));
		// Without an SD card its row shows a notice instead of sizes.
		if (MyUtils.ExistSDCard()) {
			tv_sdcard.setText("剩余空间:" + MyUtils.getSDAvailableSize(activity) + " 共"
					+ MyUtils.getSDTotalSize(activity));
		}else{
			tv_sdcard.setText("没有安装sdcard");
		}
		if(isSaveSdcard){
			iv_choice_mark1.setVisibility(View.INVISIBLE);
			iv_choice_mark2.setVisibility(View.VISIBLE);
			iv_choice_mark2.setImageResource(R.drawable.selected);
		}else{
			iv_choice_mark1.setImageResource(R.drawable.selected);
			iv_choice_mark1.setVisibility(View.VISIBLE);
			iv_choice_mark2.setVisibility(View.INVISIBLE);
		}
		rl_memory.setOnClickListener(this);
		rl_sdcard.setOnClickListener(this);
		bt_save.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_memory:
			iv_choice_mark1.setImageResource(R.drawable.selected);
			iv_choice_mark1.setVisibility(View.VISIBLE);
			iv_choice_mark2.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_sdcard:
			// With no SD card the marks stay as they were and only a toast is shown.
			if(!MyUtils.ExistSDCard()){
				Toast.makeText(activity, "没有sdcard,请插入sdcard", 0).show();
				break;
			}
			iv_choice_mark1.setVisibility(View.INVISIBLE);
			iv_choice_mark2.setVisibility(View.VISIBLE);
			iv_choice_mark2.setImageResource(R.drawable.selected);
			break;
		case R.id.bt_save:
			// The visible mark is the record of the choice; for example, after tapping rl_sdcard
			// mark2 is visible, so save writes true.
			if(iv_choice_mark1.getVisibility() == View.VISIBLE){
				SpUtils.putBoolean(activity, "isSaveSdcard", false);
			}else if(iv_choice_mark2.getVisibility() == View.VISIBLE){
				SpUtils.putBoolean(activity, "isSaveSdcard", true);
			}
			break;
		default:
			break;
		}
	}
}
