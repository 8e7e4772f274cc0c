/*
 * Main screen with four pages in a ViewPager (home, bookshelf, activities, personal) driven by the
 * bottom radio buttons, plus a title bar whose text and icons change per page. initView finds the
 * views and builds the lists, adapter and slide animations; initData then fills the page list,
 * wires one shared click listener and picks the book type from the "book_type" preference. A left
 * panel slides in and out to switch between the two book types; a switch writes the preference,
 * pushes the type to the home and bookshelf fragments and sets the title again. The back key first
 * returns to page 0, and on page 0 a second press within two seconds exits the app.
 */
package com.valnobex.Activiy;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnobex.Base.NBaseActivity;
import com.valnobex.Bean.TranslateRight;
import com.valnobex.Fragment.ActivitiesFragment;
import com.valnobex.Fragment.BookShelfFragment;
import com.valnobex.Fragment.HomePageFragment;
import com.valnobex.Fragment.MeBsyFragment;
import com.valnobex.Interface.AppData;
import com.valnobex.Interface.UpdataSystem;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.PopupWindow.SearchPopupWindow;
import com.valnobex.Util.DisplayUtil;
import com.valnobex.Util.L;
import com.valnobex.Util.PreferenceUtils;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.viewPagerN.FragmentTitleVpAdapter;
import com.valnobex.viewPagerN.ViewPagerListener;
import com.valnobex.viewPagerN.VpBaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 主页面
 *
 */
public class BsyMainActivity extends NBaseActivity {

    private ImageView ivLeft,ivScan,ivSearch;
    private RadioButton rbHudong,rbGaokao;
    private RadioButton rbHome,rbBook,rbActiv,rbMe;
    private TextView tvTitle;

    /**
     * Kept as fields because they also go into updataList and receive the book type on each
     * switch.
     */
    private HomePageFragment homeFrag;
    private BookShelfFragment bookFrag;
    /**
     * Page order fixes the ViewPager indices: 0 home, 1 bookshelf, 2 activities, 3 personal. The
     * radio buttons, onKeyDown and titleChange all rely on this order.
     */
    private List<VpBaseFragment> mList;
    private FragmentTitleVpAdapter vpAdapter;
    private TheVpListener vpListner;
    private ViewPager vp;
    /**
     * Overlay shown while the switch panel is open; tapping it closes the panel through showMain.
     */
    private View vieRiht;
    private RelativeLayout rlTitle;
    private LinearLayout llRight,llLeft;
    //控制滑入滑出动画的动作类
    private TranslateRight toRight1,toLeft1;
    private TranslateRight toRight2,toleft2;

    /**
     * Receivers of the book type; only homeFrag and bookFrag are added, so the other two pages
     * never get setType.
     */
    private List<UpdataSystem> updataList;

    private static final String HUDONG_TITLE="互动百科";
    private static final String GAOKAO_TITLE="高考领航";
    /**
     * Set by other code to ask for a jump to the home page; onResume consumes it once.
     */
    public static boolean isGoToHome = false;

