/*
 * Configures a cached POST for one video's details, parsed as VideoDetail. The URL and body are
 * set only by setParamsData, so that must run before sending.
 */
package com.valnobex.replace.requst;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.VideoDetail;
import com.valnobex.constances.MyConstances;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 视频明细
 *
 */
public class VideoDetailRequst extends ExtraRequst {
    public VideoDetailRequst() {
        Type mType = new TypeToken<VideoDetail>() {
        }.getType();
        setMethod(Request.Method.POST);
        setType(mType);
        setCache(true);
        setHeadParams(new HashMap<String, String>());
    }

    public void setParamsData(String userId, int videoId) {
        HashMap<String, String> paramsHashMap = new HashMap<>();
        // An empty or null user id is sent as "-1", and the numeric video id as its decimal
        // string, e.g. 42 becomes "42".
        paramsHashMap.put("userId", TextUtils.isEmpty(userId) ? "-1" : userId);
        paramsHashMap.put("videoId", "" + videoId);
        setBodyByHaseMap(paramsHashMap);
        setUrl(MyConstances.VIDEO_DETAILS);
    }
}
