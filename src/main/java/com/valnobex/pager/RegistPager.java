/*
 * Builds the registration form and drives two server calls: requesting an SMS code and submitting
 * the registration. The get-code tap checks the phone's emptiness and format, then the network,
 * and sends only when no countdown is running and the progress bar is hidden. sendPhoneCode then
 * shows the bar and hands the phone and the 60-second TimeCount to MyUtils. The register tap
 * checks the phone, the code against MyUtils.mCodeInfo, the password and the agreement toggle,
 * then the network, before showing a popup and calling userRegist. That request carries an
 * Authorization value made from the phone and password, plus mCodeInfo's authId and the typed
 * code.
 */
package com.valnobex.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.valnobex.Activiy.RegistProtocolActivity;
import com.valnobex.Base.BasePager;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetworkState;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;

/**
 * @功能描述：第二页面的注册页面
 */

public class RegistPager extends BasePager implements View.OnClickListener {
	/**
	 * Used for inflation, toasts, network checks and starting the protocol screen.
	 */
	private Activity activity;
	private View v;
	private EditText et_phone;
	private Button bt_get_code;
	private EditText et_code;
	private EditText et_set_password;
	private RequestParams params;
	private String phone;
	private HttpUtils http;
	private String password;
	private Intent intent;
	private ImageView iv_ok;
	private TextView tv_regist_protocal;
	/**
	 * Created once in initData (60000 ms total, 1000 ms ticks) and handed to the code request
	 * together with the progress bar.
	 */
	public TimeCount time;// 用于按钮的时间计数
	/**
	 * Static, so it is shared by every RegistPager. It gates new code requests, and
	 * TimeCount.onFinish sets it back to false.
	 */
	public static boolean timeBeginFlag = false;
	private View view;
	private Button bt_regist;
	/**
	 * Its visibility doubles as an in-flight marker: sendPhoneCode makes it VISIBLE, and the
	 * get-code tap only proceeds while it is GONE.
	 */
	private ProgressBar pb_regist;

