/*
 * Small conversions between text fields, "HH:MM" strings and minute counts, using -1 or 0 for
 * blank input.
 */
package com.lanvonia.weeklyhours.utils;

import android.widget.EditText;

public class Util {
	public static int textToInt(EditText h) {
		String text = h.getText().toString();
		int hours = 0;
		if (text.length() > 0){
			// Non-numeric text throws NumberFormatException; only empty text maps to 0.
			hours = Integer.parseInt(text);
		}
		return hours;
	}
	
	public static int[] getTime(int mins)
	{
		int[] res = new int[2];
		if (mins == -1)
		{
			res[0] = -1;
			res[1] = -1;
		}
		else
		{
			// Integer division truncates toward zero, so -90 gives {-1, 30} through Math.abs. Only
			// exactly -1 is treated as unset.
			res[0] = mins / 60; //hours
			res[1] = (int) Math.abs(mins - (res[0] * 60)); //minutes
		}
		return res;
	}
	public static int getMinutes(String number) {
		int i = -1;
		// Blank input and "00:00" both return -1, so zero time cannot be told apart from unset.
		// "07:45" gives 465.
		if (!number.equals("") && !number.equals("00:00"))
		{
			String[] str = number.split(":");
			int h = Integer.parseInt(str[0]) ;
			int m = Integer.parseInt(str[1]) ;
			i = h * 60 + m;
		}
		
		return i;
	}
	public static int getInt(String numberFromHour) {
		int i = 0;
		if (!numberFromHour.equals("") && !numberFromHour.equals("00:00"))
			i = Integer.parseInt(numberFromHour);
		return i;
	}
	/**
	 * Only left-pads with zeros, so "5" becomes "05". Strings already at count length or longer
	 * pass through unchanged.
	 */
	public static String trim(String time, int count) {
		while (time.length() < count)
			time = "0" + time;
		return time;
	}
}