    /**
     * Back presses counted on the home page. 0 means the next press only warns and anything else
     * exits; a timer resets it after 2000 ms.
     */
    private int backNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_bsy;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared at once, before the delayed Runnable runs 300 ms later, so one
        // request switches pages only once even if onResume repeats.
        if(isGoToHome){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vp.setCurrentItem(0);
                    rbHome.setSelected(true);
                }
            }, 300);
            isGoToHome = false;
        }
    }

    @Override
    public void initData() {
        // Uses mList, updataList, vpAdapter and vpListner, which are created in initView, so
        // initView has to run first.
        rbHome.setOnClickListener(clickListener);
        rbBook.setOnClickListener(clickListener);
        rbActiv.setOnClickListener(clickListener);
        rbMe.setOnClickListener(clickListener);
        ivLeft.setOnClickListener(clickListener);
        rbGaokao.setOnClickListener(clickListener);
        rbHudong.setOnClickListener(clickListener);
        ivSearch.setOnClickListener(clickListener);
        ivScan.setOnClickListener(clickListener);
        vieRiht.setOnClickListener(clickListener);

        homeFrag=new HomePageFragment();
        bookFrag=new BookShelfFragment();
        // The adapter was built in initView around this same mList object, so filling the list
        // here before setAdapter is what gives the pager its four pages.
        updataList.add(homeFrag);
        updataList.add(bookFrag);
        mList.add(homeFrag);
        mList.add(bookFrag);
        mList.add(new ActivitiesFragment());
        mList.add(new MeBsyFragment());
        vp.setAdapter(vpAdapter);
        // With four pages a limit of 4 keeps every fragment alive while paging, so none is rebuilt
        // on return.
        vp.setOffscreenPageLimit(4);
        vp.addOnPageChangeListener(vpListner);

        // A missing preference reads as -1. Both -1 and 0 select the Hudong button and any
        // positive value selects the Gaokao one, matching setTitleText.
        int type= PreferenceUtils.getPrefInt(this, "book_type",-1);
        if(type<=0){
            rbHudong.setChecked(true);
        }else{
            rbGaokao.setChecked(true);
        }
        upFindReadTip();
        // Sets up the title bar for page 0, where the pager starts.
        titleChange(0);
    }

    @Override
    public void initView() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, hence the version check.
        if (Build.VERSION.SDK_INT >= 19) {

            Window window = getWindow();

            // 设置透明状态栏,这样才能让 ContentView 向上

            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,

                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        ivLeft=findViewById(R.id.iv_left_title_mainAty);
        rbHudong=findViewById(R.id.rb_hudong_left_mainAty);
        rbGaokao=findViewById(R.id.rb_gaokao_left_mainAty);
        llRight=findViewById(R.id.ll_right_mianAty);
        llLeft=findViewById(R.id.ll_left_mainAty);
        rbHome=findViewById(R.id.rb_home_mainAty);
        rbBook=findViewById(R.id.rb_book_mainAty);
        rbActiv=findViewById(R.id.rb_active_mainAty);
        rbMe=findViewById(R.id.rb_me_mainAty);
        tvTitle =findViewById(R.id.tv_title_mainAty);
        vp=findViewById(R.id.vp_content_mainAty);
        rlTitle=findViewById(R.id.rl_title_mainAty);
        ivScan=findViewById(R.id.iv_scan_mainAty);
        ivSearch=findViewById(R.id.iv_search_mainAty);
        vieRiht=findViewById(R.id.view_right_mainAty);
        mList=new ArrayList<VpBaseFragment>();
        updataList=new ArrayList<>();
        vpAdapter=new FragmentTitleVpAdapter(getSupportFragmentManager(),mList);
        vpListner=new TheVpListener(mList);
        // pxs is 127 dp in pixels for this screen's density, used as the offset for all four
        // animations.
        float scale=this.getResources().getDisplayMetrics().density;
        int pxs = DisplayUtil.dip2px(127, scale);
        // toRight1 and toRight2 (offset +pxs) are played together by showSwitch, and toLeft1 and
        // toleft2 (offset -pxs) by showMain; each pair has one animation for llRight and one for
        // llLeft.
        toRight1=new TranslateRight(pxs,llRight,200,pxs);
        toRight2=new TranslateRight(pxs,llLeft,200,0);
        toLeft1=new TranslateRight(0-pxs,llRight,200,0);
        toleft2=new TranslateRight(0-pxs,llLeft,200,0-pxs);
    }



    /**
     * One listener serves every clickable view and branches on the view id.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){

                case R.id.iv_scan_mainAty:
                    JumpActivityManager.toScanActivity(BsyMainActivity.this);
                    break;

                case R.id.iv_search_mainAty:
                    showSearchWindow();
                    break;

                case R.id.rb_gaokao_left_mainAty:
                    L.i("点击高考领航");
                    showMain();
                    // Only reloads when the title does not already show the chosen type, so
                    // tapping the current type just closes the panel.
                    if(!tvTitle.getText().toString().equals(GAOKAO_TITLE))
                        updateData(1);
                    break;
                case R.id.rb_hudong_left_mainAty:
                    L.i("点击金知了");
                    showMain();
                    if(!tvTitle.getText().toString().equals(HUDONG_TITLE))
                        updateData(0);
                    break;
                case R.id.rb_home_mainAty:
                    // Passing false jumps to the page without the smooth scroll.
                    vp.setCurrentItem(0, false);
                    break;
                case R.id.rb_book_mainAty:
                    vp.setCurrentItem(1, false);
                    break;
                case R.id.rb_active_mainAty:
                    vp.setCurrentItem(2, false);
                    break;
                case R.id.rb_me_mainAty:
                    vp.setCurrentItem(3, false);
                    break;
                case R.id.iv_left_title_mainAty:
                    // state 0 is SHOW_DATA, so the left icon toggles: it opens the panel when it
                    // is closed and closes it when it is open.
                    if(state==0){
                        showSwitch();
                    }else{
                        showMain();
                    }
                    break;

                case R.id.view_right_mainAty:
                    showMain();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On any other page, back returns to home and checks its radio button instead of
            // counting toward exit.
            if(vp.getCurrentItem()!=0){
                vp.setCurrentItem(0);
                rbHome.setChecked(true);
            }else{
                // Example: a press at 0 s shows the toast and sets backNum to 1, and a second
                // press at 1.5 s exits. If the second press comes at 2.5 s, the timer has already
                // reset backNum to 0, so the toast shows again.
                if(0==backNum){
                    backNum++;
                    Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                    // A daemon Timer thread resets backNum and then cancels itself, so each
                    // warning gets its own short-lived timer.
                    final Timer timer = new Timer(true);
                    TimerTask task = new TimerTask() {
                        public void run() {
                            backNum=0;
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 2000);
                }else{
                    MyApplication.exitApp();
                }
            }
        }
        return false;
    }

    /**
     * Does nothing without the title view. Otherwise it opens the search popup over the title,
     * using the title's on-screen coordinates as absolute x and y because of NO_GRAVITY.
     */
    public void showSearchWindow() {//点击搜索查询框
        if (tvTitle != null) {
            SearchPopupWindow shearchWindow = new SearchPopupWindow(BsyMainActivity.this, null);
            int[] location = new int[2];
            tvTitle.getLocationOnScreen(location);
            shearchWindow.showAtLocation(tvTitle, Gravity.NO_GRAVITY,
                    location[0], location[1]);
        }
    }

    /**
     * Receives page changes and updates the title bar for the new position.
     */
    private class TheVpListener extends ViewPagerListener{

        @Override
        protected void onPage(int position) {
            //0：首页界面  1：书架界面  2：活动界面  3：个人中心界面
            L.i("position-onPage->"+position);
            titleChange(position);
        }

        public TheVpListener(List<? extends VpBaseFragment> mFgList) {
            super(mFgList);
        }
    }

    /**
     * Panel state: SHOW_DATA (0) means the main content is shown and SWITCH_DATA (1) means the
     * switch panel is open.
     */
    private int state=0;
    private final int SWITCH_DATA=1;
    private final int SHOW_DATA=0;
    /**
     * Called from the left icon, the overlay and both type buttons.
     */
    private void showMain(){
        toleft2.start();
        toLeft1.start();
        state=SHOW_DATA;
        vieRiht.setVisibility(View.GONE);
        L.i("调用了-->显示主页");
    }

    private void showSwitch(){
        toRight1.start();
        toRight2.start();
        vieRiht.setVisibility(View.VISIBLE);
        state=SWITCH_DATA;
    }

    /**
     * Saves the type first so that titleChange(0) later reads the same value, then notifies each
     * non-null receiver and updates the title.
     */
    private void updateData(int type){
        PreferenceUtils.setPrefInt(this,"book_type",type);
        for(int i=0;updataList!=null&&i<updataList.size();i++){
            UpdataSystem updata=updataList.get(i);
            if(updata!=null){
                updata.setType(type);
            }
        }
        setTitleText(type);
    }

    /**
     * Only page 0 shows the scan, search and panel icons. Pages 1 and 2 show fixed titles, and
     * page 3 hides the title bar, which cases 0 to 2 make visible again.
     */
    private void titleChange(int position){
        switch (position){
            case 0:
                int type= PreferenceUtils.getPrefInt(this, "book_type",-1);
                setTitleText(type);
                rlTitle.setVisibility(View.VISIBLE);
                ivScan.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.VISIBLE);
                ivLeft.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvTitle.setText("书架");
                rlTitle.setVisibility(View.VISIBLE);
                ivScan.setVisibility(View.GONE);
                ivSearch.setVisibility(View.GONE);
                ivLeft.setVisibility(View.GONE);
                break;
            case 2:
                tvTitle.setText("发现");
                rlTitle.setVisibility(View.VISIBLE);
                ivScan.setVisibility(View.GONE);
                ivSearch.setVisibility(View.GONE);
                ivLeft.setVisibility(View.GONE);
                break;
            case 3:
                rlTitle.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Example: type -1 (never chosen) or 0 gives HUDONG_TITLE, and 1 gives GAOKAO_TITLE.
     */
    private void setTitleText(int type){
        if(type<=0){
            tvTitle.setText(HUDONG_TITLE);
        }else{
            tvTitle.setText(GAOKAO_TITLE);
        }
    }


    /**
     * 更新发现
     */
    private void upFindReadTip() {
        // The find tab counts as having news when either activity news or product news is flagged,
        // and the result is stored back in AppData.isHaveFindNews.
        if (AppData.isHaveActivityNews || AppData.isHaveProductNews) {
            AppData.isHaveFindNews = true;
        } else {
            AppData.isHaveFindNews = false;
        }
        if (AppData.isHaveFindNews) {
            showFindNewsRedTip();
        } else {
            hideFindNewsRedTip();
        }
    }

    private void showFindNewsRedTip() {
        if (rbActiv != null) {
            // setCompoundDrawables draws nothing without bounds, so each drawable first gets its
            // minimum width and height and then goes in the top slot.
            Drawable drawable = getResources().getDrawable(R.drawable.selector_active_button_addredtip_bg);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rbActiv.setCompoundDrawables(null, drawable, null, null);
        }
    }

    private void hideFindNewsRedTip() {
        if (rbActiv != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.selector_active_button_bg);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rbActiv.setCompoundDrawables(null, drawable, null, null);
        }
    }

}
