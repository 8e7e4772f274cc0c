/*
 * Declares an empty class with no fields or methods.
 */
package com.valnobex.Manage;

public class parseManage {
}
