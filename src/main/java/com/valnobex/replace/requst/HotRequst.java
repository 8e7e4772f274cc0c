/*
 * Builds a cached hot-point request to HOT_POINT with bannerType "1" in the body, and userId only
 * when logged in at construction, parsing a HotPointList. The common headers are set before the
 * body.
 */
package com.valnobex.replace.requst;

import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.HotPointList;
import com.valnobex.Manage.UserManage;
import com.valnobex.constances.MyConstances;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 热点广告请求
 */
public class HotRequst extends ExtraRequst {

    public HotRequst() {
        HashMap<String,String> paramsHashMap = new HashMap<>();

        if (UserManage.getIsLogIn()){
            paramsHashMap.put("userId",UserManage.userId);
        }
        paramsHashMap.put("bannerType","1");

        Type type = new TypeToken<HotPointList>() {}.getType();
        setUrlNoSid(MyConstances.HOT_POINT);
        setMethod(1);
        setType(type);
        setCache(true);
        setHeadParams(new HashMap<>());
        setBodyByHaseMap(paramsHashMap);
    }
}
