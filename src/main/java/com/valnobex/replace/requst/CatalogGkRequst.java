/*
 * Builds a paged video-list request for one catalog, posted to Data.VideoList and parsed as
 * GuessLikeBean. The three fields keep the last page index, page size and catalog ID, so the
 * single-argument updataParam overloads can rebuild the body with one value changed.
 */
package com.valnobex.replace.requst;

import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.GuessLikeBean;
import com.valnobex.Manage.UserManage;
import com.valnobex.replace.data.gkzx.url.Data;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 考前资料分类请求
 */
public class CatalogGkRequst extends ExtraRequst {

    private int pageIndex;
    private int pageSize;
    private String catalogId;

    public CatalogGkRequst(int pageIndex, int pageSize, String catalogId) {
        setHeadParams(new HashMap<>());
        Type type = new TypeToken<GuessLikeBean>() {}.getType();
        setUrlNoSid(Data.VideoList);
        updataParam(pageIndex,pageSize,catalogId);
        setMethod(1);
        setType(type);
    }

    /**
     * 更新参数
     */
    public void updataParam(int pageIndex, int pageSize, String catalogId) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.catalogId = catalogId;

        //更新数据
        HashMap<String,String> mMap = new HashMap<>();
        mMap.put("pageIndex",""+pageIndex);
        mMap.put("pageSize",""+pageSize);
        mMap.put("catalogId",catalogId);

        // Login is checked on every rebuild, so a body rebuilt after login gains userId and one
        // rebuilt after logout loses it.
        if ( UserManage.getIsLogIn()){
            String userId = UserManage.userId;
            mMap.put("userId",userId);
        }

        setBodyByHaseMap(mMap);
    }

    /**
     * 更新pageIndex
     */
    public void updataParam(int pageIndex) {
        updataParam(pageIndex,pageSize,catalogId);
    }

    /**
     * 更新user
     */
    public void updataParam(String userId) {
        // Rebuilds from the stored values; the user ID in the body comes from UserManage, not from
        // this argument.
        updataParam(pageIndex,pageSize,catalogId);
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
