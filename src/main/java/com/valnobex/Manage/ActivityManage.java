/*
 * Keeps a static list of activities so that exitActivity can finish them all at once; addList
 * first drops entries that are already finishing, then appends the new one.
 */
package com.valnobex.Manage;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @TODO 关闭app时 结束所有的 activity
 */
public class ActivityManage {
    private static ArrayList<Activity> mList;

    private static ArrayList<Activity> getInstance() {
        if (mList == null)
            mList = new ArrayList<>();
        return mList;
    }

    public static void addList(Activity activity) {
        Iterator<Activity> it = getInstance().iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing())
                it.remove();
        }
        getInstance().add(activity);
    }

    public static void exitActivity() {
        if (mList != null && mList.size() > 0) {
            for (Activity obj : mList) {
                obj.finish();
            }
            // Emptying the list after each entry is finished leaves nothing for a second call to
            // finish.
            mList.clear();
        }
    }
}
