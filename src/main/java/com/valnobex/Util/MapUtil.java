/*
 * Hands out two shared static maps that are emptied on every get: one holding request headers
 * (Version when VersionManage.VerName is set, the current Time, and OS "1"), and one empty params
 * map.
 */
package com.valnobex.Util;

import com.valnobex.Manage.VersionManage;
import com.valnobex.replace.util.TimeUtil;

import java.util.HashMap;

public class MapUtil {


    public static HashMap<String, String> HeaderHashMap;

    public static HashMap<String, String> getHeaderHashMap() {
        if (HeaderHashMap == null) {
            HeaderHashMap=new HashMap<>();
        }
        // The same instance is cleared and refilled each call, so a map a caller kept from an
        // earlier call changes under it.
        HeaderHashMap.clear();
        if(VersionManage.VerName!=null)
        {
            HeaderHashMap.put("Version", VersionManage.VerName);
        }

        HeaderHashMap.put("Time", ""+TimeUtil.getTIMESTAMP());
        HeaderHashMap.put("OS", "1");
        return HeaderHashMap;
    }

    public static HashMap<String, String> ParamsHashMap;

    public static HashMap<String, String> getParamsHashMap() {
        if (ParamsHashMap == null) {
            ParamsHashMap = new HashMap<>();
        }
        ParamsHashMap.clear();
        return ParamsHashMap;
    }


}
