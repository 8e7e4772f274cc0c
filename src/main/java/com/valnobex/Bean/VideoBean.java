/*
 * Describes one video with catalog, media, price and counter fields, plus fields for offline
 * caching and watch time. It is Serializable. Equality and hashing both depend on title alone, so
 * two beans for different videos that share a title count as equal in sets and maps.
 */
package com.valnobex.Bean;

import java.io.Serializable;

public class VideoBean implements Serializable{

    public int  catalogId;//catalogId
    public int  videoId;//videoId
    public int  userId;
    public  int SeriesId;//集数ID
    public  String SeriesName;//第几集
    public  String catalogName;//课程包  公共

    public int catalogPrice;//目录价格
    public  String title;//title 公共
    public String remark;
    public String imgSrc; //图片来源 公共
    public String mediaSrc; //视频地址 公共
//---------------离线缓存专用-------------------
    public  long fileSize;
    public  long downloadSize;
    public  int downloadState;
    public  int userSetDState;
    public long CreateTimeToSQL;
    public long WatchTime;
//-----------------------------------------------

    public String createdTime; //创建时间


    public int praiseNum;//点赞的数量
    public int permission;//是否收费  公共


    public int clicksNum; //点击数量 公共
    public int isCollect;
    public int collectNum;
    public String content;
    public String thinkIt;
    public float price;//价钱
    public String ptitle;
    public int pid;
    public String smallLink;
    public int collectId;//ID


    public int programLength;//播放时长 公共

    /**
     * The result is 31 plus the hash code of title, or 31 when title is null, matching equals.
     */
    @Override
    public int hashCode() {
        int result = 31;
        if (this.title==null){//标题为空时，加上的值为0
            result += 0;
        }else
            //根据标题计算hashcode
            result += this.title.hashCode();
        // Example: title "A" has hash 65, so the result is 31 + 65 = 96.
        return result;
    }

    /**
     * Equality compares title only, and hashCode uses title as well.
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
        try {
            // An argument that is not a VideoBean makes this cast throw ClassCastException, which
            // the catch below handles.
            VideoBean u = (VideoBean) obj;
            // If this bean's title is null, this throws NullPointerException, which is also
            // caught; a null title on the other bean just yields false.
            return title.equals(u.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception; Object.equals compares identity, and because this
        // == obj was already ruled out, it returns false.
        return super.equals(obj);
    }

    @Override
    public String toString() {
        // Prints every field except thinkIt and smallLink, with string values in single quotes.
        return "VideoBean{" +
                "catalogId=" + catalogId +
                ", videoId=" + videoId +
                ", userId=" + userId +
                ", SeriesId=" + SeriesId +
                ", SeriesName='" + SeriesName + '\'' +
                ", catalogName='" + catalogName + '\'' +
                ", catalogPrice=" + catalogPrice +
                ", title='" + title + '\'' +
                ", remark='" + remark + '\'' +
                ", imgSrc='" + imgSrc + '\'' +
                ", mediaSrc='" + mediaSrc + '\'' +
                ", fileSize=" + fileSize +
                ", downloadSize=" + downloadSize +
                ", downloadState=" + downloadState +
                ", userSetDState=" + userSetDState +
                ", CreateTimeToSQL=" + CreateTimeToSQL +
                ", WatchTime=" + WatchTime +
                ", createdTime='" + createdTime + '\'' +
                ", praiseNum=" + praiseNum +
                ", permission=" + permission +
                ", clicksNum=" + clicksNum +
                ", isCollect=" + isCollect +
                ", collectNum=" + collectNum +
                ", content='" + content + '\'' +
                ", price=" + price +
                ", ptitle='" + ptitle + '\'' +
                ", pid=" + pid +
                ", collectId=" + collectId +
                ", programLength=" + programLength +
                '}';
    }

    /**
     * Only videoId, imgSrc, mediaSrc and title have setters, and the other fields are assigned
     * directly.
     */
    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setMediaSrc(String mediaSrc) {
        this.mediaSrc = mediaSrc;
    }

    /**
     * Changing title changes both equals and hashCode, so don't retitle a bean while it is in a
     * HashSet or used as a HashMap key.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
