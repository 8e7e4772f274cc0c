/*
 * Lets a fragment ask its host activity to act, given either a numeric or a text action code.
 */
package com.valnobex.Interface;

/**
 * Fragment与父Activity进行交互
 */
public interface AFBridge {

	void parentDoThis(int Action);

	void parentDoThis(String Action);
}
