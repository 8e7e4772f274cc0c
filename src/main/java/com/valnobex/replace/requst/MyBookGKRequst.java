/*
 * Fixed, cached request for the ListBook address, set through setUrlNoSid, expecting a list of
 * ClassBean; no headers or body are set.
 */
package com.valnobex.replace.requst;

import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.ClassBean;
import com.valnobex.replace.data.gkzx.url.Data;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 我的购买授权卡请求
 */
public class MyBookGKRequst extends ExtraRequst {

    public MyBookGKRequst() {
        Type type = new TypeToken<ArrayList<ClassBean>>() {}.getType();
        setUrlNoSid(Data.ListBook);
        setMethod(0);
        setType(type);
        setCache(true);
    }
}
