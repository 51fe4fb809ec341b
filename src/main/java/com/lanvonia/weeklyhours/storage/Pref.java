/*
 * Wraps one SharedPreferences file behind static getters and putters. Every get and put goes
 * through mPref, which only the constructor assigns, so a Pref must be constructed before any
 * static call. Each put sets the update flag and commits at once. saveDay and loadDay use makeTag
 * to write and read the seven values of a DayModel as separate keys.
 */
package com.lanvonia.weeklyhours.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvonia.weeklyhours.utils.Config;

public class Pref {
    /**
     * Set to true by every put and never reset in this class. isUpdate reports it.
     */
    private static boolean update = false;

    public enum SaveParameters {
        PREF_DAY_PER_WEEK, PREF_LAST_DAY_PER_WEEK, PREF_DAY_NAMES_TYPE, PREF_LAST_DAY_NAMES_TYPE, PREF_DAY_WEEK_BEGIN, PREF_LAST_DAY_WEEK_BEGIN,
        PREF_WEEK_COUNT, PREF_LAST_WEEK_COUNT, PREF_MODE, PREF_BREAK1, PREF_BREAK2, PREF_OVERTIME_TYPE, PREF_OVERTIME_RATE, PREF_OVERTIME_HOURS, OVERTIME_TYPE, COMMENTS, PREF_SELECTED_CURRENCY,
        PREF_CURENT_CURRENCY, PREF_LAST_CURENT_CURRENCY, PREF_BIGWEEK, PREF_LAST_BIGWEEK, PREF_HOURS_FORMATE, PREF_GRAND_TOTAL, PREF_HOURLY_RATE, PREF_TOTAL_PAY, PREF_OVERTIME_NONE}

    ;

    public static boolean Changes = false;
    /**
     * Assigned only by the constructor. Every accessor below reads and writes through it.
     */
    private static SharedPreferences mPref;
    private static SharedPreferences sharedPreferences = null;

