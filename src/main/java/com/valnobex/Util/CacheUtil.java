/*
 * Stores one object per key in the private preferences file "base64": setCache Java-serializes the
 * object, turns the bytes into a Base64 string and commits it, and getCacheObject reverses those
 * steps. The value must be Serializable for writeObject to succeed.
 */
package com.valnobex.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 类描述: 简单对象存储 type:SP
 */
public class CacheUtil<T> {

	private String CACHE_FILE = "cache_file";


	public void setCache(Context mContext, String KEY, T user) {
		// A null key, value or context returns early and leaves the store unchanged.
		if(KEY==null||user==null||mContext==null) return;
		SharedPreferences preferences = mContext.getSharedPreferences(
				"base64", Context.MODE_PRIVATE);
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos=new ObjectOutputStream(baos);
			oos.writeObject(user);
			String oAuth_Base64 = new String(Base64.encode(baos.toByteArray()));//利用Base64,吧我们对象序列化的byte数组进行转化
			// commit writes synchronously, so the value can be read as soon as this returns.
			preferences.edit().putString(KEY, oAuth_Base64).commit();
		} catch (IOException e) {  
		}
		Log.i("ok", "存储成功");
	}

	public T getCacheObject(Context mContext, String KEY) {
		if(KEY==null||mContext==null) return null;
		Object object=null;
		SharedPreferences preferences = mContext.getSharedPreferences(
				"base64", Context.MODE_PRIVATE);
		String productBase64 = preferences.getString(KEY, "");
		//读取byte数组
		byte[] base64=Base64.decode(productBase64);
		ByteArrayInputStream bais=new ByteArrayInputStream(base64);
		try {
			//封装到ObjectInputStream
			ObjectInputStream bis=new ObjectInputStream(bais);
			try {
				//再通过readObject()取出数据
				object = bis.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 // Any read or class-lookup failure leaves object null; the unchecked cast means a stored
		 // object of another type fails only where the caller uses it as T.
		 return (T) object;

	}


}
