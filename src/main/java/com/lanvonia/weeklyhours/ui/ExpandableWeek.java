/*
 * Fills a LinearLayout with one Day block per day of a week, choosing each day's title and
 * alternating its background. Callers construct it with the container and listeners, call setState
 * to supply the title style, first day, day count and row count, then call init. init builds the
 * Day list that getDays returns.
 */
package com.lanvonia.weeklyhours.ui;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanvonia.weeklyhours.R;
import com.lanvonia.weeklyhours.utils.CustTextWatcher;

import java.util.ArrayList;

public class ExpandableWeek {

	/**
	 * Title style 0 uses these names, style 1 uses TITLES2, and any other style uses the loop
	 * index as the title text.
	 */
	private final static String[] TITLES1={"MON","TUE","WED","THU","FRI","SAT","SUN"};
	private final static String[] TITLES2={"1","2","3","4","5","6","7"};
	

	private int mTitleStyle;
	private int mFirstNum;
	private int mDayNumber;
	private int mTimeNumber;
	
	private int mRowCount;
	private ArrayList<Day> days;
	private boolean isOpened=false;
	private LinearLayout week;
	private LayoutInflater inflater;
	private int position;
	private CustTextWatcher.onFocusChangeListener listener;
	private TimeLine.onItemSelectedListener Itemlistner;
	private int weekNumber;
	
	
	
	public ArrayList<Day> getDays() {
		return days;
	}

	public ExpandableWeek(LayoutInflater inflater, LinearLayout week, int position, CustTextWatcher.onFocusChangeListener listener, TimeLine.onItemSelectedListener Itemlistner){
		this.week = week;
		this.inflater=inflater;
		this.listener=listener;
		this.Itemlistner=Itemlistner;
		this.position=position;
		
	}
	
	public void setState(int mLineStyle,int mFirstNum, int mDayNumber, int mTimeNumber, int weekNumber, int rowCount) {
		this.mTitleStyle = mLineStyle;
		this.mFirstNum = mFirstNum;
		this.mDayNumber = mDayNumber;
		this.mTimeNumber = mTimeNumber;
		this.weekNumber=weekNumber;
		this.mRowCount=rowCount;
		
	}
	
	public void init(){

		initDays();
		
	}
	
	private void initDays() {
		boolean background=false;
		days = new ArrayList<Day>();
		int itemID=0;
		boolean isnext=false;
		// When mFirstNum >= mDayNumber, titles start at mFirstNum and wrap at 7. For example, first
		// 5 and count 3 gives SAT, SUN, MON with no wrap pass.
		if (mFirstNum>=mDayNumber){
			isnext=true;
		}
		// Otherwise titles run from mFirstNum up to mDayNumber-1, and the second loop then adds
		// indices 0 to mFirstNum-1; for example, first 2 and count 7 gives WED through SUN, then
		// MON, TUE.
		int number=0;
		if (isnext)
		number=0;else number=mFirstNum;
		int position=mFirstNum;
		for (int i=number; i<mDayNumber; i++){
				if (mTitleStyle==0){
					if (isnext)
						addDay(TITLES1[position], background, itemID);
					else
						addDay(TITLES1[i], background, itemID);
				}
				else
				if (mTitleStyle==1) {
					if (isnext)
						addDay(TITLES2[position], background, itemID);
					else
						addDay(TITLES2[i], background, itemID);
				}
				else
					{
						addDay(i+"", background, itemID);
						// When the index reaches 15 or 31, number becomes 0, so the wrap loop
						// below adds nothing; mFirstNum is reset on the field as well, not just
						// locally.
						if (i==15||i==31) {
							mFirstNum=0;
							number=0;
						}
					}
				
					
				// Backgrounds alternate starting from grey, and itemID keeps counting across both
				// loops to become each Day's id.
				if (background)background=false;
				else background=true;
				
				itemID++;
						position++;
		if (position>=7) position=0;
		}
		// wrap around: add the days that come before the first one
		for (int i=0; i<number; i++){
			if (mTitleStyle==0)
				addDay(TITLES1[i], background, itemID);
			else
			if (mTitleStyle==1)
				addDay(TITLES2[i], background, itemID);
			else
				{
					addDay(i+"", background, itemID);
				}
			
				
			if (background)background=false;
			else background=true;
			itemID++;
		}
		
	}

	public boolean isOpened() {
		return isOpened;
	}
	
	
	private void addDay(String title, boolean background, int dayID){
		Day day;
		int res;
		if (background) res=R.drawable.day_background_black;
			else res =R.drawable.day_background_grey;
		day = new Day(inflater, title, mRowCount, res, weekNumber, dayID);
		days.add(day);		
		// Here position is the week position field, not the local title counter in initDays, which
		// shadows it.
		week.addView(day.getView(listener,position, dayID, Itemlistner));
	}
	
	

}
