/*
 * Wraps keyList, a list of CatalogMessageTwo entries that each carry their own catalog items.
 */
package com.valnobex.replace.bean;

import java.util.List;

public class TwoHomeBean {
    public List<CatalogMessageTwo> keyList;
}
