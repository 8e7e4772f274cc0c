/*
 * Holds a list of ZhongLianActivityBean items in the field data.
 */
package com.valnobex.replace.bean;

import com.valnobex.Bean.ZhongLianActivityBean;

import java.util.List;

public class ActivtesBean {
    List<ZhongLianActivityBean> data;
}
