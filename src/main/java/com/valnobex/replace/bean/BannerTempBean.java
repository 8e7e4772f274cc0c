/*
 * Wraps a public list of BannerMessage entries in the field list.
 */
package com.valnobex.replace.bean;

import java.util.ArrayList;

public class BannerTempBean {
    public ArrayList<BannerMessage> list;
}
