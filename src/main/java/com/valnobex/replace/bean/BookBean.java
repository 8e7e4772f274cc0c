/*
 * Plain public fields for one catalog entry: id, name, price, counters, content text and image
 * path.
 */
package com.valnobex.replace.bean;

public class BookBean {

    public int catalogId;
    public String catalogName;
    public int catalogPrice;
    public int clicksNum;
    public int collectNum;
    public String content;
    public String imagePath;
    public int praiseNum;
    public int videoNum;
}
