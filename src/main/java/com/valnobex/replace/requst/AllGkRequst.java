/*
 * Fixed, cached request for the ALL_BOOK address, set through setUrlNoSid rather than setUrl,
 * expecting a list of ClassBean and carrying the common headers from ExtraRequst.
 */
package com.valnobex.replace.requst;

import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.ClassBean;
import com.valnobex.constances.MyConstances;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 教务资料列表请求
 */
public class AllGkRequst extends ExtraRequst {

    public AllGkRequst() {
        Type type = new TypeToken<ArrayList<ClassBean>>() {}.getType();
        setUrlNoSid(MyConstances.ALL_BOOK);
        setMethod(0);
        setType(type);
        setCache(true);
        setHeadParams(new HashMap<>());
    }
}
