/*
 * Debug screen that fills one text view with app state for the tapped title: user info, a tree of
 * the app's external storage folder, stored banner and cache values, or a database export. Each
 * tap in onClick starts a fresh SpannableStringBuilder, the helpers append to it through writeInf,
 * and the result is shown at the end. Tapping the database title turns the text view into a
 * button, and its next tap copies the database file out and reports whether the copy succeeded.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.valnobex.Base.BaseFragment;
import com.valnobex.Interface.AppData;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.ACache;
import com.valnobex.Util.FileUtile;
import com.valnobex.Util.MySQLiteOpenHelper;
import com.valnobex.Util.SpUtils;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;

import java.io.File;

@SuppressLint("ValidFragment")
public class Debug extends BaseFragment {

    private TextView mlogText;

    /**
     * Rebuilt on every click; writeInf and browserDirectory append to it.
     */
    private SpannableStringBuilder information;

    @Override
    protected int setResource() {
        return R.layout.fragment_debug;
    }

    @Override
    protected void initView() {
        super.initView();
        HorizontalScrollView logTitle = (HorizontalScrollView)view.findViewById(R.id.debug_log_title);
        View textUser=view.findViewById(R.id.debug_title_text_user);
        textUser.setOnClickListener(this);
        View textcacheFile=view.findViewById(R.id.debug_title_text_cacheFile);
        textcacheFile.setOnClickListener(this);
        View textDB=view.findViewById(R.id.debug_title_text_db);
        textDB.setOnClickListener(this);
        View textother=view.findViewById(R.id.debug_title_text_other);
        textother.setOnClickListener(this);
        View textfilecache=view.findViewById(R.id.debug_title_text_filecache);
        textfilecache.setOnClickListener(this);
        mlogText=(TextView) view.findViewById(R.id.debug_log_text);
    }

    private void getInf(){
        try {
            String info= UserManage.getInstance().getUserManageinf();
            writeInf("用户信息",info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a heading, its body and a blank line. The red span stops before the heading's
     * newline: with an empty builder and name "A", "A:\n" has length 3, so the span covers 0 to 2.
     */
    private void writeInf(String name,String inf){
        int start=information.length();
        information.append(name+":\n");
        information.setSpan(new ForegroundColorSpan(Color.RED), start, information.length()-1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        information.append(inf+"\n");
        information.append("\n");
    }

    /**
     * 获取外部存储内所有文件文件夹路径
     */
    private void getExternalStorageFileBrowser(){
        // Starts from the parent of the app's external files folder, so sibling folders of files
        // are listed too.
        File file=MyApplication.getAppContext().getExternalFilesDir("").getParentFile();
        writeInf("路径",file.getPath());
        writeInf("说明","文件名+*代表文件夹,不带*代表普通文件");
        browserDirectory(file,information,0);
    }

    /**
     *
     * @param file  要遍历的文件夹
     * @param information   StringBuilder,用于存储显示的文本
     * @param n     递归调用时使用,初始为0,递归n每次和文件名字符串长度正相关增长,对在递归中文件夹的文件名前使用空格增加视觉效果
     * @return
     */
    private String browserDirectory(File file,SpannableStringBuilder information,int n){
        // A folder line ends in an asterisk, and its contents are indented by half that line's
        // length, at least 1. Example: at depth 0 a folder named abc gives "abc*\n" of length 5,
        // so its children use n = 2 and get the prefix of two spaces plus |__.
        for (File temp : file.listFiles()) {
            if (temp.isDirectory()) {
                String string=getF(n)+temp.getName()+"*\n";
                information.append(string);
                int v=string.length()/2;
                if (v<1) {
                    v=1;
                }
                browserDirectory(temp,information,n+v);
            }
            if (temp.isFile()) {
                String folerName=temp.getParentFile().getName();
                int length=folerName.length();
                information.append(getF(n)+temp.getName()+"\n");
            }
        }

        return information.toString();

    }

    /**
     * 根据入参的多少,返回同比例的字符串|__  或空格
     * @param length
     * @return
     */
    private String getF(int length){
        // Returns length spaces followed by |__, or an empty string when length is 0 or less.
        StringBuffer buffer=new StringBuffer();
        for (int i = 0; i < length; i++) {
            buffer.append(" ");
            if (i==length-1 ) {
                buffer.append("|__");
            }
        }
        return buffer.toString();
    }

    /**
     * 显示ACache存储的文件
     */
    private void showFileCache(){
        // Null is the default value, so a missing key is written as the text null by the string
        // concatenation in writeInf.
        String banner=SpUtils.getString(activity, MyConstances.BANNER_URL, null);
        writeInf("Banner",banner);
        String hotpoint=SpUtils.getString(activity, MyConstances.HOT_POINT, null);
        writeInf("热点",hotpoint);
        String subject=SpUtils.getString(activity, MyConstances.SUBJECT_URL, null);
        writeInf("所有学科(twohome)",subject);

        String path=ACache.getACachePath(activity);
        File file = new File(path);
        // Each file in the ACache folder is read whole and shown under its own file name.
        for (File temp : file.listFiles()) {
            String content=FileUtile.readCherFile(temp);
            writeInf(temp.getName(),content);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click starts a fresh report and disables the text view; only the database case
        // below enables it again.
        information=new SpannableStringBuilder();
        mlogText.setClickable(false);
        boolean isSuccess=false;
        // The source is the app's private database file, and the target has the same file name
        // under Data.SDFilePath.
        String pathfrom="/data/data/"+AppData.packageName+"/databases/"+MySQLiteOpenHelper.DataBaseName;
        String pathto=Data.SDFilePath+"/"+MySQLiteOpenHelper.DataBaseName;
        switch (v.getId()) {
            case R.id.debug_title_text_user:
                getInf();
                break;
            case R.id.debug_title_text_cacheFile:
                getExternalStorageFileBrowser();
                break;
            case R.id.debug_title_text_db:
                information.append("点这里导出数据库到:"+"\n");
                information.append(pathto+"\n");
                mlogText.setClickable(true);
                mlogText.setOnClickListener(this);
                break;
            case R.id.debug_title_text_filecache:
                showFileCache();
                break;
            // The tap on the text view itself performs the copy and then disables the view again,
            // so each export needs a new tap on the database title first.
            case R.id.debug_log_text:
                isSuccess=FileUtile.copyFile(new File(pathfrom),new File(pathto));
                information.append("点这里导出数据库到:"+"\n");
                information.append(pathto+"\n");
                if (isSuccess) {
                    information.append("导出数据成功！");
                }else {
                    information.append("导出数据失败！");
                }
                mlogText.setClickable(false);
                break;
            default:
                break;
        }

        mlogText.setText(information);
    }

}
