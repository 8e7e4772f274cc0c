/*
 * Data holder for a book entry with its order, open flag, price and a list of HotPointInfo catalog
 * items.
 */
package com.valnobex.replace.bean;

import java.util.List;

//案例下的关键字实体类
public class CatalogMessageTwo {
    public String bookName;
    public int catalogId;
    public int displayOrder;
    public int id;
    public String isOpen;
    public int price;
    public List<HotPointInfo> catalogList;
}
