/*
 * Builds a cached banner request to BANNER_URL whose body always carries bannerType "1" and adds
 * userId only while the user is logged in. The login state is read once, at construction. The
 * reply is parsed as BannerTempBean.
 */
package com.valnobex.replace.requst;

import com.google.gson.reflect.TypeToken;
import com.valnobex.Manage.UserManage;
import com.valnobex.constances.MyConstances;
import com.valnobex.replace.bean.BannerTempBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 广告轮播图的请求
 */
public class BannerListRequst extends ExtraRequst {

    public BannerListRequst() {
        HashMap<String,String> paramsHashMap = new HashMap<>();

        if (UserManage.getIsLogIn()){
            paramsHashMap.put("userId",UserManage.userId);
        }
        paramsHashMap.put("bannerType","1");

        Type type = new TypeToken<BannerTempBean>() {}.getType();
        setUrlNoSid(MyConstances.BANNER_URL);
        setMethod(1);
        setType(type);
        setCache(true);
        setHeadParams(new HashMap<>());
        setBodyByHaseMap(paramsHashMap);
    }
}
