/*
 * Main screen with the side menu: builds a Main fragment from the inherited tv_title and CheckBox3
 * views and shows it under the tag "Main". Foot buttons and menu items lead either to updatePage,
 * which moves Main's pager and checks the matching foot button, or to a jump to another screen.
 * Radio-group changes go to Main.checkedChanged instead of being handled here.
 */
package com.valnobex.Activiy;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.valnobex.Base.BaseActivity;
import com.valnobex.Fragment.Main;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.hundredthousandwhys.R;

/**
 * 主页面 with the side menu: hosts Main, whose pages 0 首页, 1 书架, 2 活动, 3 个人 are chosen
 * with the foot buttons.
 */
public class MainActivity extends BaseActivity {
	private Main main;

	@Override
	protected void initView() {
		super.initView();
		main = new Main(tv_title, CheckBox3);
		setContent(main, "Main");
		CheckBox4.setText("历史");
	}

	/**
	 * Shows Main's page (0 to 3) and checks the matching foot button.
	 */
	public void updatePage(int page) {
		main.mViewPager.setCurrentItem(page);
		// The array order matches the page numbers. A page outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException, and by then the pager has already been moved.
		new RadioButton[] { bt_home, bt_class, bt_activites, bt_personal }[page].setChecked(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.foot_0_RadioButton:
			updatePage(0);
			break;
		case R.id.foot_1_RadioButton:
			updatePage(1);
			break;
		case R.id.foot_2_RadioButton:
			updatePage(2);
			break;
		case R.id.foot_3_RadioButton:
			updatePage(3);
			break;
		// The 我的书架 menu item does not open a separate screen; it reuses page 1, the same page as
		// the second foot button.
		case R.id.menu_my_book:
			updatePage(1);
			break;
		case R.id.menu_my_collect:
			// The collect list needs a login. Without one, only a toast is shown and no screen
			// opens.
			if (!UserManage.getIsLogIn()) {
				Toast.makeText(this, "您还没有登录，不能进入查看！", Toast.LENGTH_SHORT).show();
			} else {
				JumpActivityManager.toMyCollect(this);
			}
			break;
		case R.id.menu_help:
			JumpActivityManager.toHelpFeedBack(this);
			break;
		case R.id.menu_setting:
			JumpActivityManager.toSetting(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void checkedChanged(RadioGroup group, int checkedId) {
		main.checkedChanged(group, checkedId);
	}
}
