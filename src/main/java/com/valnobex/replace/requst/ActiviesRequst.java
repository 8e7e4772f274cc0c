/*
 * Configures a cached request for DISCOVERY_URL with newsType=1 and isAndroid=1 appended as query
 * parameters, followed by a session ID added by SessionUtil, and expects an ActivtesBean reply.
 */
package com.valnobex.replace.requst;

import com.google.gson.reflect.TypeToken;
import com.valnobex.constances.MyConstances;
import com.valnobex.replace.bean.ActivtesBean;
import com.valnobex.replace.util.SessionUtil;

import java.lang.reflect.Type;

/**
 * 首页卡生活请求
 */
public class ActiviesRequst extends ExtraRequst {

    public ActiviesRequst() {
        Type type = new TypeToken<ActivtesBean>() {
        }.getType();
        String url = MyConstances.DISCOVERY_URL;
        url = url + "?newsType=1" + "&isAndroid=1";
        //添加sessionId
        url = SessionUtil.addSessionId(url);
        setUrl(url);
        setMethod(0);
        setType(type);
        setCache(true);
    }
}
