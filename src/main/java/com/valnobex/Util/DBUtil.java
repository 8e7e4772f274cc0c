/*
 * Runs database work through one entry point: doSomeThing makes sure the static MySQLiteOpenHelper
 * exists, fetches its database, hands both to a callback and closes the database afterwards. Each
 * public method is such a callback that reads or updates video rows by id, fills the static task
 * lists in DownLoadData, or reports a flag. A result computed inside a callback is written to an
 * instance field and read once doSomeThing returns, which works because the callback runs
 * synchronously on the calling thread.
 */
package com.valnobex.Util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valnobex.Bean.VideoBean;
import com.valnobex.Interface.DownLoadData;
import com.valnobex.Manage.UserManage;
import com.valnobex.hundredthousandwhys.MyApplication;

import java.util.ArrayList;
import java.util.List;

public  class DBUtil {

    private boolean isExist;
    private static DBUtil mDBUtil;
    public static MySQLiteOpenHelper DBOpenHelper;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static DBUtil getInstace(){
        if(mDBUtil==null){
            mDBUtil = new DBUtil();
        }
        return mDBUtil;
    }


    public interface DatabaseCallBack{
        void doing(MySQLiteOpenHelper dBOpenHelper,
                   SQLiteDatabase database);
    }

    public  void doSomeThing(DatabaseCallBack mDatabaseCallBack){
        SQLiteDatabase mSQLiteDatabase = null;
        boolean singleton = true;
        try {
            if(DBOpenHelper==null){
                DBOpenHelper = MySQLiteOpenHelper.getInstance(MyApplication.getAppContext());
            }
            if(singleton){
                mSQLiteDatabase = DBOpenHelper.getDataBase();
            }
            // Exceptions from the callback are caught below and only logged, so callers then see
            // the default result, such as false or an unchanged list.
            mDatabaseCallBack.doing(DBOpenHelper,mSQLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
            LightUtil.log("DBUtil操作数据库出错");
        }finally{
            // The database is closed after every callback, so a callback must not keep the
            // SQLiteDatabase or use it after returning.
            if(mSQLiteDatabase!=null){
                mSQLiteDatabase.close();
            }
        }
    }

    public void saveDownLoadInf(){
        doSomeThing(new DatabaseCallBack() {
            @Override
            public void doing(MySQLiteOpenHelper dBOpenHelper,
                              SQLiteDatabase database) {
                // Inside callbacks the static DBOpenHelper and the dBOpenHelper argument are the
                // same object, since doSomeThing passes the static field.
                DBOpenHelper.saveVideoInf();
                LightUtil.log("保存数据库");
            }
        });
    }

    /**
     * Loads unfinished download rows into DownLoadData.ProceedTask; an unusable cursor replaces
     * the list with an empty one.
     */
    public void initProceedTask(){
        getInstace().doSomeThing(new DatabaseCallBack() {
            @Override
            public void doing(MySQLiteOpenHelper dBOpenHelper, SQLiteDatabase database) {
                Cursor cursor = DBOpenHelper.queryDownLoadUnComplete();
                if(DBOpenHelper.isCursorUsable(cursor)){
                    DownLoadData.ProceedTask = DBOpenHelper.CursorToList(cursor);
                }else {
                    DownLoadData.ProceedTask = new ArrayList<VideoBean>();
                }
            }
        });
    }

    /**
     * Same as initProceedTask for finished downloads, filling DownLoadData.CompleteTask.
     */
    public void initCompleteTask(){
        getInstace().doSomeThing(new DatabaseCallBack() {
            @Override
            public void doing(MySQLiteOpenHelper dBOpenHelper, SQLiteDatabase database) {
                Cursor cursor = DBOpenHelper.queryDownLoadComplete();
                if(DBOpenHelper.isCursorUsable(cursor)){
                    DownLoadData.CompleteTask = DBOpenHelper.CursorToList(cursor);
                }else{
                    DownLoadData.CompleteTask = new ArrayList<VideoBean>();
                }
            }
        });
    }

    public boolean isExistDB(final int VideoId){
        // Reset before each query because the field outlives the call, so a failed query reports
        // false.
        isExist = false;
        getInstace().doSomeThing(new DatabaseCallBack() {
            @Override
            public void doing(MySQLiteOpenHelper dBOpenHelper, SQLiteDatabase database) {
                Cursor cursor = DBOpenHelper.querySingleById(VideoId);
                isExist = DBOpenHelper.isCursorUsable(cursor);
            }
        });
        return isExist;
    }

    /**
     * Only for a logged-in user: a new video is inserted with WatchTime set to now, while an
     * existing row goes through the helper's upHistory(videoId).
     */
    public void upHistory(final VideoBean videoBean){
        doSomeThing(new DatabaseCallBack() {
            @Override
            public void doing(MySQLiteOpenHelper dBOpenHelper, SQLiteDatabase database) {
                if(UserManage.getIsLogIn()){
                    Cursor cursor = DBOpenHelper.querySingleById(videoBean.videoId);
                    boolean isExist = DBOpenHelper.isCursorUsable(cursor);
                    if(!isExist){
                        videoBean.WatchTime = System.currentTimeMillis();
                        DBOpenHelper.add(videoBean);
                    }else {
                        DBOpenHelper.upHistory(videoBean.videoId);
                    }
                }
            }
        });
    }

    private boolean isAtDownList;
    /**
     * A video counts as on the download list when its first matching row has a fileSize above
     * zero; no row, or a fileSize of 0, returns false.
     */
    public boolean getIsAtDownList(final int VideoId){
        isAtDownList = false;
        doSomeThing(new DatabaseCallBack() {
            @Override
            public void doing(MySQLiteOpenHelper dBOpenHelper, SQLiteDatabase database) {
                Cursor cursor = dBOpenHelper.querySingleById(VideoId);
                List<VideoBean> list = dBOpenHelper.CursorToList(cursor);
                if(list==null||list.isEmpty()||list.get(0)==null){
                    return;
                }
                VideoBean mVideoBean = list.get(0);
                if(mVideoBean.fileSize>0){
                    isAtDownList = true;
                }
            }
        });
        return isAtDownList;
    }

    /**
     * Hands the id and 0L to the helper's two-argument upHistory, unlike upHistory above, which
     * uses the one-argument form.
     */
    public void clearHistory(final int VideoId){
        doSomeThing(new DatabaseCallBack() {
            @Override
            public void doing(MySQLiteOpenHelper dBOpenHelper, SQLiteDatabase database) {
               dBOpenHelper.upHistory(VideoId,0L);
            }
        });
    }


}
