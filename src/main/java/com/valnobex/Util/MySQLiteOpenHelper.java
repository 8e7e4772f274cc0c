/*
 * A single SQLiteOpenHelper for DATA.db at schema version 2, with a Video table for downloads and
 * watch history per user, a User table and a key/value parameter_table. getDataBase opens the
 * writable database and stores it in the database field. The Video methods use that field
 * directly, so getDataBase must have run first. Video rows are keyed by (videoId, userId), and
 * most Video queries filter on UserManage.userId. saveVideoInf writes the in-memory DownLoadData
 * task lists into Video, updating existing rows and inserting missing ones.
 */
package com.valnobex.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valnobex.Bean.VideoBean;
import com.valnobex.Interface.DownLoadData;
import com.valnobex.Manage.UserManage;

import java.util.ArrayList;
import java.util.List;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
	private String User_tableName = "User";
	private String Setting_tableName = "parameter_table";
	private String Series_tableName = "Series";
	private String Book_tableName = "Book";

	private String sql_crate_User = "create table "
			+ User_tableName
			+ "(realName varchar(64),avatarPath varchar(64),nickName varchar(64),userId varchar(64),sessionId varchar(64),globalId varchar(64),isOnline varchar(64),mobilePhone varchar(64),passWordPath varchar(64),"
			+ "PRIMARY KEY (globalId,userId))";

	/**
	 * key is the primary key, so replace in insertValue overwrites an earlier value for the same
	 * key instead of adding a row.
	 */
	private String sql_create_set = "create table " + Setting_tableName
			+ "(value varchar(64),key varchar(64)," +
			"PRIMARY KEY (key))";

	private SQLiteDatabase database;

	private static MySQLiteOpenHelper DBHelper;

	public static String DataBaseName = "DATA.db";

	private MySQLiteOpenHelper(Context context, String name,
							   SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static MySQLiteOpenHelper getInstance(Context context) {
		if (DBHelper == null) {

			// The context from the first call is kept, and later callers' contexts are ignored.
			// Version 2 is compared with the stored version to decide whether onUpgrade runs.
			DBHelper = new MySQLiteOpenHelper(context, DataBaseName, null, 2);

		}
		return DBHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// sql_crate_Video is declared further down, but every field initializer has run by the
		// time the database is first opened, so it is already set here.
		db.execSQL(sql_crate_Video);
		db.execSQL(sql_crate_User);
		db.execSQL(sql_create_set);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Moving from version 1 creates only User and parameter_table, so an upgraded database
		// keeps the Video table it already had.
		if (oldVersion < 2 && newVersion >= 2) {
			L.i("SQLiteDatabase-->数据库版本升级 oldVersion-->" + oldVersion
					+ "  newVersion-->" + newVersion);
			db.execSQL(sql_crate_User);
			db.execSQL(sql_create_set);
		}
	}

	/**
	 * Returns null when opening throws. On success it also refreshes the shared database field
	 * that add, delete, update and the queries rely on.
	 */
	public SQLiteDatabase getDataBase() {
		SQLiteDatabase iDatabase = null;
		try {
			database = getWritableDatabase();
			iDatabase = database;
		} catch (Exception e) {

		}
		return iDatabase;
	}

	/**
	 * Looks up by primary key, so there is at most one row; returns null when the key is absent.
	 */
	public String selectKey(String number) {
		String number2 = null;
		SQLiteDatabase iDatabase = getDataBase();
		Cursor cursor = iDatabase.rawQuery("select  *  from "
				+ Setting_tableName + "  where " + "key" + " =?;",
				new String[]{number});
		if (cursor.moveToNext()) {
			number2 = cursor.getString(cursor.getColumnIndex("value"));
		}
		return number2;
	}

	/**
	 * Writes to parameter_table, where selectKey reads these values back. The shared database
	 * stays open.
	 */
	public void insertValue(String key, String value) {
		SQLiteDatabase iDatabase = getDataBase();

		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// The null-column argument only matters for empty ContentValues, and this call always
		// passes two entries.
		iDatabase.replace(Setting_tableName, "viewCount", values);
	}

	private String Video_tableName = "Video";

	private String sql_crate_Video = "create table "
			+ Video_tableName
			+ "(videoId integer,userId integer,SeriesId integer,SeriesName text,catalogId integer,catalogName text,title text,remark text,imgSrc text,"
			+ "mediaSrc text,fileSize integer,downloadSize integer,downloadState integer NOT NULL,userSetDState integer,CreateTimeToSQL integer,WatchTime integer," +
			"createdTime text,praiseNum integer,permission integer,clicksNum integer,isCollect integer,collectNum integer,content text,price integer," +
			"PRIMARY KEY (videoId,userId))";



    /**
     * Returns the new row id, or -1 if the insert fails, for example on a duplicate (videoId,
     * userId).
     */
    public long add(VideoBean bean)
    {
        ContentValues values=beanToContentValues(bean);
        return  database.insert(Video_tableName, null, values);
    }
	/**
	 * userId comes from login state, not from the bean. Logged-out rows use
	 * UserManage.LogoutUseId, and logged-in rows parse UserManage.userId as an int, so a
	 * non-numeric id throws NumberFormatException.
	 */
	public  ContentValues beanToContentValues(VideoBean bean) {
		ContentValues values=new ContentValues();
		values.put("videoId",bean.videoId );

		if(!UserManage.getIsLogIn())
		{
			values.put("userId", UserManage.LogoutUseId);
		}
		else {
			values.put("userId", Integer.parseInt(UserManage.userId));
		}

		values.put("SeriesId",bean. SeriesId);
		values.put("SeriesName",bean. SeriesName);
		values.put("catalogId",bean. catalogId);
		values.put("catalogName",bean. catalogName);
		values.put("title",bean. title);
		values.put("remark",bean. remark);
		values.put("imgSrc",bean. imgSrc);
		values.put("mediaSrc",bean. mediaSrc);
		values.put("fileSize", bean.fileSize);
		values.put("downloadSize",bean.downloadSize);
		values.put("downloadState",bean.downloadState);
		values.put("userSetDState",bean. userSetDState);
		values.put("CreateTimeToSQL",bean.CreateTimeToSQL );
		values.put("WatchTime",bean.WatchTime);
		values.put("createdTime",bean.createdTime);
		values.put("praiseNum",bean.praiseNum );
		values.put("permission",bean.permission);
		values.put("clicksNum",bean.clicksNum);
		values.put("isCollect",bean.isCollect);
		values.put("collectNum",bean.collectNum );
		values.put("content",bean.content);
		values.put("price",bean.price);

		LightUtil.log("插入新数据::");
		LightUtil.log("videoId::"+values.get("videoId"));
		LightUtil.log("userId::"+values.get("userId"));

		return  values;
	}
	/**
	 * The only Video write without a userId filter, so it removes this video's rows for every
	 * user.
	 */
	public long delete(int VideoId)
	{
		return  database.delete(Video_tableName, "videoId=?", new String[]{ "" + VideoId });
	}

	/**
	 * Rewrites every column of the current user's row and returns the number of rows changed,
	 * which is 0 when none match.
	 */
	public int update(VideoBean bean)
	{
		return  database.update(Video_tableName,beanToContentValues(bean),"videoId=? and  userId=?",new String[]{""+bean.videoId,""+UserManage.userId});
	}


	/**
	 * Updates only the columns present in values, for the current user's row.
	 */
	public int update(int videoId,ContentValues values) {
		return  database.update(Video_tableName, values, "videoId=? and  userId=?", new String[]{""+videoId, ""+UserManage.userId});
	}

	/**
	 * Changes only userSetDState and leaves sizes and history untouched.
	 */
	public int updateUserSetDState(int videoId,int state)
	{
		ContentValues values=new ContentValues();
		values.put("userSetDState",state);
		return  database.update(Video_tableName, values, "videoId=? and  userId=?", new String[]{""+videoId, UserManage.userId});
	}
    /**
     * 查询
     */
	public Cursor querySingleById(int VideoId)
	{
		// SQLite column names are case-insensitive, so VideoId matches the videoId column. The
		// caller owns the returned cursor.
		Cursor cursor=database.rawQuery("select  *  from " + Video_tableName + "  where VideoId =? and userId=?;", new String[] { "" + VideoId,"" + UserManage.userId });
        return  cursor;
	}


	public  Cursor queryDownLoadComplete() {
		// Complete means fileSize equals downloadSize and is non-zero. Rows are grouped by
		// catalogId and ordered by creation time within each group.
		Cursor cursor = database.rawQuery("select * from  " + Video_tableName + "  where userId="+UserManage.userId +" and (fileSize=downLoadSize and fileSize<>0) " +
				"order by catalogId,CreateTimeToSQL ;", null);

		return cursor;
	}

	public Cursor queryDownLoadUnComplete()
	{


        // Unfinished means fileSize is non-zero and downloadSize differs from it or is still 0.
        // Rows zeroed by removeDownLoadTask match neither this query nor queryDownLoadComplete.
        Cursor cursor=database.rawQuery("select * from "+Video_tableName + "  where userId="+UserManage.userId+" and (fileSize<>0) and(fileSize<>downLoadSize or downLoadSize=0 ) " +
                "order by CreateTimeToSQL ;",null);

        return cursor;
	}

    public Cursor queryHistory(int pageIndex, int pageSize)
    {
        // pageIndex starts at 1, and the offset is (pageIndex-1)*pageSize. For example, page 3
        // with size 10 gives "limit 20,10", rows 21–30 by most recent WatchTime. Only rows with
        // WatchTime > 0 count as history.
        Cursor cursor=database.rawQuery("select * from "+Video_tableName + "  where userId="+UserManage.userId+" and (WatchTime>0 ) " +
                "order by WatchTime desc limit "+(pageIndex-1)*pageSize+","+pageSize+";",null);
        return cursor;
    }

	/**
	 * Stamps the current time in milliseconds, which queryHistory then sorts on.
	 */
	public void upHistory(int videoId)
	{
		long time=System.currentTimeMillis();
		upHistory(videoId,time);
	}

	public void upHistory( int videoId,long time)
	{

		// Only an existing row for the current user changes; if none exists, nothing is inserted.
		String str=" UPDATE "+Video_tableName+" SET WatchTime="+time+" WHERE userId="+UserManage.userId+" AND videoId="+videoId+";";
    	database.execSQL(str);
		LightUtil.log("更新浏览历史:" + time);
		LightUtil.log(str);
	}
	public void removeDownLoadTask(int videoId){
		// Keeps the row and its WatchTime, so the video stays in history while dropping out of
		// both download queries.
		String str=" UPDATE "+Video_tableName+" SET fileSize=0,downloadSize=0,userSetDState=0 WHERE userId="+UserManage.userId+" AND videoId="+videoId+";";
		database.execSQL(str);
	}
    /**
     * Returns null, not an empty list, when the cursor is null or has no rows. The cursor is left
     * open and positioned after the last row.
     */
    public List<VideoBean> CursorToList(Cursor cursor)
	{

        List<VideoBean> mList=null;
        if(!isCursorUsable(cursor))
        {
            return null;
        }
        else
        {
            mList=new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
				VideoBean  mBean=new VideoBean();

                mBean.videoId=cursor.getInt(cursor.getColumnIndex("videoId"));
                mBean.userId=cursor.getInt(cursor.getColumnIndex("userId"));


                ////////////////////////课程目录
                mBean.SeriesId=cursor.getInt(cursor.getColumnIndex("SeriesId"));
                mBean.SeriesName=cursor.getString(cursor.getColumnIndex("SeriesName"));
                mBean.catalogId=cursor.getInt(cursor.getColumnIndex("catalogId"));
                mBean.catalogName=cursor.getString(cursor.getColumnIndex("catalogName"));


                mBean.title=cursor.getString(cursor.getColumnIndex("title"));
                mBean.remark=cursor.getString(cursor.getColumnIndex("remark"));
                mBean.imgSrc=cursor.getString(cursor.getColumnIndex("imgSrc"));
                mBean.mediaSrc=cursor.getString(cursor.getColumnIndex("mediaSrc"));
                mBean.fileSize=cursor.getLong(cursor.getColumnIndex("fileSize"));
                mBean.downloadSize=cursor.getLong(cursor.getColumnIndex("downloadSize"));
                mBean.downloadState=cursor.getInt(cursor.getColumnIndex("downloadState"));
                mBean.userSetDState=cursor.getInt(cursor.getColumnIndex("userSetDState"));
                mBean.CreateTimeToSQL=cursor.getLong(cursor.getColumnIndex("CreateTimeToSQL"));
				mBean.WatchTime=cursor.getLong(cursor.getColumnIndex("WatchTime"));

				mBean.createdTime=cursor.getString(cursor.getColumnIndex("createdTime"));
				mBean.praiseNum=cursor.getInt(cursor.getColumnIndex("praiseNum"));

				mBean.permission=cursor.getInt(cursor.getColumnIndex("permission"));
				mBean.clicksNum=cursor.getInt(cursor.getColumnIndex("clicksNum"));
				mBean.isCollect=cursor.getInt(cursor.getColumnIndex("isCollect"));
				mBean.collectNum=cursor.getInt(cursor.getColumnIndex("collectNum"));
				mBean.content=cursor.getString(cursor.getColumnIndex("content"));
				mBean.price=cursor.getInt(cursor.getColumnIndex("price"));
				mList.add(mBean);
				LightUtil.log(mBean.title+"......"+mBean.WatchTime);
                cursor.moveToNext();
            }

        }

		return mList;
	}

	/**
	 * Has a side effect: a usable cursor is moved to its first row.
	 */
	public boolean isCursorUsable(Cursor cursor)
	{
		if(cursor!=null&&cursor.moveToFirst())
		{
			return true;
		}

		return  false;
	}

	/**
	 * Processes CompleteTask, then ProceedTask. Each bean updates the current user's row if
	 * querySingleById finds one, otherwise it is inserted. A video present in both lists is
	 * written twice, and the ProceedTask copy is what remains.
	 */
	public void saveVideoInf()
	{
		if(DownLoadData.CompleteTask!=null&&DownLoadData.CompleteTask.size()>0)
		{
            for(int i=0;i<DownLoadData.CompleteTask.size();i++)
			{
               VideoBean mBean=DownLoadData.CompleteTask.get(i);
				Cursor cursor=querySingleById(mBean.videoId);
				if(isCursorUsable(cursor))
				{
					update(mBean);
				}
				else {
					add(mBean);
				}
			}
		}

		if(DownLoadData.ProceedTask!=null&&DownLoadData.ProceedTask.size()>0)
		{
			for(int i=0;i<DownLoadData.ProceedTask.size();i++)
			{
				VideoBean mBean=DownLoadData.ProceedTask.get(i);
				Cursor cursor=querySingleById(mBean.videoId);
				if(isCursorUsable(cursor))
				{
					update(mBean);
				}
				else {
					add(mBean);
				}
			}
		}
	}
}
