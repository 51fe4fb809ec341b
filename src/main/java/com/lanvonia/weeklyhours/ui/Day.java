/*
 * Builds the on-screen block for one day: an inflated layout with a title and background, plus
 * TimeLine rows added to its content container. Rows are created only inside getView, which first
 * stores the focus and selection listeners and the week and day positions, because addRow hands
 * those fields to each new TimeLine. Each new row is cleared and then, depending on the stored
 * break mode preference, may be given a break time label.
 */
package com.lanvonia.weeklyhours.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvonia.weeklyhours.R;
import com.lanvonia.weeklyhours.storage.Pref;
import com.lanvonia.weeklyhours.utils.CustTextWatcher;
import com.lanvonia.weeklyhours.utils.Util;

import java.util.ArrayList;

public class Day {
	private LayoutInflater inflater;
	private ViewGroup layout;
	private TextView mTitle;
	private ArrayList<TimeLine> mRows;
	private int rowCount;
	private int positionWeek;
	private int positionDay;

    
    /**
     * Returns the same list the rows are added to, so callers see rows created later and can
     * change it.
     */
    public ArrayList<TimeLine> getRows() {
		return mRows;
	}
    private CustTextWatcher.onFocusChangeListener listener;
    private TimeLine.onItemSelectedListener Itemlistner;
    private int weekNumber;
    private int dayID;
 
    public Day( LayoutInflater inflater, String title, int rowCount, int background, int weekNumber, int dayID) {
    	this.rowCount=rowCount;
    	this.inflater = inflater;
		layout = (ViewGroup) inflater.inflate(R.layout.home_week_line, null);
		layout.setBackgroundResource(background);
		
        mTitle = (TextView)layout.findViewById(R.id.week_day_title);
        mTitle.setText(title);
        
        mRows=new ArrayList<TimeLine>();
        this.weekNumber=weekNumber;
        this.dayID=dayID;
        
	}
    
	/**
	 * Adds rows only for indices at or past the current size, so repeated calls never duplicate
	 * rows and a smaller count never removes any; for example, with 2 existing rows and rows=4,
	 * only rows 2 and 3 are added.
	 */
	public void setRowNum(int rows){
		for (int i=0; i<rows; i++){
			if (mRows.size()<=i){
				addRow(i);
			}
		}
	}
	

	private void addRow(int lineNumber){
    	TimeLine line = new TimeLine( inflater, positionWeek,positionDay,  lineNumber,listener,Itemlistner);
		View lineView = line.getView();
		((ViewGroup)layout.findViewById(R.id.content)).addView(lineView);
		
		line.clearRow();
		
		// number of breaks: 1 shows the same break on every line, 2 shows one break per first two lines
		int mode= Pref.getInt(Pref.SaveParameters.PREF_MODE, 0);
		switch (mode) {
			case 1: 
			{
				int hour1= Pref.getInt(Pref.SaveParameters.PREF_BREAK1, 0);
				if (hour1!=0){
					line.setVisibleTopText(true);
					int i[]=null;
					i=Util.getTime(hour1);
					if (i!=null)
						line.setNumberBreak(i[0]+":"+Util.trim(""+i[1], 2));
				}
				
				break;
			} 
			case 2:  
			{
				int hour1, hour2;
				
				hour1= Pref.getInt(Pref.SaveParameters.PREF_BREAK1, 0);
				hour2= Pref.getInt(Pref.SaveParameters.PREF_BREAK2, 0);
				int i[]=null;
				
				if (hour1!=0 ){ 
					if ( lineNumber==0)	i=Util.getTime(hour1);
				}
				
				if (hour2!=0 ){ 
					if ( lineNumber==1)	i=Util.getTime(hour2);
				}
				
				line.setVisibleTopText(true);
				if (i!=null)	line.setNumberBreak(i[0]+":"+Util.trim(""+i[1], 2));
					break;
			} 
		}
		Log.i("PREF", "Line from " +line.getNumberFromHour()+":"+line.getNumberFromMin()+ " to " + line.getNumberToHour()+":"+line.getNumberToMin());
		mRows.add(line);
    	
    }

    /**
     * Must run before any row exists, because addRow reads the listeners and positions stored
     * here; ExpandableWeek passes the day's id as positionDay.
     */
    public View getView(CustTextWatcher.onFocusChangeListener listener, int position,int positionDay, TimeLine.onItemSelectedListener Itemlistner) {
    	this.listener=listener;
    	this.Itemlistner=Itemlistner;
    	this.positionWeek=position;
    	this.positionDay=positionDay;
    	setRowNum(rowCount);
        return layout;
    }




    
}
