/*
 * Holds a title, class name, time and image id, filled through one of two constructors.
 */
package com.valnobex.Bean;

public class Bean {


	public String Title;
    public String mClass;
    public String time;
    public int imageid;

    /**
     * The rmb argument is stored as Title.
     */
    public Bean(String rmb, String mClass, String time, int imageid){
    this.Title = rmb;
     this. mClass = mClass;
    this. time = time;
     this.imageid = imageid;
    }

    /**
     * Leaves mClass and time null and imageid at 0.
     */
    public Bean(String title) {
        this.Title = title;
    }


}
