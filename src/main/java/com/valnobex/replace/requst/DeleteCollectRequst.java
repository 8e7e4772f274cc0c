/*
 * Sets up a cached request that removes videos from a user's collection and expects a CollectList
 * reply. setParams must be called before sending, because it sets the body and the URL.
 */
package com.valnobex.replace.requst;

import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.CollectList;
import com.valnobex.Util.UserUtil;
import com.valnobex.constances.MyConstances;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 删除收藏
 */
public class DeleteCollectRequst extends ExtraRequst {

    public DeleteCollectRequst() {
        Type type = new TypeToken<CollectList>() {}.getType();
        setMethod(1);
        setType(type);
        setCache(true);
        setHeadParams(new HashMap<>());
    }

    /**
     * 设置地址，包含参数
     * @param userId  用户ID
     */
    public void setParams(String userId, List<Integer> videoIdList){
        // Object values let videoIdList go into the body as a list, through setBodyMap.
        HashMap<String,Object> paramsHashMap = new HashMap<>();
        paramsHashMap.put("userId",userId);
        paramsHashMap.put("videoIdList",videoIdList);
        setBodyMap(paramsHashMap);
        String url = UserUtil.addSid(MyConstances.DELETE_COLLECT);
        //添加用户sid
        if (url != null){
            // If addSid yields null, no URL is set here.
            setUrl(url);
        }
    }
}
