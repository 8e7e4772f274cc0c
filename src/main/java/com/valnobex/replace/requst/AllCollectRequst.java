/*
 * Sets up an uncached request for one page of a user's collection and expects a CollectList back.
 * setParams supplies the body and the URL, so it must be called before sending. Page numbers go in
 * as strings, so pageIndex 2 becomes "2".
 */
package com.valnobex.replace.requst;

import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.CollectList;
import com.valnobex.constances.MyConstances;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 获取所有收藏
 */
public class AllCollectRequst extends ExtraRequst {

    public AllCollectRequst() {
        Type type = new TypeToken<CollectList>() {}.getType();
        setMethod(1);
        setType(type);
        setCache(false);
        setHeadParams(new HashMap<>());
    }

    /**
     * 设置地址，包含参数
     * @param userId  用户ID
     * @param pageIndex 页码
     */
    public void setParams(String userId,int pageIndex,int pageSize){
        HashMap<String,String> paramsHashMap = new HashMap<>();
        paramsHashMap.put("userId",userId);
        paramsHashMap.put("pageIndex", ""+pageIndex);
        paramsHashMap.put("pageSize", ""+pageSize);

        setBodyByHaseMap(paramsHashMap);
        setUrl(MyConstances.ALL_COLLECT);
    }
}
