/*
 * Builds a cached request to DELETE_ORDER that posts the order codes as the orderCodeList list,
 * plus userId when logged in at construction, and parses a DeleteCallBack reply.
 */
package com.valnobex.replace.requst;

import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.DeleteCallBack;
import com.valnobex.Manage.UserManage;
import com.valnobex.constances.MyConstances;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 删除订单的请求
 */
public class DeleteOrderRequst extends ExtraRequst {

    public DeleteOrderRequst(List<String> orderIdList) {
        // Object values let the order list go into the body as a list rather than a string.
        HashMap<String,Object> paramsHashMap = new HashMap<>();

        if (UserManage.getIsLogIn()){
            paramsHashMap.put("userId",UserManage.userId);
        }
        paramsHashMap.put("orderCodeList",orderIdList);

        Type type = new TypeToken<DeleteCallBack>() {}.getType();
        setUrl(MyConstances.DELETE_ORDER);
        setMethod(1);
        setType(type);
        setCache(true);
        setHeadParams(new HashMap<>());
        setBodyMap(paramsHashMap);
    }
}
