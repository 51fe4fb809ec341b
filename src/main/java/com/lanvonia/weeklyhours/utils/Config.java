/*
 * Holds the app's static constants: preference key names, file and folder names built from TAG,
 * and a shared Context slot. The paths are built once, when the class loads, from the external
 * storage root. DIR_LOG and LOG_ZIP build on APP_HOME in the order they are declared.
 */
package com.lanvonia.weeklyhours.utils;

import android.content.Context;
import android.os.Environment;

public class Config {

	public final static String PREF_VERSION = "PREF_VERSION";
	public static String TAG = "WEEKLYHOURS";
	/**
	 * This is evaluated when the class is initialized. Static fields initialize in the order they
	 * appear, so DIR_LOG and LOG_ZIP can use this value only because they come after it.
	 */
	public static String APP_HOME = Environment.getExternalStorageDirectory()
			.getPath() + "/" + TAG;
	public final static String PREF_FILE = TAG + "_PREF";
	final public static String DB_NAME = TAG + ".db";
	public static String DIR_LOG = APP_HOME + "/Log";
	public static String LOG_ZIP = DIR_LOG + TAG + "/_log.zip";
	public static String DIALOG ="0";
	public static String DAYS_PER_WORK_WEEK = "DAYS_PER_WORK_WEEK";
	public static String NAMES = "NAMES";
	public static String WEEK_BEGINS_ON = "WEEK_BEGINS_ON";
	public static String NOMBER_OF_WEEKS = "NOMBER_OF_WEEKS";
	public static String DAY_FORMAT = "DAY_FORMAT";
	public static String BI_MONTHLY_PAY = "BI_MONTHLY_PAY";
	/**
	 * Starts as null, and nothing in this class assigns it.
	 */
	public static Context context = null;


}
