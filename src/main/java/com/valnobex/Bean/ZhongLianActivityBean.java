package com.valnobex.Bean;

//中联活动

public class ZhongLianActivityBean {
    public int viewCount; //浏览次数
    public String id;//id
    public String remark;//活动详情
    public String content;
    public String createTime; //创建时间
    public String imgsrc; //图片地址
    public String title;//标题
    public String createTimeString;
    /**
     * Both display flags are Strings, not booleans.
     */
    public String isAppDiscover;//是否在APP发现中展示
    public String isAppIndex;//是否在首页中展示

    public String showAddress;//显示位置
}
