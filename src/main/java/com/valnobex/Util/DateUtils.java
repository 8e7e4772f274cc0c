/*
 * Converts between epoch milliseconds and date strings with SimpleDateFormat; getTheDatetime
 * chains getTodayDate and the two-argument getLongFormat to get today's date as milliseconds.
 */
package com.valnobex.Util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public  static String formatDate(long time,String dateFormat){
		String timeStr;
		//其中dateFormat为日期格式，自己设置比如"yyyy-MM-dd HH:mm:ss"等
		SimpleDateFormat simple = new SimpleDateFormat(dateFormat,Locale.getDefault());
		 timeStr = simple.format(time);
		 return timeStr;
	}
	
	public static  String getTodayDate() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so 1 is added; neither month nor day is zero-padded, so
		// month 3 and day 5 come out as "-3-5".
		month += 1;
		return year + "-" + month + "-" + day;
	}
	public static long getLongFormat(String date,String format) {
		// Stays 0 when parsing fails, so 0 also serves as the error result.
		long timeLong = 0;
		DateFormat df2 = new SimpleDateFormat(format);
		Date date2;
		try {
			date2 = df2.parse(date);
			timeLong = date2.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeLong;
	}
	/**
	 * Zero-pads month and day of a three-part string, so "-3-5" becomes "-03-05"; empty input or
	 * any other part count returns null.
	 */
	public static String getLongFormat(String date) {
		String dateFormat = null;
		if(!TextUtils.isEmpty(date)){
			String[] dateStr = date.split("-");
			if(dateStr.length == 3){
				String year = dateStr[0];
				String m = dateStr[1];
				String day = dateStr[2];
				if(m.length() == 1){
					m = "0"+m;
				}
				if(day.length() == 1){
					day = "0"+day;
				}
				dateFormat =  new StringBuilder(year).append("-").append(m).append("-").append(day).toString();
			}
		}
		return dateFormat;
		
	}

	/**
	 * 取得当前日期，长整型
	 */
	public static long getTheDatetime() {
		String date = DateUtils.getTodayDate();
		L.i("date-->" + date);
		long time = DateUtils.getLongFormat(date, "yyyy-MM-dd");
		return time;
	}
	
}
