/*
 * Holds one product or article record, and equality and hashing use only its id and title.
 */
package com.valnobex.Bean;

public class ProductBean {

    public int id;
    public long createTime;
    public String remark;
    public String imgsrc;
    public String createTimeString;
    public String imgiconSrc;
    public String content;
    public int viewCount;
    public String showAddress;
    public String isAppDiscover;
    public String isAppIndex;
    public String title;
    public String activeType;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires exactly the same runtime class, so no subclass instance equals a plain
        // ProductBean.
        if (obj == null || getClass() != obj.getClass()) return false;

        ProductBean productBean = (ProductBean) obj;

        if (id != productBean.id) return false;
        return title != null ? title.equals(productBean.title) : productBean.title == null;

    }

    @Override
    public int hashCode() {
        // Combines id and title, so beans that are equal also hash equally; for example, id 2 with
        // a null title gives 31*2 + 0 = 62.
        int result = id;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }
}
