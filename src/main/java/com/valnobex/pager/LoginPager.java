/*
 * Builds the login form inside the pager's root view and turns a button tap into a server login
 * request. The tap handler checks the username first, then the password, then network
 * availability, stopping with a toast at the first failure. On success it shows a "正在登录..." popup,
 * stores it in mPop, and calls loginByServer. That method uses the stored popup, so the popup must
 * be assigned before the call. The credentials and popup then go to MyUtils, which builds the
 * Authorization parameters and sends the request.
 */
package com.valnobex.pager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.valnobex.Activiy.UpdatePassWordActivity;
import com.valnobex.Base.BasePager;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetworkState;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;

/**
 * 功能描述：第一页面的登录页面
 */

public class LoginPager extends BasePager {
    /**
     * Kept apart from the base class so the listeners can inflate views, show toasts and start
     * activities with it.
     */
    private Activity activity;
    private View v;
    private EditText et_username;
    private EditText et_password;
    private TextView tv_forget_password;
    private Button bt_login;
    private RequestParams params;
    private String username;
    private String password;
    private ImageView iv;
    private View view;
    /**
     * Written by the login tap handler just before loginByServer runs, and read back by
     * loginByServer; that call order is what gives the request the current popup.
     */
    private PopupWindow mPop;

    public LoginPager(Activity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public void initData() {
        //初始化第一页面的用户界面
        v = View.inflate(activity, R.layout.login_pager, null);
        // rootView comes from BasePager; without this addView the inflated form would never appear
        // in the pager.
        rootView.addView(v);
        et_username= (EditText) v.findViewById(R.id.et_username);
        et_password= (EditText) v.findViewById(R.id.et_password);
        tv_forget_password= (TextView) v.findViewById(R.id.tv_forget_password);
        // Each tap builds a fresh Intent, stores it in the listener's own field and opens the
        // password-change screen.
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            //点击按钮-跳转到修改密码页面
            private Intent intent;

            @Override
            public void onClick(View v) {
                intent=new Intent(activity,UpdatePassWordActivity.class);
                activity.startActivity(intent);
            }
        });
        bt_login= (Button) v.findViewById(R.id.bt_login);
        bt_login.setOnClickListener(new View.OnClickListener() {
            private TextView tv_popupwindow;

            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty and gets the
                // empty-username toast.
                username = et_username.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    //登录时的用户名为空
                    Toast.makeText(activity,"用户名不能为空",Toast.LENGTH_SHORT).show();
                } else {
                    // The password is read only once the username passes, so with both fields
                    // blank only the username toast appears.
                    password=et_password.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        //密码为空
                        Toast.makeText(activity,"密码不能为空",Toast.LENGTH_SHORT).show();
                    } else {
                        //进行网络判断-有网络后再进行请求
                        boolean isNetworkAvailable = NetworkState.isNetworkAvailable(activity);
                        if (isNetworkAvailable) {
                            //启动网络请求,弹出PopupWindow,显示加载的状态
                            view = activity.getLayoutInflater().inflate(R.layout.popupwindow_progressbar,null);
                            tv_popupwindow= (TextView) view.findViewById(R.id.tv_popupwindow);
                            tv_popupwindow.setText("正在登录...");
                            // The popup is anchored to the tapped button and stored in the mPop
                            // field before loginByServer reads it.
                            mPop = MyUtils.showPopWindow(activity,v,view);
                            //根据用户输入的用户名和密码去服务器进行登录验证
                            loginByServer(username, password);

                        } else {
                            //没有网络，提示用户
                            Toast.makeText(activity, "网络状况不佳，请检查您的网络！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 向服务器发起登录请求
     * @param username: 用户输入的用户名
     * @param password: 用户输入的密码
     */
    protected void loginByServer(String username, String password) {
        // Passes the field mPop rather than a parameter, so it sends whatever popup the last
        // successful tap created.
        getLoginDataFromServer(MyConstances.LOGIN_SERVERURL,username,password,mPop);
    }

    /**
     * 根据用户输入的用户名和密码去服务器进行登录验证
     * @param loginServerurl：服务器登录验证地址
     * @param username：用户输入的用户名
     * @param password：用户输入的密码
     * @param mPop：PopupWindow 显示请求的等待状态
     */
    private void getLoginDataFromServer(String loginServerurl, String username, String password,PopupWindow mPop) {
        //声明需要上传的服务器的参数
        params = MyUtils.requestServer("Authorization",MyUtils.getAuthorization(username,password),
        "mobilePhone",username,
        "",
        "");

        //发送请求
        MyUtils.accessServer(loginServerurl, params, activity,mPop);
    }
}
