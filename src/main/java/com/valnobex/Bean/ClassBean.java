package com.valnobex.Bean;

import java.io.Serializable;
import java.util.ArrayList;

//列表详情中的ListView子条目Bean
public class ClassBean implements Serializable{

    public String catalogId; //目录id

    public String catalogName; // 目录名称
    public String cartcarId;   //添加购物车图片ID

    /**
     * Empty constructor that leaves every field null.
     */
    public ClassBean() {
    }

    public ClassBean(String catalogId, String catalogName) {
        this.catalogId = catalogId;
        this.catalogName = catalogName;
    }

    public String price;//预装课程单价
    public String imagePath;//预装课程展示图片地址
    public String title;//预装课程名称
    public ArrayList<VideoBean> videoList;//课程列表

    /**
     * Starts at 31 and adds catalogName's hash only when catalogName is non-empty, so a null or empty
     * name always gives 31.
     */
    @Override
    public int hashCode() {
        int result = 31;
        if (this.catalogName != null && !this.catalogName.isEmpty()) {
            result += this.catalogName.hashCode();
        }
        return result;
    }

    /**
     * Equality compares catalogName only; catalogId and the other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        //若二者对象是同一个直接返回true，跳过后面判断
        if (this == obj) {
            return true;
        }

        //若传进来的是空，那么返回false
        if (obj == null) {
            return false;
        }

        // A non-ClassBean argument or a null catalogName throws here; the exception is caught and
        // printed.
        try {
            ClassBean u = (ClassBean) obj;
            return catalogName.equals(u.catalogName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, and falls back to identity comparison.
        return super.equals(obj);
    }

}
