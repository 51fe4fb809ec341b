package com.lanvonia.weeklyhours.utils;

import com.lanvonia.weeklyhours.ui.ExpandableWeek;

import java.util.ArrayList;

/**
 * Holds already formatted text for DownloadUtils, which calls toString on each value, so none may
 * be null.
 */
public class EmailContainer {
	private String grandTotal;
	private String horlyRate;
	private String totalPay;
	private String comments;
	private ArrayList<ExpandableWeek> weeks;
	
	/**
	 * @return the grandTotal
	 */
	public final String getGrandTotal() {
		return grandTotal;
	}
	/**
	 * @return the horlyRate
	 */
	public final String getHorlyRate() {
		return horlyRate;
	}
	/**
	 * @return the totalPay
	 */
	public final String getTotalPay() {
		return totalPay;
	}
	/**
	 * @return the comments
	 */
	public final String getComments() {
		return comments;
	}
	
	public final ArrayList<ExpandableWeek> getWeeks() {
		return weeks;
	}
	/**
	 * @param grandTotal the grandTotal to set
	 */
	public final void setGrandTotal(String grandTotal) {
		this.grandTotal = grandTotal;
	}
	/**
	 * @param horlyRate the horlyRate to set
	 */
	public final void setHorlyRate(String horlyRate) {
		this.horlyRate = horlyRate;
	}
	/**
	 * @param totalPay the totalPay to set
	 */
	public final void setTotalPay(String totalPay) {
		this.totalPay = totalPay;
	}
	/**
	 * @param commets the comments to set
	 */
	public final void setCommets(String commets) {
		this.comments = commets;
	}
	/**
	 * @param weeks the weeks to set
	 */
	public final void setLines(ArrayList<ExpandableWeek> weeks) {
		this.weeks = weeks;
	}
	
	/**
	 * The weeks list is kept by reference, not copied.
	 */
	public EmailContainer(String grandTotal, String horlyRate, String totalPay, 
			String comments, ArrayList<ExpandableWeek> weeks) {		
		this.grandTotal = grandTotal;
		this.horlyRate = horlyRate;
		this.totalPay = totalPay;
		this.comments = comments;
		this.weeks = weeks;	
	}

}
