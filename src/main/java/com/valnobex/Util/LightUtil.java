/*
 * Static helpers for short toasts and debug logs that flag fields can switch off, plus sorting a
 * String-to-Long map by descending value. A lazily created shared instance serves the screen
 * helpers. These build two-button dialogs that route the positive button to the login screen,
 * toggle the soft keyboard and check external storage. They also load a book cover asynchronously
 * through AppApi and VolleyUtil, map a catalog id to an image URL, and read string resources
 * without throwing. Login navigation is skipped when UserManage.isOnline already equals "1".
 */
package com.valnobex.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnobex.Activiy.LoginAndRegistActivity;
import com.valnobex.Manage.UserManage;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.BookBean;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.data.gkzx.url.Data;
import com.valnobex.replace.requst.SingleBookRequst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LightUtil {

    /**
     * Created on the first getInstance call and reused after that; it is never reset.
     */
    private static LightUtil mLightUtil;
    private static final String Tga = "TGA";
    /**
     * Public and mutable, so other code can turn log output off at run time; the toast flag below
     * works the same way for toast.
     */
    public static boolean isTestlog = true;
    public static boolean isTesToast = true;

    public static final boolean isTesToastNomal =true;

    public static LightUtil getInstance() {
        if (mLightUtil == null) {
            mLightUtil = new LightUtil();
        }

        return mLightUtil;
    }

    /**
     * Shows nothing when isTesToast is false, and drops a null string instead of passing it to
     * Toast.
     */
    public static void toast(Context context, String str) {
        if (LightUtil.isTesToast&&str != null) {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Unlike toast, this ignores isTesToast and shows whenever str is non-null.
     */
    public static void toastNomal(Context context, String str) {
            if (str != null) {
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            }

    }

    /**
     * Writes at debug level under the fixed tag "TGA", only while isTestlog is true.
     */
    public static void log(String str) {
        if (isTestlog&&str != null) {
            Log.d(Tga, str);
        }
    }

    /**
     * Copies the entries into a list, sorts it with MapValueComparator and inserts them into a
     * LinkedHashMap, whose insertion order keeps the sort. For example, {a=1, b=5, c=3} comes back
     * as b=5, c=3, a=1. Null or empty input returns null rather than an empty map, so callers must
     * check for null.
     */
    public static Map<String, Long> sortMapByValue(HashMap<String, Long> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        Map<String, Long> sortedMap = new LinkedHashMap<String, Long>();
        List<Map.Entry<String, Long>> entryList = new ArrayList<Map.Entry<String, Long>>(
                oriMap.entrySet());
        // Collections.sort is stable, so entries with equal values keep the order the HashMap
        // iterated them in.
        Collections.sort(entryList, new com.valnobex.Util.LightUtil.MapValueComparator());

        Iterator<Map.Entry<String, Long>> iter = entryList.iterator();
        Map.Entry<String, Long> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        return sortedMap;
    }

    /**
     * Orders entries by descending value. Equal values compare as 0, so they keep their original
     * order. A null value throws.
     */
    public static class MapValueComparator implements Comparator<Map.Entry<String, Long>> {

        /**
         * Passing me2 first is what turns the natural ascending Long order into descending.
         */
        @Override
        public int compare(Map.Entry<String, Long> me1, Map.Entry<String, Long> me2) {

            return me2.getValue().compareTo(me1.getValue());
        }
    }

    /**
     * This is a toggle: if the keyboard is already open, the call hides it instead of showing it.
     */
    public void showSoft(Context context) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The message is set as the title, and one listener serves both buttons, so the listener must
     * switch on which. A null listener leaves the dialog with no buttons.
     */
    public AlertDialog.Builder getDoubleButtonAlertDialog(Context context, String Message, String PositiveText, String NegativeText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, 5);
        mBuilder.setTitle(Message);

        if (listener != null) {

            mBuilder.setPositiveButton(PositiveText, listener);
            mBuilder.setNegativeButton(NegativeText, listener);
        }

        mBuilder.create();
        // This is set before show(), so the shown dialog ignores back presses and outside taps and
        // the user must pick a button.
        mBuilder.setCancelable(false);
        // show() builds and displays the dialog. The builder is returned, not the dialog, so the
        // return value cannot dismiss what was shown.
        mBuilder.show();

        return mBuilder;
    }
    /**
     * Uses a fixed prompt and fixed button labels. Only the positive button acts; the negative one
     * just closes the dialog, as AlertDialog buttons dismiss by default.
     */
    public void goToLoginAndRegistActivityByAlertDialog(final Context context) {
        String tip="登录后可以查看我的书架，请先登录吧!";
        android.content.DialogInterface.OnClickListener mOnClickListener =
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only BUTTON_POSITIVE is handled; any other button falls through with no
                        // action.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                goToLoginAndRegistActivity(context);
                                break;
                        }
                    }
                };

        getDoubleButtonAlertDialog(context, tip, "现在就去", "稍后再去",mOnClickListener);
    }

    /**
     * Same flow as the fixed-text overload, but the caller supplies the prompt and both button
     * labels.
     */
    public void goToLoginAndRegistActivityByAlertDialog(final Context context,String tip,String PositiveText, String NegativeText) {

        android.content.DialogInterface.OnClickListener mOnClickListener =
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                goToLoginAndRegistActivity(context);
                                break;
                        }
                    }
                };

        getDoubleButtonAlertDialog(context, tip, PositiveText , NegativeText,mOnClickListener);
    }

    /**
     * Same setup as getDoubleButtonAlertDialog but without show(), so nothing appears until the
     * caller shows the returned builder.
     */
    public AlertDialog.Builder getDoubleButtonAlertDialog2(Context context, String Message, String PositiveText, String NegativeText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, 5);
        mBuilder.setTitle(Message);

        if (listener != null) {

            mBuilder.setPositiveButton(PositiveText, listener);
            mBuilder.setNegativeButton(NegativeText, listener);
        }

        mBuilder.create();
        mBuilder.setCancelable(false);

        return mBuilder;
    }

    /**
     * Opens the login screen only when isOnline is null or not "1". For a user already online, the
     * dialogs' positive button therefore does nothing.
     */
    public void goToLoginAndRegistActivity(Context context)
    {
        if(UserManage.isOnline==null||!UserManage.isOnline.equals("1"))
        {
            Intent intent = new Intent(context, LoginAndRegistActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * True only for the MEDIA_MOUNTED state; read-only, removed and other states all return false.
     */
    public  boolean getExternalStorageState() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Requests the book record for catalogId with a SingleBookRequst, then loads Data.TestResIp +
     * imagePath into image using the application context, so a finished screen's context is not
     * held. A null catalogId does nothing. An error response leaves the image unchanged. Any
     * exception in success, such as a null date, is caught and printed.
     */
    public void setBookImage(final ImageView image, String catalogId)
    {
        if(catalogId!=null)
        {
            AppApi.getInstance().getData(new AppApi.CallBack<BookBean>() {
                @Override
                public void success(Response<BookBean> bookBeanResponse) {
                    BookBean bean=bookBeanResponse.date;
                    try {
                        String path= Data.TestResIp+bean.imagePath;
                        VolleyUtil.setImageFromNetByLoader(image, MyApplication.getAppContext(), path);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(Response<BookBean> bookBeanResponse) {

                }
            },new SingleBookRequst(catalogId));
            LightUtil.log("catalogId--->"+catalogId);
        }

    }
    /**
     * Appends a path to a fixed base URL by catalog id. For example, 35 gives base +
     * "shiwanFile/shu/jiankang.png". Ids 31 and 37, and any unlisted id, return just the base.
     */
    public static String getCatalogImg(int id)
    {
        StringBuilder str= new StringBuilder("http://res.example/");
        switch (id)
        {
            case 35:
                str.append("shiwanFile/shu/jiankang.png");
                break;
            case 30:
                str.append("shiwanFile/shu/shengwu.png");
                break;
            case 34:
                str.append("shiwanFile/shu/yishu.png");
                break;
            case 32:
                str.append("shiwanFile/shu/junshi.png");
                break;
            case 28:
                str.append("shiwanFile/shu/dili1.png");
                break;
            case 29:
                str.append("shiwanFile/shu/dili2.png");
                break;
            case 37:
                str.append("");
                break;
            case 36:
                str.append("shiwanFile/shu/shenghuo.png");
                break;
            case 31:
                str.append("");
                break;
            case 33:
                str.append("shiwanFile/shu/lishi.png");
                break;
            case 26:
                str.append("shiwanFile/shu/wuli.png");
                break;
            case 27:
                str.append("shiwanFile/shu/huaxue.png");
                break;
            case 40:
                str.append("shiwanFile/gklh/path/dili.jpg");
                break;
            case 45:
                str.append("shiwanFile/gklh/path/shuxueli.jpg");
                break;
            case 48:
                str.append("shiwanFile/gklh/path/zhengzhi.jpg");
                break;
            case 46:
                str.append("shiwanFile/gklh/path/yingyu.jpg");
                break;
            case 49:
                str.append("shiwanFile/gklh/path/wuli.jpg");
                break;
            case 43:
                str.append("shiwanFile/gklh/path/shengwu.jpg");
                break;
            case 42:
                str.append("shiwanFile/gklh/path/lishi.jpg");
                break;
            case 47:
                str.append("shiwanFile/gklh/path/yuwen.jpg");
                break;
            case 44:
                str.append("shiwanFile/gklh/path/shuxuewen.jpg");
                break;
            case 41:
                str.append("shiwanFile/gklh/path/huaxue.jpg");
                break;
            default:
                break;
        }

        return  str.toString();
    }

    /**
     * Any exception from the lookup, such as Resources.NotFoundException for an unknown id, is
     * swallowed and "" is returned.
     */
    public String getStringFromResource(Context context,int stringId)
    {
        String value="";
        try {

            value=context.getResources().getString(stringId);
        }
        catch (Exception e)
        {

        }
       return value;
    }

}
