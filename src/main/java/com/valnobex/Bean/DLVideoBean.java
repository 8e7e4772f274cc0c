/*
 * Extends VideoBean with a video URL and download size and state fields.
 */
package com.valnobex.Bean;

public class DLVideoBean extends VideoBean{

    public String videoUrl;

    /**
     * Uses VideoBean's implicit no-argument constructor, so equality still depends only on the
     * inherited title.
     */
    public DLVideoBean(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public  long fileSize;
    public  long downloadSize;
    public  String downloadState;
}
