/*
 * Sets up a cached request that adds a video to a user's collection and expects a CollectList
 * back. The constructor only fixes the method, the type and the common headers. setParams must be
 * called before sending, since it is the only place that sets the body and the URL.
 */
package com.valnobex.replace.requst;

import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.CollectList;
import com.valnobex.constances.MyConstances;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 添加收藏
 */
public class AddCollectRequst extends ExtraRequst {

    public AddCollectRequst() {
        Type type = new TypeToken<CollectList>() {}.getType();
        setMethod(1);
        setType(type);
        setCache(true);
        setHeadParams(new HashMap<>());
    }

    /**
     * 设置地址，包含参数
     * @param userId  用户ID
     * @param videoId 视频ID
     */
    public void setParams(String userId,String videoId){
        HashMap<String,String> paramsHashMap = new HashMap<>();
        paramsHashMap.put("userId",userId);
        paramsHashMap.put("videoId",videoId);
        setBodyByHaseMap(paramsHashMap);
        setUrl(MyConstances.COLLECT_VIDEO_URL);
    }
}
