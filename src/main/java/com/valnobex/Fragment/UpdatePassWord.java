/*
 * Resets a password using a phone number and an SMS verification code. The get-code button
 * validates the phone, then NetWorkHelper.getAuthCode delivers its reply to the handler as message
 * 0. That message stores authId and the returned code and starts a 60-second countdown that blocks
 * further requests. The confirm button validates phone, code and password, checks the entered code
 * against the received one, shows a progress popup and calls NetWorkHelper.updatePassWord, whose
 * reply arrives as message 1 and finishes the activity on success. These steps share state only
 * through authId, arriveCode and isMatured.
 */
package com.valnobex.Fragment;

import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Bean.CodeInfo;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetworkState;
import com.valnobex.hundredthousandwhys.R;

/**
 * --重设密码Fragment --
 */
public class UpdatePassWord extends BaseUMFragment {
    private EditText phone;
    private EditText code;
    private EditText password;
    private Button getCode;
    private Button sure;
    /**
     * True while a new code may be requested: set in initData, cleared on every countdown tick and
     * set again when the countdown finishes.
     */
    private boolean isMatured;// 验证码是否失效
    /**
     * Id returned together with the code in message 0 and sent back with the password change.
     */
    private String authId;
    private String mobilePhone;
    private String sCode;
    /**
     * Code returned by the server in message 0; null until that reply succeeds.
     */
    private String arriveCode;
    private String pw;
    private View mView;
    private PopupWindow mPop;
    private TextView tv_popupwindow;
    private ProgressBar pb_update_password;
    private ImageView iv_show_password;
    @Override
    protected int setResource() {
        return R.layout.fragment_update_password;
    }

    protected void initView() {
        super.initView();
        phone = (EditText) view.findViewById(R.id.fragment_et_phone);
        code = (EditText) view.findViewById(R.id.fragment_et_code);
        password = (EditText) view
                .findViewById(R.id.fragment_tv_set_password);

        getCode = (Button) view.findViewById(R.id.fragment_bt_get_code);
        sure = (Button) view.findViewById(R.id.fragment_bt_regist);


        pb_update_password= (ProgressBar) view.findViewById(R.id.pb_update_password);
        iv_show_password = (ImageView) view.findViewById(R.id.iv_show_password);
        getCode.setOnClickListener(this);
        sure.setOnClickListener(this);
        iv_show_password.setOnClickListener(this);
    }

