/*
 * Supplies the arithmetic behind chart axis ticks: measuring a date span in a unit, choosing a
 * tick unit from a span, rounding a numeric interval to a round step, and mapping units and
 * date-pattern letters to java.util.Calendar fields. Callers reach it through getInstance, and the
 * methods keep no state between calls beyond the name table. Unit codes 0 to 5 stand for year,
 * month, day, hour, minute and second throughout.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.pageelements.charting.DateTimeType;

import java.util.Calendar;

public class AxisTickCalculator {

	private static String[] strings = new String[2];
	private static AxisTickCalculator instance = null;
	
	 static {
		 	strings[0] = decodeString(toCharArray(""));
		 	strings[1] = decodeString(toCharArray(""));
		 }
		 
	private static char[] toCharArray(String string) {
	     char[] c = string.toCharArray();
	     if (c.length == 1) {
	    	 c[0] = (char)(c[0] ^ 30);
	     }
	     return c;
	  }
	   
	private static String decodeString(char[] c) {
	      final int len = c.length;
	      for (int i = 0; len > i; i++) {
	         char temp = c[i];
	         int x;
	         switch (i % 5) {
	         case 0: x = 13; break;
	         case 1: x = 44; break;
	         case 2: x = 118; break;
	         case 3: x = 107; break;
	         default: x = 30; break;
	         }
	         c[i] = (char)(temp ^ x);
	      }
	      return new String(c).intern();
	  }
	 
	/**
	 * The instance is created on the first call and the same object is returned afterwards.
	 */
	public static AxisTickCalculator getInstance() {
		if (instance == null) {
			instance = new AxisTickCalculator();
		}
		return instance;
	}
	
	 /**
	  * Divides date1 minus date2, in milliseconds, by a fixed unit length, so a year is 365 days
	  * and a month 30 days; a 45-day span in months gives 1.5. The result is negative when date1
	  * is earlier, and UNDEFINED or an unmatched code yields 0.
	  */
	 public double diffInUnits(Calendar date1, Calendar date2
			 		   ,DateTimeType dateTimeType) {
			 double difference = 0;
			 if (dateTimeType != DateTimeType.UNDEFINED) {
				 switch (dateTimeType.getValue()) {
				 case 0: // year
				     difference = (date1.getTimeInMillis() - date2.getTimeInMillis())/31536000000d;
				     break;
				 case 1: // month
				     difference = (date1.getTimeInMillis() - date2.getTimeInMillis())/2592000000d;
				     break;
				 case 2: // day
				     difference = (date1.getTimeInMillis() - date2.getTimeInMillis())/86400000d;
				     break;
				 case 3: // hour
				     difference = (date1.getTimeInMillis() - date2.getTimeInMillis())/3600000d;
				     break;
				 case 4: // minute
				     difference = (date1.getTimeInMillis() - date2.getTimeInMillis())/60000d;
				     break;
				 case 5: // second
				     difference = (date1.getTimeInMillis() - date2.getTimeInMillis())/1000d;
				     break;
				 }
			 }
			 return difference;
		}
		
		/**
		 * Picks a power of ten, or 5 or 2 times the next lower power, whichever splits the input
		 * into nearest ten pieces. For 37 the candidates are 10, 5 and 2, giving 3.7, 7.4 and 18.5
		 * pieces, so 5 wins. A fraction is first scaled up by its count of decimal digits, so 0.25
		 * becomes 25, yields 2, and is scaled back to 0.02.
		 */
		public float niceNumber(float givenNum){
			float num = givenNum;
			if(num > 0 && num < 1){
			  num = num*( (int)(Math.pow(10.0, String.valueOf(num).substring(String.valueOf(num).indexOf('.')+1).length())));
			}
			int size = 0;
			if(num > 0){			
				size = String.valueOf(Math.round(num)).length();
			}
			float div1 = (float)Math.pow(10.0, size-1);
			float div2 = 5.0F * (float)Math.pow(10.0, size-2);
			float div3 = (float)Math.pow(10.0, size-2) * 2.0F;
			float div1a = Math.abs(num/div1 - 10);
			float div2a = Math.abs(num/div2 - 10);
			float div3a = Math.abs(num/div3 - 10);
			float calc = Math.min(Math.min(div1a, div2a),div3a);
			// the first candidate closest to 10 wins
			if(calc == div1a){
			    num = div1;
			} else if(calc == div2a){
				num = div2;
			} else if(calc == div3a){
				num = div3;
			} else {
				num = 0;
			}
			
			if(givenNum > 0 && givenNum < 1){
			  num = num/((float)(Math.pow(10.0, String.valueOf(givenNum).substring(String.valueOf(givenNum).indexOf('.')+1).length())));
			} 
			return num;
	   }
	   
		// Calendar field of the given unit
		public int getStep(DateTimeType dtType) {
			// The literals equal Calendar.YEAR, MONTH, DATE, HOUR, MINUTE and SECOND, so UNDEFINED
			// falls back to YEAR, and hour never becomes HOUR_OF_DAY as it can in getFieldCode.
			int step = 1;
			if (dtType != DateTimeType.UNDEFINED) {
			 switch (dtType.getValue()) {
			 case 1:  
				 step = 2;
				 break;
			 case 2:
				 step = 5;
				 break;
			 case 3:
				 step = 10;
				 break;
			 case 4:
				 step = 12;
				 break;
			 case 5:
				 step = 13;
				 break;
			}
			}
			return step;
		}
		 /**
		  * A null dtType yields 0. For hour, getPatternLength picks between the 12-hour HOUR and
		  * the 24-hour HOUR_OF_DAY.
		  */
		 public int getFieldCode(DateTimeType dtType, String pattern) {
			 int field = 0;
			 if (dtType == null) return field;
			 switch (dtType.getValue()) {
			 case 0:
				 field = Calendar.YEAR;
				 break;
			 case 1:
				 field = Calendar.MONTH;
				 break;
			 case 2:
				 field = Calendar.DATE;
				 break;
			 case 3:
				 field = getPatternLength(pattern);
				 break;
			 case 4:
				 field = Calendar.MINUTE;
				 break;
			 case 5:
				 field = Calendar.SECOND;
				 break;
			 }
			 return field;
		 }
	
		/**
		 * Reads the unit's field from dt, so for the same pattern the hour case matches
		 * getFieldCode. UNDEFINED returns 0.
		 */
		public int getFieldValue(DateTimeType dtType, Calendar dt, String pattern) {
			int value = 0;
			if (dtType == DateTimeType.UNDEFINED) return value;
			switch (dtType.getValue()) {
			case 0:
				value = dt.get(Calendar.YEAR);
				break;
			case 3:
				 value = dt.get(getPatternLength(pattern));
				 break;
			case 4:
				 value = dt.get(Calendar.MINUTE);
				 break;
			case 1:
				value = dt.get(Calendar.MONTH);
				break;
			case 2:
				value = dt.get(Calendar.DAY_OF_MONTH);
				break;
			case 5:
				value = dt.get(Calendar.SECOND);
				break;
			}
			return value;
		}
		
		/**
		 * Takes the day-level field from the first pattern letter. A null pattern or any other
		 * letter yields 5, the value of Calendar.DATE.
		 */
		int patternToField(String pattern) {
			int field = 5;
			if (pattern == null) {
				String label = strings[0];
				return field;
			}
			switch (pattern.charAt(0)) {
			case 'w':
				field = Calendar.WEEK_OF_YEAR;
				break;
			case 'W':
				field = Calendar.WEEK_OF_MONTH;
				break;
			case 'D':
				field = Calendar.DAY_OF_YEAR;
				break;
			case 'd':
				field = Calendar.DAY_OF_MONTH;
				break;
			case 'F':
				field = Calendar.DAY_OF_WEEK_IN_MONTH;
				break;
			case 'E':
				field = Calendar.DAY_OF_WEEK;
				break;
			default:
				break;
			}
			return field;
		}
		
		/**
		 * Any unlisted letter leaves the result null.
		 */
		DateTimeType charToDateTimeType(char symbol) {
			DateTimeType dt = null;
			switch (symbol) {
			case 'y':
				dt = DateTimeType.YEAR;
				break;
			case 'M':
				dt = DateTimeType.MONTH;
				break;
			case 'w':
			case 'W':
			case 'D':
			case 'd':
			case 'E':
			case 'F':
				dt = DateTimeType.DAY;
				break;
			case 'h':
			case 'H':
			case 'k':
			case 'K':
				dt = DateTimeType.HOUR;
				break;
			case 'm':
				dt = DateTimeType.MINUTE;
				break;
			case 's':
				dt = DateTimeType.SECOND;
				break;
			}  
			return dt;
		}	
		
		/**
		 * Returns the largest unit whose fixed length the span reaches; a 40-day span gives MONTH.
		 * Spans under one second, including negative ones, give UNDEFINED.
		 */
		public DateTimeType getTickType(Calendar firstDate, Calendar lastDate) {
			long diff = firstDate.getTimeInMillis() - lastDate.getTimeInMillis();
			DateTimeType result = DateTimeType.UNDEFINED;
			if (diff >= 31536000000l) {
			       return DateTimeType.YEAR;
			}
			if (diff >= 2592000000l) {
				return DateTimeType.MONTH;
			}
			if (diff >= 86400000) {
			    return DateTimeType.DAY;
			}
			if (diff >= 3600000) {
			    return DateTimeType.HOUR;    
			}
			if (diff >= 60000) {
			    return DateTimeType.MINUTE;
			}
			if (diff >= 1000) {
			    result = DateTimeType.SECOND;
			}
			return result;
		}
		
		// Returns Calendar.HOUR (10) or Calendar.HOUR_OF_DAY (11) depending on the pattern
		int getPatternLength(String pattern) {
			int result = 11;
			if (pattern != null) {
				if (!pattern.startsWith("") && !pattern.startsWith("")
						&& (pattern.startsWith("") || pattern.startsWith(""))) {
					result = 10;
				}
			} else {
				String label = strings[1];
			}
			return result;
		}	
}
