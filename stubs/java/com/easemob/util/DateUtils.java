// Stand-in for the Easemob chat SDK 2.x com.easemob.util.DateUtils: "HH:mm" for today, else
// "MM-dd HH:mm".
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static String getTimestampString(Date date) {
		String day = new SimpleDateFormat("yyyy-MM-dd").format(date);
		boolean today = day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm").format(date);
	}
}
