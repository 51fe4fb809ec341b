/*
 * Holds the stored values of one time row, identified by week number, day id and line number.
 * Pref.saveDay writes it under one key per TimeTags constant and Pref.loadDay rebuilds it. Hours,
 * minutes and AM/PM markers are plain ints, while the row's result is kept as a String.
 */
package com.lanvonia.weeklyhours.storage;

public class DayModel {
    private int weekNumber;
    private int dayID;
    private int timeHoursFrom;
    private int timeHoursTo;
    private int timeMinutesFrom;
    private int timeMinutesTo;
    /**
     * AM/PM markers are kept as ints. Pref.loadDay supplies 0 when none was stored.
     */
    private int amPmFrom;
    private int amPmTo;
    /**
     * Stored as a String rather than a number. Pref.loadDay falls back to "00:00" when nothing was
     * stored.
     */
    private String resultInMinutes;
    private int lineNumber;

    /**
     * Each constant's name becomes the suffix of a preference key in Pref.makeTag. Renaming a
     * constant therefore changes its key and leaves values saved under the old name unread.
     */
    public enum TimeTags {
        HoursFrom, MinutesFrom, AMPMFrom, HoursTo, MinutesTo, AMPMTo, Result
    }

    /**
     * The arguments come in a different order from the fields: line number third, then from hour,
     * from minute, to hour, to minute, the result, and the two AM/PM values last. Since most of
     * them are ints, swapped arguments compile without error.
     */
    public DayModel(int weekNumber, int dayID, int lineNumber, int timeHoursFrom, int timeMinutesFrom, int timeHoursTo,
                    int timeMinutesTo, String resultInMinutes, int amPmFrom, int amPmTo) {
        this.weekNumber = weekNumber;
        this.dayID = dayID;
        setLineNumber(lineNumber);
        this.timeHoursFrom = timeHoursFrom;
        this.timeHoursTo = timeHoursTo;
        this.timeMinutesFrom = timeMinutesFrom;
        this.timeMinutesTo = timeMinutesTo;
        this.resultInMinutes = resultInMinutes;
        this.amPmFrom = amPmFrom;
        this.amPmTo = amPmTo;
    }

    public int getWeekNumber() {
        return weekNumber;
    }

    public int getDayID() {
        return dayID;
    }

    public int getTimeHoursFrom() {
        return timeHoursFrom;
    }

    public int getTimeMinutesFrom() {
        return timeMinutesFrom;
    }

    public int getTimeHoursTo() {
        return timeHoursTo;
    }

    public int getTimeMinutesTo() {
        return timeMinutesTo;
    }

    public void setWeekNumber(int weekNumber) {
        this.weekNumber = weekNumber;
    }

    public void setDayID(int dayID) {
        this.dayID = dayID;
    }

    public void setTimeMinutesFrom(int timeMinutesFrom) {
        this.timeMinutesFrom = timeMinutesFrom;
    }

    public void setTimeHoursTo(int timeHoursTo) {
        this.timeHoursTo = timeHoursTo;
    }

    public void setTimeMinutesTo(int timeMinutesTo) {
        this.timeMinutesTo = timeMinutesTo;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getResult() {
        return resultInMinutes;
    }

    public void setResult(String resultInMinutes) {
        this.resultInMinutes = resultInMinutes;
    }

    public int getAmPmFrom() {
        return amPmFrom;
    }

    public void setAmPmFrom(int amPmFrom) {
        this.amPmFrom = amPmFrom;
    }

    public int getAmPmTo() {
        return amPmTo;
    }

    public void setAmPmTo(int amPmTo) {
        this.amPmTo = amPmTo;
    }
}