	public RegistPager(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void initData() {
		// 初始化注册页面的用户界面
		v = View.inflate(activity, R.layout.regist_pager, null);
		rootView.addView(v);
		et_code = (EditText) v.findViewById(R.id.et_code);// 获取验证码的编辑框
		bt_regist = (Button) v.findViewById(R.id.bt_regist);
		et_set_password = (EditText) v.findViewById(R.id.et_set_password);
		iv_ok = (ImageView) v.findViewById(R.id.iv_ok);
		pb_regist = (ProgressBar) v.findViewById(R.id.pb_regist);
		// The agreement starts accepted. Its selected state is the checkbox value that the
		// register tap reads before submitting.
		iv_ok.setSelected(true);
		iv_ok.setOnClickListener(this);

		tv_regist_protocal = (TextView) v.findViewById(R.id.tv_regist_protocal);

		bt_get_code = (Button) v.findViewById(R.id.bt_get_code);
		et_phone = (EditText) v.findViewById(R.id.et_phone);
		// 设置一个倒计时器
		time = new TimeCount(60000, 1000);
		// Checks run in order: empty, format, network, then the countdown and progress-bar gate. A
		// tap during a countdown or a pending request does nothing and shows no toast.
		bt_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 手机号码--调用集合服务器，从服务器获取验证码
				phone = et_phone.getText().toString().trim();
				System.out.println("bt_get_code");
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(activity, "注册的手机号不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (!UserManage.isMobileNO(phone)) {
					Toast.makeText(activity, "注册的手机号码格式不正确",
							Toast.LENGTH_SHORT).show();
				} else if (!NetworkState.isNetworkAvailable(activity)) {
					Toast.makeText(activity, "网络不给力！", Toast.LENGTH_SHORT)
							.show();
				} else if (!timeBeginFlag
						&& pb_regist.getVisibility() == View.GONE) {
					// 发送验证码
					sendPhoneCode(phone, time, pb_regist);
				}
			}

		});
		bt_regist.setOnClickListener(new View.OnClickListener() {
			private String code;
			private PopupWindow mPop;
			private TextView tv_popupwindow;

			@Override
			public void onClick(View v) {
				phone = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (!UserManage.isMobileNO(phone)) {
					Toast.makeText(activity, "请先输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
				} else {
					// The code is read only after the phone passes both checks.
					code = et_code.getText().toString().trim();
					// 判断验证码是否是从特定的服务其中获取到的
					if (TextUtils.isEmpty(code)) {
						Toast.makeText(activity, "验证码不能为空",
								Toast.LENGTH_SHORT).show();
					} else if (code.equals(MyUtils.mCodeInfo)) {
						// 判断验证码是否正确--验证码不正确
						Toast.makeText(activity, "验证码不正确", Toast.LENGTH_SHORT)
								.show();
					} else if(MyUtils.mCodeInfo==null){
						Toast.makeText(activity,
								"验证码不正确，请点击获取验证码!", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Only reached when MyUtils.mCodeInfo is non-null, because the null branch
						// comes earlier. getRegistDataFromServer relies on this when it reads
						// mCodeInfo.authId.
						password = et_set_password.getText().toString().trim();
						MyUtils.setPasswordFormat(password,activity);
						// iv_ok is toggled by the pager's onClick; if it is unselected,
						// registration stops here with the agreement toast.
						if (!iv_ok.isSelected()) {
							Toast.makeText(activity, "请确定您已阅读并同意注册协议！",
									Toast.LENGTH_SHORT).show();
						} else {
							// 请求网络判断网络状态
							if (NetworkState.isNetworkAvailable(activity)) {
								// 获取弹出PopupWindow的自定义View
								view = activity.getLayoutInflater().inflate(R.layout.popupwindow_progressbar,null);
								tv_popupwindow = (TextView) view.findViewById(R.id.tv_popupwindow);
								tv_popupwindow.setText("正在注册...");
								// 发送网络请求--直将用户输入的手机号码和密码传递给服务器，服务器通过后返回给成功注册的信息
								mPop = MyUtils.showPopWindow(activity,v,view);
								// Unlike the login pager, the popup is passed in directly rather
								// than read from a field.
								userRegist(password, phone, code,mPop);
							} else {
								// 没有网络，提示用户
								Toast.makeText(activity, "网络状况不佳，请检查您的网络连接！",
										Toast.LENGTH_SHORT).show();
							}

						}
					}
				}
			}
		});
		// Both the protocol link and the agreement toggle route to the pager's own onClick, which
		// dispatches on view id.
		tv_regist_protocal.setOnClickListener(this);
	}

	/**
	 * 发送网络请求--直将用户输入的手机号码和密码传递给服务器，服务器通过后返回给成功注册的信息
	 * @param password
	 *            : 用户输入给的密码
	 * @param phone
	 *            : 用户输入给的手机号码
	 * @param code
	 *            ：获取的验证码
	 * @param mPop
	 *            ：显示请求等待状态的PopupWindow
	 */
	protected void userRegist(String password, String phone, String code, PopupWindow mPop) {
		// The arguments are reordered, phone before password, to match getRegistDataFromServer's
		// signature.
		getRegistDataFromServer(MyConstances.REGIST_SERVERURL, phone, password,code,mPop);

	}

	/**
	 * 发送验证码
	 * 
	 * @param phone
	 *            :手机号码
	 * @param time
	 *            ：用于按钮的时间计数
	 * @param pb_regist
	 *            ：请求时显示的进度条
	 */
	protected void sendPhoneCode(String phone, TimeCount time, ProgressBar pb_regist) {
		System.out.println("sendPhoneCode");
		// The flag is checked again, so a direct caller cannot start a request during a countdown
		// either.
		if (!timeBeginFlag) {
			// Showing the bar also closes the click gate until something hides it again.
			pb_regist.setVisibility(View.VISIBLE);
		// 手机号码--调用集合服务器，从服务器获取验证码
			getCodeDataFromServer(MyConstances.CODE_SERVERURL, phone, time,pb_regist);
		}
	}

	@Override
	public void onClick(View v) {
		// Any id other than the two handled cases is ignored.
		switch (v.getId()) {
		case R.id.iv_ok:
			// 判断是否是选中与未选中的状态
			iv_ok.setSelected(!iv_ok.isSelected());
			break;
		case R.id.tv_regist_protocal:
			intent = new Intent(activity, RegistProtocolActivity.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 倒数计时实现类
	 */
	public class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			// With the values from initData, onTick fires roughly once a second for a minute.
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clearing the shared flag reopens the get-code gate for every instance.
			timeBeginFlag = false;
			bt_get_code.setText("获取验证码");
			bt_get_code.setTextSize(10);
			// onTick disables the button each second, so clickability is restored only here.
			bt_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bt_get_code.setClickable(false);
			// Integer division truncates: 59400 ms left gives 59, so the button shows "重新发送59".
			bt_get_code.setText("重新发送" + millisUntilFinished / 1000);
			bt_get_code.setTextSize(10);

		}
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param url
	 *            ：服务地址
	 * @param phone
	 *            ：手机号码
	 * @param time
	 *            ：用于按钮的时间计数
	 * @param pb_regist
	 *            ：请求时显示的进度条
	 */
	public void getCodeDataFromServer(String url, String phone, TimeCount time, ProgressBar pb_regist) {
		// 使用xUtils框架请求服务器数据
		// 1.设置请求参数
		params = MyUtils.getAccessCodeParams(phone, 0);
		// 2.发送请求
		MyUtils.accessCodeServer(url, params, activity, time,pb_regist);

	}

	/**
	 * 发送注册信息
	 * 
	 * @param url
	 *            ：服务地址
	 * @param phone
	 *            ：手机号码
	 * @param password
	 *            ：用户输入的密码
	 * @param code
	 *            ：获取到的验证码
	 * @param mPop
	 *            ：显示请求等待状态的PopupWindow
	 */
	public void getRegistDataFromServer(String url, String phone,
			String password, String code, PopupWindow mPop) {
		// 使用xUtils框架请求服务器数据
		// 1.设置请求参数
		params = MyUtils.requestServer("Authorization",
				MyUtils.getAuthorization(phone, password), "authId",
				MyUtils.mCodeInfo.authId, "authCode", code);
		// 2.发送请求
		MyUtils.accessServer(url, params, activity,mPop);
	}
}
