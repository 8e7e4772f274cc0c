/*
 * Contract for the welcome screen's view: the caller can open the next screen by an int code, show
 * a toast, or close the screen.
 */
package com.valnobex.viewAble;

/**
 * 只能实现当前activity的接口
 */
public interface WelcomeViewAble {
    /**
     * @param at
     * 跳转至下一个activity,constant:
     *                     HomeActivity->{@link #HOMEACTIVITY}
     *                     GuideActivity->{@link #GUIDACTIVITY}
     */
    public void startToActivity(int at);
    public void showToast(String text);
    /**
     * These are the codes startToActivity accepts: 0 for the home screen and 1 for the guide
     * screen.
     */
    public final static int HOMEACTIVITY =0x00;
    public final static int GUIDACTIVITY =0x01;
    public void exitTheActivity();
}
