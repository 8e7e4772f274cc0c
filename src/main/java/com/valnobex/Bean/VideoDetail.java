/*
 * Pairs one VideoBean with a list of ImgListBean image entries, each holding a display order,
 * image source and video id. Every field is private and reached through getters and setters that
 * keep the references they are given. The outer class is Serializable.
 */
package com.valnobex.Bean;

import java.io.Serializable;
import java.util.List;

public class VideoDetail implements Serializable{

    private VideoBean videoBean;

    public VideoBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }


    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }
    private List<ImgListBean> imgList;
    /**
     * Static nested, so instances can be created without an enclosing VideoDetail.
     */
    public static class ImgListBean {

        public int getDisplayOrder() {
            return displayOrder;
        }

        public void setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        private int displayOrder;
        private String imgSrc;
        private int videoId;
    }
}
