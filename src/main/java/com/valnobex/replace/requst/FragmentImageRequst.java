/*
 * Builds a cached request whose URL is the fragmentimage address with the given type appended
 * directly, parsed as FragmentImageBean and tagged with a fixed action string through setAction.
 */
package com.valnobex.replace.requst;

import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.FragmentImageBean;
import com.valnobex.Interface.Data;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 授权卡页面请求。
 */
public class FragmentImageRequst extends ExtraRequst {

    public FragmentImageRequst(String FragmentImageType) {
        HashMap<String,String> paramsHashMap = new HashMap<>();

        Type type = new TypeToken<FragmentImageBean>() {}.getType();
        setUrl(Data.fragmentimage + FragmentImageType);
        setMethod(0);
        setType(type);
        setCache(true);
        setAction("ACTION_GET_authorizationCardImagePath");
    }
}
