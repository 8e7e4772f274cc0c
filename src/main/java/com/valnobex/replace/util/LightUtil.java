/*
 * Wraps toast and debug logging behind static switches, sorts a String-to-Long map by value, and
 * builds alert dialogs that lead the user to the login screen. The login-prompt methods pass a
 * listener to getDoubleButtonAlertDialog, whose positive button calls goToLoginAndRegistActivity,
 * which opens the login activity only when the online flag is not "1". The other helpers check
 * storage state, read string resources and toggle the soft keyboard.
 */
package com.valnobex.replace.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valnobex.Activiy.LoginAndRegistActivity;
import com.valnobex.Manage.UserManage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 打印和包装toast
 *
 * 
 */
public class LightUtil {

	private static LightUtil mLightUtil;
	/**
	 * Static and mutable, so clearing it silences both log and logNomal across the process.
	 */
	public static boolean isTestlog = true;
	public static boolean isTesToast = true;
	private static final String Tga = "TGA";
	/**
	 * Constant true, so toastNomal is gated only by its null checks, unlike toast.
	 */
	private static final boolean isTesToastNomal = true;

	public static LightUtil getInstance()
	{
		// Created lazily on the first call and then reused.
		if (mLightUtil == null)
			mLightUtil = new LightUtil();
		return mLightUtil;
	}

	// 带test标记的toast
	public static void toast(Context mContext, String mString)
	{
		if (isTesToast && mContext != null && mString != null)
		{
			Toast.makeText(mContext, mString, Toast.LENGTH_SHORT).show();
		}
	}

	// 不带test标记的toast
	public static void toastNomal(Context mContext, String mString)
	{
		if (isTesToastNomal && mContext != null && mString != null)
		{
			Toast.makeText(mContext, mString, Toast.LENGTH_SHORT).show();
		}
	}

	public static void log(String mString)
	{
		if (isTestlog && mString != null)
		{
			Log.d(Tga, mString);
		}
	}

	public static void logNomal(String str1, String str2)
	{
		if (isTestlog && str2 != null)
		{
			Log.d(str1, str2);
		}
	}

	/**
	 * map根据value排序
	 */
	public static Map<String, Long> sortMapByValue(HashMap<String, Long> oriMap)
	{
		// Null or empty input yields null, not an empty map.
		Map<String, Long> sortedMap = null;
		if (oriMap == null || oriMap.isEmpty())
		{
			return sortedMap;
		}
		// LinkedHashMap keeps insertion order, so the ranking is kept; e.g. {a=1, b=3, c=2} comes
		// out as b=3, c=2, a=1.
		sortedMap = new LinkedHashMap<String, Long>();
		List<Map.Entry<String, Long>> entryList = new ArrayList<Map.Entry<String, Long>>(oriMap.entrySet());
		// Collections.sort is stable, so entries with equal values keep the order the HashMap
		// iterated them in.
		Collections.sort(entryList, new MapValueComparator());
		Iterator<Map.Entry<String, Long>> iter = entryList.iterator();
		Map.Entry<String, Long> tmpEntry = null;
		while (iter.hasNext())
		{
			tmpEntry = iter.next();
			sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
		}
		return sortedMap;
	}

	/**
	 * Compares the second entry's value against the first, giving descending order by value.
	 */
	public static class MapValueComparator implements Comparator<Map.Entry<String, Long>> {

		@Override
		public int compare(Map.Entry<String, Long> me1, Map.Entry<String, Long> me2)
		{
			// A null value throws NullPointerException.
			return me2.getValue().compareTo(me1.getValue());
		}
	}

	public void showSoft(Context mContext)
	{
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 切换软键盘的显示状态
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 获取一个警告框
	 * 
	 * @param context
	 * @param title
	 *            , 标题栏的文字
	 * @param PositiveText
	 *            ,确定框的文字
	 * @param NegativeText
	 *            ,否的内容
	 * @param listener
	 *            ,点击事件
	 * @return
	 */
	public AlertDialog.Builder getDoubleButtonAlertDialog(Context context, String title, String PositiveText, String NegativeText, DialogInterface.OnClickListener listener)
	{
		// Shows the dialog at once and returns the builder. Both buttons share one listener, which
		// tells them apart by the which argument; with a null listener no buttons are added.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		mBuilder.setTitle(title);
		if (listener != null)
		{
			mBuilder.setPositiveButton(PositiveText, listener);
			mBuilder.setNegativeButton(NegativeText, listener);
		}
		mBuilder.create();
		mBuilder.setCancelable(false);
		// Builder.show() creates a fresh dialog from the builder's current settings, so the
		// setCancelable(false) above applies to the dialog shown.
		mBuilder.show();
		return mBuilder;
	}

	/**
	 * 用警告框提示用户登陆
	 */
	public void goToLoginAndRegistActivityByAlertDialog(final Context context)
	{
		String tip = "登录后可以查看我的书架，请先登录吧!";
		// Positive opens the login screen; negative does nothing beyond the dialog's own dismissal
		// on a button press.
		DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case AlertDialog.BUTTON_POSITIVE:
					goToLoginAndRegistActivity(context);
					break;
				case AlertDialog.BUTTON_NEGATIVE:
					break;
				}

			}
		};
		getDoubleButtonAlertDialog(context, tip, "现在就去", "稍后再去", mOnClickListener);

	}

	/**
	 * 提示用户登陆
	 */
	public void goToLoginAndRegistActivityByAlertDialog(final Context context, String title, String positiveText, String NegativeText)
	{
		// Same flow as the one-argument version, with caller-supplied title and button labels.
		DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case AlertDialog.BUTTON_POSITIVE:
					goToLoginAndRegistActivity(context);
					break;
				case AlertDialog.BUTTON_NEGATIVE:
					break;
				}

			}
		};
		getDoubleButtonAlertDialog(context, title, positiveText, NegativeText, mOnClickListener);

	}

	/**
	 * 获取一个警告框
	 * 
	 * @param context
	 * @param title
	 *            标题栏的文字
	 * @param PositiveText
	 *            确定框的文字
	 * @param NegativeText
	 *            否的内容
	 * @param listener
	 *            点击事件
	 * @return
	 */
	public AlertDialog.Builder getDoubleButtonAlertDialog2(Context context, String title, String PositiveText, String NegativeText, DialogInterface.OnClickListener listener)
	{
		// Same setup as getDoubleButtonAlertDialog, but nothing is shown; the caller must call
		// show() on the returned builder.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		mBuilder.setTitle(title);
		if (listener != null)
		{
			mBuilder.setPositiveButton(PositiveText, listener);
			mBuilder.setNegativeButton(NegativeText, listener);
		}
		mBuilder.create();
		mBuilder.setCancelable(false);
		return mBuilder;
	}

	// 跳转到登录界面
	public void goToLoginAndRegistActivity(Context context)
	{
		// Skipped when the online flag equals "1"; a null flag counts as offline.
		if (UserManage.isOnline == null || !UserManage.isOnline.equals("1")) {
			Intent intent = new Intent(context, LoginAndRegistActivity.class);
			context.startActivity(intent);
		}
	}

	// sd卡是否加载
	public boolean getExternalStorageState()
	{
		// True only for MEDIA_MOUNTED; a read-only mount or an absent card returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	// 从资源中读取字符串，依赖于context
	public String getStringFromResource(Context context, int recourseID)
	{
		// Returns the empty string if the lookup throws, e.g. for an unknown resource id.
		String string = "";
		try
		{
			string = context.getResources().getString(recourseID);
		} catch (Exception e)
		{
		}
		return string;
	}
}
