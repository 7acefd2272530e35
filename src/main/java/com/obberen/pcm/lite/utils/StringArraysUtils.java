package com.obberen.pcm.lite.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class StringArraysUtils {
	
	private static final String TAG = "StringArrayUtils";
	private static boolean debug = false;
	private static String delimiter = ";";
	
	/**
	 * Converts String to Array Strings split by ;
	 * @param inpString
	 * @return
	 */
	public static String[] str2arr(String inpString){
		// A null input yields an empty array, never null.
		String[] res = new String[0];
		if(inpString != null){
			ArrayList<String> temp = new ArrayList<String>();
			// StringTokenizer skips empty tokens: "a;;b" gives {"a","b"}, and "" gives {}.
			StringTokenizer tok = new StringTokenizer(inpString, delimiter);
			while(tok.hasMoreTokens()){
				temp.add(tok.nextToken());
			}
			res = temp.toArray(res);
		}
		return res;
	}
	
	/**
	 * Prints given array
	 */
	private static void prnArray(String[] strArray){
		Log.w(TAG,"Array length: "+ strArray.length);
		for(String val : strArray){
			Log.w(TAG,"val: "+ val);
		}
	}
	
	/**
	 * Converts String Array to one String split by ;<br>
	 * @param inpArray
	 * @return
	 */
	public static String arr2str(String[] inpArray){
		// A null array gives "". Elements are joined with ";", so {"a","b"} gives "a;b". Elements
		// that are empty or contain ";" do not split back to the same array in str2arr.
		String res = "";
		if(inpArray != null){
			boolean first = true;
			StringBuilder sb = new StringBuilder();
			for(String val : inpArray){
				if(first){
					first = false;
				}else{
					sb.append(delimiter);
				}
					sb.append(val);
			}
			res = sb.toString();
		}
		return res;
	}
}
