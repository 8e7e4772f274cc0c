/*
 * Hosts a two-page ViewPager with a login page at index 0 and a registration page at index 1. It
 * also drives a title and three header controls that the host passes in through the constructor.
 * Clicking button1 moves to registration. Clicking mCheckBox returns to login, or finishes the
 * activity when the fragment was opened with type 2. Each time a page is shown, its initData is
 * called, and onStart applies the page chosen by type again. The header views therefore have to be
 * supplied before the fragment starts.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valnobex.Base.BaseFragment;
import com.valnobex.Base.BasePager;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.pager.LoginPager;
import com.valnobex.pager.RegistPager;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class LoginAndRegistFragment extends BaseFragment {
    /**
     * Pages in pager order: index 0 is login and index 1 is registration. The adapter and the
     * click handlers both index into this list.
     */
    protected ArrayList<BasePager> list;
    private CheckBox CheckBox1;
    private TextView title;
    private Button button1;
    private CheckBox mCheckBox;
    protected ViewPager vp_login_regist;
    private LoginPager mLoginPager;
    private RegistPager mRegistPager;
    /**
     * 1 opens on login; 2 opens on registration and makes mCheckBox close the activity; other
     * values leave onStart doing nothing.
     */
    private int type;
    private MyPagerAdapter mPagerAdapter;


    @Override
    protected int setResource() {
        return R.layout.activity_login_and_regist;
    }


    public LoginAndRegistFragment(){

    }


    /**
     * The header views belong to the host layout; this fragment only sets their text, visibility
     * and click listeners.
     */
    public LoginAndRegistFragment(Button button1,TextView title, CheckBox CheckBox1, CheckBox mCheckBox,int type) {
        this.button1 = button1;
        this.title = title;
        this.CheckBox1 = CheckBox1;
        this.mCheckBox = mCheckBox;
        this.type = type;
    }


    @Override
    protected void initView() {
        vp_login_regist = (ViewPager) view.findViewById(R.id.vp_login_regist);
        mLoginPager = new LoginPager(activity);
        mRegistPager = new RegistPager(activity);
        list = new ArrayList<BasePager>();
        list.add(mLoginPager);
        list.add(mRegistPager);
        // The page list is filled before the base initView runs.
        super.initView();
    }
    @Override
    protected void initData() {
        mPagerAdapter = new MyPagerAdapter();
        vp_login_regist.setAdapter(mPagerAdapter);
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching to registration hides button1 and CheckBox1 and shows mCheckBox as the
                // way back.
                vp_login_regist.setCurrentItem(1);
                title.setText("注册");
                button1.setVisibility(View.GONE);
                CheckBox1.setVisibility(View.GONE);
                mCheckBox.setVisibility(View.VISIBLE);
                list.get(1).initData();
            }
        });
        mCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the fragment was opened directly on registration, mCheckBox leaves the
                // screen instead of showing login.
                if (type == 2) {
                    getActivity().finish();

                } else {
                    vp_login_regist.setCurrentItem(0);
                    list.get(0).initData();
                    title.setText("登录");
                    button1.setVisibility(View.VISIBLE);
                    CheckBox1.setVisibility(View.VISIBLE);
                    mCheckBox.setVisibility(View.GONE);
                }
            }
        });

        // Starts on login; onStart may then move to registration when type is 2.
        vp_login_regist.setCurrentItem(0);
        list.get(0).initData();

        super.initData();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this fragment resets it to the page given by type.
        if (type == 1) {
            vp_login_regist.setCurrentItem(0);
            list.get(0).initData();
            title.setText("登录");
            button1.setVisibility(View.VISIBLE);
            CheckBox1.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.GONE);

        } else if (type == 2) {
            vp_login_regist.setCurrentItem(1);
            title.setText("注册");
            button1.setVisibility(View.GONE);
            CheckBox1.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.VISIBLE);
            list.get(1).initData();
        }

    }
    class MyPagerAdapter extends PagerAdapter{
        private BasePager mBasePager;
        private View mView;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
                    public void destroyItem(ViewGroup container, int position,
                                            Object object) {
                // Removes the page's root view; the pager object stays in list, and its view is
                // added again on the next instantiateItem.
                container.removeView((View) object);
            }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page owns its root view. The same view object is added to the container and
            // returned, which isViewFromObject matches by identity.
            mBasePager = list.get(position);
            mView = mBasePager.rootView;
            container.addView(mView);
            return mView;
        }
    }
}
