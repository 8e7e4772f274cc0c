/*
 * Opens a file from assets and reads it with an XmlPullParser, mapping each class element's id
 * attribute to its text in a TreeMap sorted by id.
 */
package com.valnobex.Util;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * 解析assets中的分类文件: <catalog><class id="...">名称</class>...</catalog>
 */
public class XmlParser {

	public InputStream getInputStreamFromAssets(Context context, String fileName) {
		try {
			return context.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** id -> 名称 **/
	public Map<String, String> Parser(InputStream is) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && "class".equals(parser.getName())) {
					// nextText moves to the element's end tag; a later element with the same id
					// overwrites an earlier one.
					map.put(parser.getAttributeValue(null, "id"), parser.nextText());
				}
				eventType = parser.next();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
