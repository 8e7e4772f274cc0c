/*
 * Lists the locally stored watch history as three always-open groups: today, within seven days,
 * and earlier. It also offers an edit mode for deleting several entries at once. getHostroyData
 * reads the records through DBUtil and sorts them by WatchTime into mMap under keys 0, 1 and 2.
 * filterNull then copies the non-empty groups into titleList and videoList, the two lists the
 * adapter was built with. In edit mode a child tap toggles VideoBean.downloadState between -1
 * (selected) and 0. clearData deletes every entry marked -1 from the database and from the lists.
 * adapterNotify recolours the delete button from the selection count and then refreshes the
 * adapter.
 */
package com.valnobex.Activiy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnobex.Base.NBaseActivity;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Util.DBUtil;
import com.valnobex.Util.DateUtils;
import com.valnobex.Util.L;
import com.valnobex.Util.MySQLiteOpenHelper;
import com.valnobex.adpter.RecordExpandAdapter;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 观看记录界面
 */

public class WatchRecordActivity extends NBaseActivity implements View.OnClickListener,ExpandableListView.OnChildClickListener{
    private TextView tvTitle,tvRight,tvLeft,tvDelete;
    private ImageView ivBack;
    private ExpandableListView expandListView;
    private AlertDialog.Builder alertDialogBuilder;
    /**
     * Buckets keyed 0 for today, 1 for the last seven days and 2 for older records; each is
     * created on first use by getList.
     */
    private HashMap<Integer,List<VideoBean>> mMap;
    /**
     * Kept index-aligned with videoList: the title at index i heads the group at index i, and the
     * adapter reads both lists.
     */
    private List<String> titleList;
    private List<List<VideoBean>> videoList;
    private RecordExpandAdapter mAdapter;
    private GroupClickListener groupClickListener;
    /**
     * Decides what a child tap does: toggle the selection while editing, open the video detail
     * otherwise.
     */
    private boolean isEdit = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watchrecord;
    }

    @Override
    public void initData() {
        getHostroyData();
        expandListView.setGroupIndicator(null);
        expandListView.setAdapter(mAdapter);
        // Expands each group the adapter reports at this point, so the history opens fully shown.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            expandListView.expandGroup(i);
        }
        // The listener returns true for every group click, which marks the click as handled so
        // groups cannot be collapsed.
        expandListView.setOnGroupClickListener(groupClickListener);
        expandListView.setOnChildClickListener(this);
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvTitle.setText("观看记录");
    }

    @Override
    public void initView() {
        mMap = new HashMap<>();
        titleList = new ArrayList<>();
        videoList = new ArrayList<>();
        mAdapter = new RecordExpandAdapter(titleList,videoList,this);
        expandListView = (ExpandableListView)findViewById(R.id.expand_context_recordAty);
        groupClickListener = new GroupClickListener();
        ivBack = (ImageView)findViewById(R.id.iv_back_titleLayout);
        tvTitle = (TextView)findViewById(R.id.tv_title_titleLayout);
        tvRight = (TextView)findViewById(R.id.tv_right_titleLayout);
        tvLeft = (TextView)findViewById(R.id.tv_left_titleLayout);
        tvDelete = (TextView)findViewById(R.id.tv_delete_recordAty);
        // A single builder is reused; each show() call builds a fresh dialog, and only the
        // positive button triggers clearData.
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("您确定要删除？");
        alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearData();
            }
        });
        alertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialogBuilder.setCancelable(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_delete_recordAty:
                alertDialogBuilder.show();
                break;
            case R.id.iv_back_titleLayout:
                finish();
                break;
            case R.id.tv_left_titleLayout:
                // The left label doubles as state: while it reads "全选" a tap selects every entry
                // (-1) and changes the label; any other label clears all selections to 0 and
                // restores "全选".
                String leftStr = tvLeft.getText().toString();
                if(!TextUtils.isEmpty(leftStr)){
                    if(leftStr.equals("全选")){
                        leftStr = "取消";
                        setAllState(-1);
                    }else{
                        leftStr = "全选";
                        setAllState(0);
                    }
                    tvLeft.setText(leftStr);
                    adapterNotify();
                }
                break;

            case R.id.tv_right_titleLayout:
                if(isEdit){
                    cancle();
                }else{
                    edit();
                }
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The bounds check guards against a stale position; returning false leaves a tap on a
        // missing or null entry unhandled.
        List<VideoBean> list = videoList.get(groupPosition);
        if(list != null && list.size() > childPosition){
            VideoBean videoBean = list.get(childPosition);
            if(videoBean != null){
                if(isEdit){
                    changeState(videoBean);
                }else{
                    JumpActivityManager.goToVideoDetailActivity(this,videoBean.videoId);
                }
                return true;
            }
        }
        return false;
    }

    /***
     * 获取观看记录
     */
    private void getHostroyData() {
        DBUtil.getInstace().doSomeThing(new DBUtil.DatabaseCallBack() {
            @Override
            public void doing(MySQLiteOpenHelper dBOpenHelper, SQLiteDatabase database) {
                // Every returned record goes into exactly one of the three buckets below; null
                // entries are skipped.
                Cursor cursor = DBUtil.DBOpenHelper.queryHistory(1,999);
                List<VideoBean> list = DBUtil.DBOpenHelper.CursorToList(cursor);
                // 24 × 60 × 60 × 1000 = 86,400,000 ms, so bTime lies 604,800,000 ms before
                // todayTime.
                long oneDay = 24 * 60 * 60 *1000;//一天的时间 毫秒
                long todayTime = DateUtils.getTheDatetime();
                long bTime = todayTime - 7 * oneDay; //七天内的时间毫米值
                L.i("todayTime-->"+todayTime+"bTime-->"+bTime);
                for (int i = 0; list !=null && i < list.size(); i++) {
                    VideoBean videoBean  = list.get(i);
                    L.i("videoBean-->"+videoBean.WatchTime);
                    if(videoBean != null){
                        long watchTime = videoBean.WatchTime;
                        // The comparisons are strict. A record at todayTime + 1 goes to bucket 0,
                        // one at exactly todayTime or three days earlier goes to 1, and one at or
                        // before bTime goes to 2.
                        if(watchTime > todayTime){
                            //大于今日，放入今日集合中
                            List<VideoBean> iList = getList(0);
                            iList.add(videoBean);
                        }else if(watchTime > bTime){
                            List<VideoBean> iList = getList(1);
                            iList.add(videoBean);
                        }else{
                            List<VideoBean> iList = getList(2);
                            iList.add(videoBean);
                        }
                    }
                }
                // Runs once all records are bucketed, so group order is fixed as today, seven
                // days, earlier.
                filterNull();
            }
        });
    }

    /**
     * Removes every selected entry from the database and from its group, then refreshes the list.
     * If nothing was selected it only shows a toast.
     */
    private void clearData() {
        int selectSum = 0;
        for (int i = 0; i < videoList.size(); i++) {
            List<VideoBean>  list =  videoList.get(i);
            for (int j = 0; list !=null && j < list.size(); j++) {
                 VideoBean iVideoBean = list.get(j);
                if(iVideoBean.downloadState == -1){
                    DBUtil.getInstace().clearHistory(iVideoBean.videoId);
                     // Removing shifts the next element into index j, so j-- makes the loop check
                     // it again. For example, with [a*, b*] both selected, a is removed, b moves
                     // to index 0, j goes back to -1 and then to 0, and b is removed too.
                     list.remove(j);
                    selectSum++;
                    j--;
                }
            }
        }
        if(selectSum == 0){
            Toast.makeText(this,"请选择需要删除的视频！",Toast.LENGTH_SHORT).show();
        }else{
            adapterNotify();
        }
    }

    /**
     * Flips a single entry between selected (-1) and unselected (0) and refreshes the list so the
     * row and the delete button both update.
     */
    private void changeState(VideoBean videoBean) {
        if(videoBean != null){
            int state = videoBean.downloadState;
            if(state == -1){
                videoBean.downloadState = 0;
            }else{
                videoBean.downloadState = -1;
            }
            adapterNotify();
        }
    }

    /**
     * Only sets the flags; callers must call adapterNotify afterwards for the change to appear.
     */
    private void setAllState(int state) {
        for (int i = 0; i < videoList.size(); i++) {
            List<VideoBean>  list =  videoList.get(i);
            for (int j = 0; list !=null && j < list.size(); j++) {
                VideoBean iVideoBean = list.get(j);
                iVideoBean.downloadState = state;
            }
        }
    }

    /***
     * 将查询到的数据归类；
     * @param i
     * @return
     */
    private List<VideoBean> getList(int i) {
        //判断集合中是否存在 i 键的集合
        List<VideoBean> iList = mMap.get(i);
        if(iList == null){
            iList = new ArrayList<>();
            mMap.put(i,iList);
        }
        return iList;
    }


    /****
     * 过滤掉没有数据的集合
     */
    private void filterNull() {
        // Empty buckets get no group, so a group position does not match its bucket key. With no
        // records from today, for example, group 0 is "7天内".
        List<VideoBean> aList = mMap.get(0);
        List<VideoBean> bList = mMap.get(1);
        List<VideoBean> cList = mMap.get(2);
        if(aList != null && aList.size() > 0){
            titleList.add("今天");
            videoList.add(aList);
        }
        if(bList!= null && bList.size() > 0){
            titleList.add("7天内");
            videoList.add(bList);
        }
        if(cList!= null && cList.size() > 0){
            titleList.add("更早");
            videoList.add(cList);
        }
    }

    class GroupClickListener implements ExpandableListView.OnGroupClickListener{

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return true;
        }
    }

    /**
     * Enters edit mode: the back arrow is swapped for the select-all label, the right label
     * becomes "完成", and the adapter is told to draw rows in edit style.
     */
    private void edit(){
        isEdit = true;
        ivBack.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvRight.setText("完成");
        mAdapter.setEdit(true);
        adapterNotify();
        tvDelete.setVisibility(View.VISIBLE);

    }

    /**
     * Leaves edit mode and clears every selection back to 0, so a later edit session starts with
     * nothing selected.
     */
    private void cancle(){
        isEdit = false;
        ivBack.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        tvLeft.setText("全选");
        tvRight.setText("编辑");
        mAdapter.setEdit(false);
        setAllState(0);
        adapterNotify();
        tvDelete.setVisibility(View.GONE);
    }

    /**
     * Counts entries marked -1 across all groups; the button is grey when none are selected and
     * amber when at least one is.
     */
    private void setTvDeletebg(List<List<VideoBean>> list){
        int sum = 0;
        for (int i = 0; list !=null && i < list.size(); i++) {
            List<VideoBean> iList = list.get(i);
            for (int j = 0; iList!=null && j < iList.size(); j++) {
                VideoBean videoBean = iList.get(j);
                if(videoBean.downloadState == -1){
                    sum++;
                }
            }
        }
        if(sum == 0){
            tvDelete.setBackgroundColor(Color.parseColor("#c8c8c8"));
        }else{
            tvDelete.setBackgroundColor(Color.parseColor("#ffb500"));
        }
    }

    /**
     * Recolours the delete button before redrawing the rows, so both reflect the same selection
     * state.
     */
    private void adapterNotify(){
        setTvDeletebg(videoList);
        mAdapter.notifyDataSetChanged();
    }
}
