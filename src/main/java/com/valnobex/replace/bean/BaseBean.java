/*
 * Generic envelope: ACT, code and message strings, with a typed payload in date.
 */
package com.valnobex.replace.bean;

public class BaseBean<T> {
    public String ACT;
    public String code;
    public String message;
    public T date;
}
