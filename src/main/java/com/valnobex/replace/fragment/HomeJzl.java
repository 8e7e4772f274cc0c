/*
 * A home page that uses HomeBase's layout, requests and views unchanged.
 */
package com.valnobex.replace.fragment;

public class HomeJzl extends HomeBase
{
    @Override
    protected void initView()
    {
        super.initView();
    }

}
