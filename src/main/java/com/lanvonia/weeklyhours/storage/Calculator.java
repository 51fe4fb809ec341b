/*
 * Turns the time rows of each week into worked minutes and pay. calc walks weeks, days and rows in
 * order, asks calcLineResult for each row's span, subtracts the configured break, writes the row's
 * result back onto its TimeLine, and adds the minutes to one running total kept across all weeks.
 * Pay follows the overtime type read from Pref: a per-day threshold (1), a per-week threshold (2),
 * or straight time for type 0 or when the none flag is set. Every setting is read through Pref, so
 * its SharedPreferences must be in place before any call.
 */
package com.lanvonia.weeklyhours.storage;

import com.lanvonia.weeklyhours.ui.Day;
import com.lanvonia.weeklyhours.ui.ExpandableWeek;
import com.lanvonia.weeklyhours.ui.TimeLine;
import com.lanvonia.weeklyhours.utils.Util;

import java.util.ArrayList;

public class Calculator {
    public static int MAX_WEEK_COUNT = 2;
    /**
     * Evaluated once, when the class loads, so Pref must already hold its SharedPreferences by
     * then. Big-week setting 1 or 2 (1 to 15, 16 to 31) gives 16 days, anything else 7.
     */
    public static int MAX_DAY_COUNT = (Pref.getInt(Pref.SaveParameters.PREF_BIGWEEK, 0) == 1 || Pref.getInt(Pref.SaveParameters.PREF_BIGWEEK, 0) == 2) ? 16 : 7;
    public static int MAX_LINE_COUNT = 3;

    public static int PAST_WEEK_COUNT = 2;
    /**
     * Uses the same rule as MAX_DAY_COUNT and is also fixed when the class loads, so a later
     * change to the big-week setting does not update either field by itself.
     */
    public static int PAST_DAY_COUNT = (Pref.getInt(Pref.SaveParameters.PREF_BIGWEEK, 0) == 1 || Pref.getInt(Pref.SaveParameters.PREF_BIGWEEK, 0) == 2) ? 16 : 7;
    public static int PAST_LINE_COUNT = 3;

    /**
     * Returns a two-element array: element 0 is the minutes summed over every week passed in,
     * element 1 is the pay for them at rate per hour. It also sets the result on each TimeLine it
     * visits. An empty list returns {0, 0}.
     */
    public static double[] calc(ArrayList<ExpandableWeek> weeks, double rate) {

        int mType = Pref.getInt(Pref.SaveParameters.PREF_OVERTIME_TYPE, 0);
        float mOvertimeRate = Pref.getFloat(Pref.SaveParameters.PREF_OVERTIME_RATE);
        // The threshold is stored in hours and turned into minutes here. With nothing stored it is
        // 8 hours, which is 480 minutes. The same value serves as the daily threshold for type 1
        // and the weekly threshold for type 2.
        int mOvertimeHours = Pref.getInt(Pref.SaveParameters.PREF_OVERTIME_HOURS, 8) * 60;
        // The flag is looked up by the enum's name as a plain string key. When it is true it
        // overrides the type, so pay falls back to straight time.
        boolean isNone = Pref.getBoolean(Pref.SaveParameters.PREF_OVERTIME_NONE.toString(), false);

        int totalMinutes = 0;

        double pay = 0;
        for (int weekN = 0; weekN < weeks.size(); weekN++) {
            ExpandableWeek week = weeks.get(weekN);
            // Weekly overtime counts each week's own minutes against the threshold.
            int weekStart = totalMinutes;
            // Pay up to the end of the previous week. The weekly branch rebuilds this week's pay
            // on top of it after every day.
            double payBefore = pay;
            for (int dayN = 0; dayN < week.getDays().size(); dayN++) {
                Day day = week.getDays().get(dayN);
                int minutesInDay = 0;
                for (int lineN = 0; lineN < day.getRows().size(); lineN++) {
                    TimeLine line = day.getRows().get(lineN);
                    int fromHours = Util.getInt(line.getNumberFromHour());
                    int fromMinutes = Util.getInt(line.getNumberFromMin());
                    int toHours = Util.getInt(line.getNumberToHour());
                    int toMinutes = Util.getInt(line.getNumberToMin());

                    // A zero hour on either end marks the row as empty. Both hours become -1,
                    // which calcLineResult answers with 0, so the row adds nothing and no break is
                    // taken off.
                    if (fromHours == 0 || toHours == 0) {
                        fromHours = -1;
                        toHours = -1;
                    }

                    int tempMins = calcLineResult(fromHours, fromMinutes, toHours, toMinutes, line.getFromIsAM(), line.getToIsAM());
                    // A break comes off only a row with a span, so a blank row stays at 0. Mode 1
                    // takes BREAK1 off every such row. Mode 2 takes BREAK1 when the row's lunch
                    // mode is 0 and BREAK2 otherwise. A 480-minute row with a 30-minute break
                    // gives 450. Other mode values take nothing off.
                    if (tempMins != 0) {
                        int breakType = Pref.getInt(Pref.SaveParameters.PREF_MODE, 0);
                        if (breakType > 0) {
                            switch (breakType) {
                                case 1: //One Break
                                    tempMins -= Pref.getInt(Pref.SaveParameters.PREF_BREAK1, -1);
                                    break;
                                case 2: //Two Break
                                    if (line.getLunchMode() == 0) {
                                        tempMins -= Pref.getInt(Pref.SaveParameters.PREF_BREAK1, -1);
                                    } else {
                                        tempMins -= Pref.getInt(Pref.SaveParameters.PREF_BREAK2, -1);
                                    }
                                    break;
                            }
                        }
                    }


                    minutesInDay += tempMins;
                    int[] time = Util.getTime(tempMins);
                    // The net minutes after the break, passed through Util.getTime, are stored on
                    // the row itself.
                    line.setNumberResult(time);
                }
                if (minutesInDay != 0) {


                    totalMinutes += minutesInDay;


                    // Daily overtime, with rate 10, overtime rate 1.5 and a 480-minute threshold:
                    // a 600-minute day pays 480*10/60 = 80 plus 120*15/60 = 30, which is 110.
                    if (mType == 1 && !isNone) {
                        if (minutesInDay > mOvertimeHours) {
                            pay += mOvertimeHours * rate / 60;
                            pay += (minutesInDay - mOvertimeHours) * (mOvertimeRate * rate / 60);
                        } else {
                            pay += minutesInDay * rate / 60;
                        }
                    }
                }
                //calc Base Ovetime
                if (mType == 2 && !isNone) {
                    // This runs after every day, not only the last, and rewrites pay from
                    // payBefore each time. The value left after the week's final day is therefore
                    // the whole week's pay. With a 2400-minute threshold, rate 10 and overtime
                    // rate 1.5, a 2700-minute week gives 2400*10/60 = 400 plus 300*15/60 = 75,
                    // which is 475.
                    if (totalMinutes - weekStart > mOvertimeHours) {
                        pay = payBefore + mOvertimeHours * rate / 60;
                        pay += (totalMinutes - weekStart - mOvertimeHours) * (mOvertimeRate * rate / 60);
                    } else {
                        pay = payBefore + (totalMinutes - weekStart) * rate / 60;
                    }
                }
            }

            // Straight time is recomputed from the running total after each week, so after the
            // last week it covers every week. A 1500-minute total at rate 12 gives 300. Type
            // values other than 0, 1 and 2, with the flag off, leave pay at 0.
            if (mType == 0 || isNone) {
                pay = totalMinutes * rate / 60;
            }
        }
        return new double[]{totalMinutes, pay}; // total minutes & pay
    }