    protected void initData() {
        super.initData();
        // Allows the first code request; the countdown changes this later.
        isMatured = true;

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_bt_get_code:// 获取验证码
                // All three fields are read fresh on every click, so the checks use what is on
                // screen at that moment.
                getDataFromUser();
                if (!mobilePhone.equals("") && mobilePhone != null) {
                    if (!UserManage.isMobileNO(mobilePhone)) {
                        Toast.makeText(activity, "输入的手机号码不正确", Toast.LENGTH_SHORT)
                                .show();
                    }
                    if (!NetworkState.isNetworkAvailable(activity)) {
                        Toast.makeText(activity,
                                "网络状况不佳，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // No request goes out while the countdown runs; the progress bar is shown
                        // here and passed to getAuthCode along with the handler that receives
                        // message 0.
                        if (isMatured) {
                            pb_update_password.setVisibility(View.VISIBLE);
                            NetWorkHelper.getAuthCode(activity, mobilePhone, "1",
                                    mHandler,pb_update_password);
                        }
                    }
                } else {
                    Toast.makeText(activity, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_show_password:

                // Toggles the eye icon's selected state, then hands both the password field and
                // the icon to MyUtils.setClearAndSecretText.
                iv_show_password.setSelected(iv_show_password.isSelected() ? false :true );
                MyUtils.setClearAndSecretText(password,iv_show_password);

                break;
            case R.id.fragment_bt_regist:// 设置
                // Checks run in the order phone, code, code match, password, network; the first
                // one that fails shows a toast and stops.
                getDataFromUser();
                settingPassWord(v);
                break;
            default:
                break;
        }
    }

    private void getDataFromUser() {
        mobilePhone = phone.getText().toString();
        sCode = code.getText().toString();
        pw = password.getText().toString();
    }

    /**
     * 设置新密码
     *
     * @param v
     */
    private void settingPassWord(View v) {
        if (!mobilePhone.equals("") && mobilePhone != null) {
            if (!UserManage.isMobileNO(mobilePhone)) {
                Toast.makeText(activity, "输入的手机号码不正确", Toast.LENGTH_SHORT)
                        .show();
                return;
            } else {
                if (sCode.equals("") || sCode == null) {
                    Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The entered code is compared with arriveCode whenever arriveCode is not "".
                    // Before any code reply arrives, arriveCode is null, which passes that test
                    // and never equals the entered text, so entering 1234 without a prior request
                    // shows 验证码错误.
                    if ((sCode != null && !sCode.equals("")
                            && !"".equals(arriveCode) && !sCode
                            .equals(arriveCode))) {
                        LightUtil.toastNomal(activity, "验证码错误!");
                        return;
                    } else {
                        if (!pw.equals("") || pw == null) {
                        } else {
                            Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        if (!pw.equals("") && pw != null) {
                            MyUtils.setPasswordFormat(pw, activity);
                            if (!NetworkState.isNetworkAvailable(activity)) {
                                Toast.makeText(activity,
                                        "网络状况不佳，请检查您的网络连接！", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            } else {
                                // The progress popup is passed to updatePassWord together with the
                                // handler, the received authId and the entered code.
                                mView = activity.getLayoutInflater().inflate(
                                        R.layout.popupwindow_progressbar, null);
                                tv_popupwindow = (TextView) mView
                                        .findViewById(R.id.tv_popupwindow);
                                tv_popupwindow.setText("正在修改...");
                                mPop = MyUtils.showPopWindow(activity, v, mView);
                                // The Authorization value is built from the phone number and the
                                // new password.
                                String Authorization = NetWorkHelper
                                        .getAuthorization(mobilePhone, pw);
                                NetWorkHelper.updatePassWord(activity,
                                        Authorization, authId, sCode, mHandler,
                                        mPop);
                            }
                        } else {
                            Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
            }
        } else {
            Toast.makeText(activity, "手机号不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    // 验证码发送成功，不断提示用户重新发送
    private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {// 间隔更新显示时间
            // Runs for 60 seconds in 1-second ticks; each tick shows the remaining whole seconds
            // (42500 ms left shows 重新发送42) and keeps isMatured false so the get-code button sends
            // nothing.
            getCode.setText("重新发送" + millisUntilFinished / 1000);
            isMatured = false;
        }

        @Override
        public void onFinish() {// 结束后执行的方法
            // After 60 seconds the button label is restored and code requests are allowed again.
            getCode.setText("获取验证码");
            isMatured = true;
            timer.cancel();
        }
    };

    @Override
    protected void myHandleMessage(Message msg) {
        super.myHandleMessage(msg);
        // msg.what 0 is the code-request reply and 1 the password-change reply; msg.obj carries
        // the raw JSON string.
        switch (msg.what) {
            case 0:
                String json = (String) msg.obj;
                if (!json.equals("")) {
                    HomeBean mBean = GsonUtil.parseJsonObject(json, HomeBean.class);
                    if (mBean == null) break;
                    int code = mBean.code;
                    // 501 toasts the server's message; any code other than 501 or 200 is ignored.
                    if (code == 501) {
                        Toast.makeText(activity, mBean.message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (code == 200) {
                        CodeInfo inf = GsonUtil.parseJsonObject(mBean.date, CodeInfo.class);
                        // Both authId and the code itself come from the date field, and the
                        // countdown starts only on this success path.
                        authId = inf.authId;
                        timer.start();
                        arriveCode = inf.authCode;
                        Toast.makeText(activity, "发送验证码成功",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                String json1 = (String) msg.obj;
                if (!json1.equals("")) {
                    HomeBean mBean = GsonUtil.parseJsonObject(json1, HomeBean.class);
                    if (mBean == null) break;
                    int code = mBean.code;
                    // On 200 the success toast is shown and the host activity finished; other
                    // codes leave the screen as it is, while an empty reply string is reported as
                    // a server error.
                    if (code == 200) {
                        CodeInfo info = GsonUtil.parseJsonObject(json1,
                                CodeInfo.class);
                        Toast.makeText(activity, "修改密码成功",Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                } else {
                    LightUtil.toastNomal( activity, "服务器异常");
                }
                break;
        }
    }
}
