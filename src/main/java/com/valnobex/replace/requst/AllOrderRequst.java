/*
 * Fixed, cached request for the NEW_ORDER address that expects a list of NewOrderInfo; it never
 * calls setHeadParams, so no common headers are added.
 */
package com.valnobex.replace.requst;

import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.NewOrderInfo;
import com.valnobex.constances.MyConstances;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AllOrderRequst extends ExtraRequst {

    public AllOrderRequst(String userId) {
        Type type = new TypeToken<ArrayList<NewOrderInfo>>() {}.getType();
        String url = MyConstances.NEW_ORDER;
        setUrl(url);
        setMethod(0);
        setType(type);
        setCache(true);
    }
}