    /**
     * Returns the minutes from the start to the end of one row, or 0 when any part is -1. It reads
     * the hour format from Pref on each call. A format other than 0, 1 or 2 leaves both ends at 0
     * and gives 0.
     */
    public static int calcLineResult(int fromHours, int fromMinutes, int toHours, int toMinutes, boolean fromIsAM, boolean toIsAM) {
        int hoursResultInMinutes = 0;
        if (fromHours != -1 && fromMinutes != -1 && toHours != -1 && toMinutes != -1) {
            int min1, min2;
            min1 = min2 = 0;
            // 12-hour with AM/PM: both ends become 24-hour hours, and an end time not after the
            // start time counts as next day. 10 PM to 2 AM gives 26*60 - 22*60 = 240.
            if (Pref.getInt(Pref.SaveParameters.PREF_HOURS_FORMATE, 0) == 0) {
                min1 = getTime(fromHours, fromMinutes, fromIsAM);
                min2 = getTime(toHours, toMinutes, toIsAM);
                if (min1 * 60 + fromMinutes >= min2 * 60 + toMinutes) {
                    min2 += 24;
                }
                min1 = min1 * 60 + fromMinutes ;
                min2 = min2 * 60 + toMinutes ;
            } else if (Pref.getInt(Pref.SaveParameters.PREF_HOURS_FORMATE, 0) == 1) {
                // 24-hour clock: 24 is added to the end hour only when the start hour is larger.
                // So 22:00 to 06:00 gives 30*60 - 22*60 = 480 minutes.
                min1 = fromHours * 60 + fromMinutes;
                min2 = (fromHours > toHours) ? (toHours + 24) : toHours;
                min2 = min2 * 60 + toMinutes;
            } else if (Pref.getInt(Pref.SaveParameters.PREF_HOURS_FORMATE, 0) == 2) {
                // 12-hour clock without AM/PM: an end time not after the start gains 12 hours. So
                // 9:00 to 5:00 gives 17*60 - 9*60 = 480 minutes.
                min1 = fromHours * 60 + fromMinutes;
                min2 = (fromHours > toHours || (fromHours == toHours && fromMinutes >= toMinutes)) ? (toHours + 12) : toHours;
                min2 = min2 * 60 + toMinutes;
            }
            hoursResultInMinutes = min2 - min1;
        }
        return hoursResultInMinutes;
    }

    /**
     * Turns a 12-hour hour into a 24-hour one, where selected means AM. 12 AM becomes 0, 3 PM
     * becomes 15, 12 PM stays 12, and other AM hours are unchanged.
     */
    private static int getTime(int h, int m, boolean selected) {
        if (selected) {// AM
            if (h == 12) {
                h = 0;
            }
        } else {
            if (h != 12) {
                h += 12;
            }
        }
        return h;
    }
}
