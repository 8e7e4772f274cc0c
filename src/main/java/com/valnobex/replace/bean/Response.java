/*
 * Generic result handed to AppApi callbacks: page number, integer code, ACT, message and a typed
 * payload in date.
 */
package com.valnobex.replace.bean;

public class Response<T> {
    public String PAGENUM;
    public int code;
    public String ACT;
    public String message;
    public T date;
}
