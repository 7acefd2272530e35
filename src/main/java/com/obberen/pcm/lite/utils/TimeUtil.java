/*
 * Converts between an hour-and-minute pair and a millisecond count.
 */
package com.obberen.pcm.lite.utils;

public class TimeUtil {
	
	public static long timeInMillisec(int HourOfDay, int minute){
		long milliseconds = HourOfDay * 60 *60 *1000 + minute * 60 * 1000;
		return milliseconds;
	}
	
	public static int[] timeFromMillisec(long milliseconds){
		int[] time = new int[2];
		// Hours do not wrap at 24: 90,000,000 ms gives 25 hours, 0 minutes.
		time[0] = (int) (milliseconds / 1000 / 3600); //Hours
		time[1] = (int) (milliseconds / 1000 / 60 % 60); //Minutes
		return time;
	}

}