    public static void openPref(Context context) {

        sharedPreferences = context.getSharedPreferences(Config.PREF_FILE, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String name, boolean val) {
        update = true;
        // commit() writes synchronously, so each put waits for the write before returning.
        mPref.edit().putBoolean(name, val).commit();
    }

    public static boolean getBoolean(String name, boolean defVal) {
        return mPref.getBoolean(name, defVal);
    }

    public static boolean isUpdate() {
        return update;
    }

    /**
     * Binds the shared mPref field for all static calls. Constructing again just rebinds it to the
     * same file.
     */
    public Pref(Context context) {
        mPref = context.getSharedPreferences("com.lanvonia.weeklyhours", Context.MODE_PRIVATE);
    }

    public static void putInt(SaveParameters name, int number) {
        putInt(name.toString(), number);
    }

    private static void putInt(String name, int number) {
        update = true;
        mPref.edit().putInt(name, number).commit();
    }

    /**
     * A missing key reads as -1 here, the same sentinel loadDay uses for unset times.
     */
    public static int getInt(SaveParameters name) {
        return getInt(name.toString(), -1);
    }

    private static int getInt(String name) {
        return getInt(name, -1);
    }

    public static int getInt(String name, int defVal) {
        return mPref.getInt(name, defVal);
    }

    public static int getInt(SaveParameters name, int defVal) {
        return getInt(name.toString(), defVal);
    }

    public static void putFloat(SaveParameters name, float val) {
        update = true;
        mPref.edit().putFloat(name.toString(), val).commit();
    }

    public static void putString(String name, String val) {
        update = true;
        mPref.edit().putString(name, val).commit();
    }

    /**
     * A missing key reads as "00:00", which loadDay relies on for a row's result.
     */
    public static String getString(String name) {
        return mPref.getString(name, "00:00");
    }

    public static String getString(String name, String val) {
        return mPref.getString(name, val);
    }

    /**
     * A missing float reads as 0, so an unset overtime rate makes calc's overtime terms 0.
     */
    public static float getFloat(SaveParameters name) {
        return mPref.getFloat(name.toString(), 0);
    }

    //day
    public static void saveDay(DayModel day) {
        // Seven separate commits, one per TimeTags value. The row is not written as a single unit.
        String tag = makeTag(day.getWeekNumber(), day.getDayID(), day.getLineNumber(), DayModel.TimeTags.HoursFrom);
        putInt(tag, day.getTimeHoursFrom());

        tag = makeTag(day.getWeekNumber(), day.getDayID(), day.getLineNumber(), DayModel.TimeTags.MinutesFrom);
        putInt(tag, day.getTimeMinutesFrom());

        tag = makeTag(day.getWeekNumber(), day.getDayID(), day.getLineNumber(), DayModel.TimeTags.HoursTo);
        putInt(tag, day.getTimeHoursTo());

        tag = makeTag(day.getWeekNumber(), day.getDayID(), day.getLineNumber(), DayModel.TimeTags.MinutesTo);
        putInt(tag, day.getTimeMinutesTo());

        tag = makeTag(day.getWeekNumber(), day.getDayID(), day.getLineNumber(), DayModel.TimeTags.AMPMFrom);
        putInt(tag, day.getAmPmFrom());

        tag = makeTag(day.getWeekNumber(), day.getDayID(), day.getLineNumber(), DayModel.TimeTags.AMPMTo);
        putInt(tag, day.getAmPmTo());

        tag = makeTag(day.getWeekNumber(), day.getDayID(), day.getLineNumber(), DayModel.TimeTags.Result);
        putString(tag, day.getResult());

    }

    /**
     * Returns null only when all four time keys are missing or hold -1. The AM/PM values default
     * to 0 and the result to "00:00". A row saved with hours 9 and 5 and minutes 0 comes back as a
     * DayModel even if its result key is absent.
     */
    public static DayModel loadDay(int weekNumber, int dayID, int lineNumber) {
        DayModel day = null;

        int timeHoursFrom;
        int timeMinutesFrom;
        int timeHoursTo;
        int timeMinutesTo;
        int timeAmPmFrom;
        int timeAmPmTo;
        String result;

        timeHoursFrom = getInt(makeTag(weekNumber, dayID, lineNumber, DayModel.TimeTags.HoursFrom), -1);
        timeMinutesFrom = getInt(makeTag(weekNumber, dayID, lineNumber, DayModel.TimeTags.MinutesFrom), -1);
        timeHoursTo = getInt(makeTag(weekNumber, dayID, lineNumber, DayModel.TimeTags.HoursTo), -1);
        timeMinutesTo = getInt(makeTag(weekNumber, dayID, lineNumber, DayModel.TimeTags.MinutesTo), -1);
        timeAmPmFrom = getInt(makeTag(weekNumber, dayID, lineNumber, DayModel.TimeTags.AMPMFrom), 0);
        timeAmPmTo = getInt(makeTag(weekNumber, dayID, lineNumber, DayModel.TimeTags.AMPMTo), 0);
        result = getString(makeTag(weekNumber, dayID, lineNumber, DayModel.TimeTags.Result));

        if (timeHoursFrom != -1 || timeMinutesFrom != -1 ||
                timeHoursTo != -1 || timeMinutesTo != -1) {

            day = new DayModel(weekNumber, dayID, lineNumber, timeHoursFrom, timeMinutesFrom, timeHoursTo,
                    timeMinutesTo, result, timeAmPmFrom, timeAmPmTo);
        }
        return day;
    }

    /**
     * Joins the numbers with no separator, so makeTag(1, 2, 3, HoursFrom) gives "tag123HoursFrom".
     */
    public static String makeTag(int weekNumber, int dayID, int lineNumber, DayModel.TimeTags timeTag) {
        return "tag" + weekNumber + dayID + lineNumber + timeTag.toString();
    }
}
