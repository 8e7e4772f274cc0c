/*
 * Base for requests that want common headers: setHeadParams passes the map up, then fills it with
 * Version when known, a timestamp taken at that call, OS "1" and a JSON content type.
 */
package com.valnobex.replace.requst;

import com.valnobex.Manage.VersionManage;
import com.valnobex.replace.util.TimeUtil;

import java.util.HashMap;

/**
 * 在请求头中添加版本、时间和系统等公共参数
 */
public class ExtraRequst extends Requst {

    @Override
    public void setHeadParams(HashMap<String, String> HeadMap) {
        super.setHeadParams(HeadMap);
        if (VersionManage.VerName != null){
            HeadMap.put("Version", VersionManage.VerName);
        }
        HeadMap.put("Time",""+TimeUtil.getTIMESTAMP());
        HeadMap.put("OS","1");
        HeadMap.put("Content-Type","application/json; charset=UTF-8");
    }
}
