/*
 * Configures a cached request to the checkCache address, set through setUrl, whose reply is parsed
 * as a list of ClassBean; no headers or body are set on the request.
 */
package com.valnobex.replace.requst;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Manage.UserManage;
import com.valnobex.replace.data.gkzx.url.Data;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 检查清除缓存的请求。
 */
public class CheckClearCachetRequst extends ExtraRequst {

    public CheckClearCachetRequst() {
        HashMap<String,String> paramsHashMap = new HashMap<>();
        if (UserManage.getIsLogIn()){
            paramsHashMap.put("userId",UserManage.userId);
            if (!TextUtils.isEmpty(UserManage.sessionId)) {
                paramsHashMap.put("sessionId", UserManage.sessionId);
            }
        }

        Type type = new TypeToken<ArrayList<ClassBean>>() {}.getType();
        setUrl(Data.checkCache);
        setMethod(0);
        setType(type);
        setCache(true);
    }
}
