package com.valnobex.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail for one video plus its ordered images, read with public fields (same JSON as VideoDetail).
 */
public class VideoInfo implements Serializable {

    public VideoBean videoBean;
    public List<ImageList> imgList;

    public static class ImageList implements Serializable {
        /**
         * This is the order to show the image in. imgList is not sorted by it here.
         */
        public int displayOrder;
        public String imgSrc;
        public int videoId;

        public String getImgSrc() {
            return imgSrc;
        }
    }
}
