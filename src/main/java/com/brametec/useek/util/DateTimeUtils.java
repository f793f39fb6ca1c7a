/*
 * Formats and compares times with SimpleDateFormat in the default time zone, building a new
 * formatter on each call. formatRelativeTime parses a "yyyy-MM-dd HH:mm" string and turns its age
 * into an hours, minutes or just-now label, or falls back to part of the input string.
 */
package com.brametec.useek.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
	
	/**
	 * timestamp is in seconds and is multiplied by 1000 for Date; a null pattern becomes
	 * "yyyy-MM-dd HH:mm".
	 */
	public static String formatTimestamp(String pattern, long timestamp){
		if (pattern==null) {
			pattern = "yyyy-MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern).format(new Date((long) timestamp * 1000));
	}
	
	
	
	/** The days, hours, minutes and seconds in a span of milliseconds. */
	public static long[] toTimes(long millis) {
		// Example: 90061000 ms is 90061 s, giving {1, 1, 1, 1}.
		long seconds = millis / 1000;
		return new long[] { seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60 };
	}

	public static String formatDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
	
	public static String getCurrentDate(){
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
	}
	
	public static String getCurrentDateTime(){
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
	}
	public static String getCurrentShortDateTime(){
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
	}
	
	public static String getFileTimestamp()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmm");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
	
	public static String getDatePrefix(String format){
		// Keeps the first ten characters, the "yyyy-MM-dd" part; shorter input throws
		// StringIndexOutOfBoundsException.
		return format.substring(0,10);
	}
	/**
	 * argDuration is in seconds. Example: 3725 gives "01:02:05"; 125 gives "00:02:05", cut to
	 * "02:05".
	 */
	static public String formatDuration(int argDuration)
	{
		long hour = argDuration / 3600;
		long mint = (argDuration - hour * 3600) / 60;
		long sec = argDuration - hour * 3600 - mint * 60;
		String ret = hour < 10 ? "0" + hour : "" + hour;
		ret += mint < 10 ? ":0" + mint : ":" + mint;
		ret += sec < 10 ? ":0" + sec : ":" + sec;
			
		// without hours only "mm:ss" is returned
		return  hour > 0 ? ret : ret.substring(ret.indexOf(':') + 1); 
	}
	
	/**
	 * Both dates are truncated to local midnight, so the result is the whole-day gap in seconds,
	 * negative when date2 is earlier; consecutive days give 86400 unless a daylight-saving shift
	 * falls between them.
	 */
	public static int secondsBetweenDays(Date date1, Date date2)
	{
		
	         Calendar cal = Calendar.getInstance();
	         cal.setTime(date1);
	         cal.set(Calendar.HOUR_OF_DAY, 0);
	         cal.set(Calendar.MINUTE, 0);
	         cal.set(Calendar.SECOND, 0);
	         cal.set(Calendar.MILLISECOND, 0);
	         Calendar cal2 = Calendar.getInstance();
	         cal2.setTime(date2);
	         cal2.set(Calendar.HOUR_OF_DAY, 0);
	         cal2.set(Calendar.MINUTE, 0);
	         cal2.set(Calendar.SECOND, 0);
	         cal2.set(Calendar.MILLISECOND, 0);

	         return (int) ((cal2.getTime().getTime() - cal.getTime().getTime()) /1000);
	            
	}
	
	public static String formatRelativeTime(String createTime){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		String result = "";
		try {
			date = format.parse(createTime);
			Date curDate=new Date(System.currentTimeMillis());
			
			long diff = curDate.getTime() - date.getTime();
			// diff is in milliseconds and days, hours and minutes are peeled off in turn; 5400000
			// ms gives 0 days, 1 hour, 30 minutes.
			long days = diff / (1000 * 60 * 60 * 24);  
			long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);  
			long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);

			long seconds=diff/1000-days*24*60*60-hours*60*60-minutes*60;
			// An age of a day or more shows the input from index 5, dropping the "yyyy-" prefix; a
			// future time yields non-positive parts and reads as "刚刚".
			if (days > 0) {
					result = createTime.substring(5, createTime.length());
			}else{
				if(hours>0){
					result =hours+"小时前";
				}else if(minutes>0){
					result =minutes +"分钟前";
				}else{
					result="刚刚";
				}
			}
			
			
		} catch (ParseException e) {
			Log.i("TAG","获取时间出错：！");
			e.printStackTrace();
			// Unparsable input falls back to its first ten characters, which throws if the string
			// is shorter.
			result=createTime.substring(0,10);
		}
		return result;
	}

	
	
}
