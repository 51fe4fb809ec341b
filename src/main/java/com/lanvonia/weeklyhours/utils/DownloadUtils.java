/*
 * Turns an EmailContainer of weeks, days and time rows, together with overtime and break settings
 * read from Pref, into either an HTML email body sent through an app chooser or a CSV file on
 * external storage. Each public entry point first stores its container in the static email field,
 * and the private builders read it from there. Those builders therefore work only after sendEmail
 * or downloadCSV has set it. Within each week the days are rotated, so output starts at the stored
 * week-begin day and wraps around to day 0. The HTML and CSV outputs carry the same data, but they
 * place the overtime and break sections in opposite order.
 */
package com.lanvonia.weeklyhours.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import com.lanvonia.weeklyhours.storage.Pref;
import com.lanvonia.weeklyhours.storage.Pref.SaveParameters;
import com.lanvonia.weeklyhours.ui.Day;
import com.lanvonia.weeklyhours.ui.ExpandableWeek;
import com.lanvonia.weeklyhours.ui.TimeLine;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DownloadUtils {
	
	/**
	 * Overwritten on each public call. The builders have no other way to reach the data.
	 */
	private static EmailContainer email;
	
	public static void sendEmail(Context context, EmailContainer emailcontainer) {
		
		email = emailcontainer;	
		// The body is built as HTML and then converted with Html.fromHtml, so EXTRA_TEXT carries
		// styled text rather than raw tags.
		String body = createBody();
		
		//Create Email
		Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hours Worked");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));
		
		//Ask what app to run to send the email
		String inputType = "Email:";
		// createChooser lets the user pick any app that handles the send intent; "Email:" is only
		// the chooser's title.
		context.startActivity(Intent.createChooser(emailIntent, inputType));
		Log.i("body", body);
	}

	/**
	 * Concatenates the header, the per-week content, the totals, the optional overtime and break
	 * sections, and the footer. The totals call toString on the container's strings, so a null
	 * field throws NullPointerException.
	 */
	private static String createBody() {
		String result = "";
		
		result += "<h2  text-align: center; align=\"center\" >Weekly Hours</h2>";
		result += createBodyContent();
		result += "<p>----------------------------------------------------------------------------------------</p>";
		result += "<p>----------------------------------------------------------------------------------------</p>";
		result += "<p><strong>GRAND TOTAL:</strong> &nbsp " + email.getGrandTotal().toString() + "</p>";
		result += "<p><strong>HOURLY RATE:</strong> &nbsp " + email.getHorlyRate().toString() + "</p>";
		result += "<p><strong>TOTAL PAY:</strong> &nbsp " + email.getTotalPay().toString() + "</p>";
		result += "<p><strong>COMMENTS:</strong> &nbsp " + email.getComments().toString() + "</p>";
		// A type of 0 skips the overtime section. Type 1 labels it Daily and type 2 Weekly. Any
		// other nonzero value prints with an empty label.
		int mType = Pref.getInt(SaveParameters.PREF_OVERTIME_TYPE, 0);
		float mOvertimeRate = Pref.getFloat(SaveParameters.PREF_OVERTIME_RATE);
		final int mOvertimeHours = Pref.getInt(SaveParameters.PREF_OVERTIME_HOURS, 0);

		if (mType != 0) {
			result += "<p>----------------------------------------------------------------------------------------</p>";
			result += "<p>----------------------------------------------------------------------------------------</p>";
			String temp = "";
			switch (mType) {
			case 1:
				temp = "Daily";
				break;
			case 2:
				temp = "Weekly";
			}
			// The stored threshold is in hours, as the overtime screen keeps it.
			result += "<p><strong>" + temp + " overtime rate:</strong> &nbsp " + mOvertimeRate + 
					" &nbsp applies after " + mOvertimeHours + " hours " + "</p>";

		}

		// PREF_MODE sets how many breaks are listed: 1 shows Break1, 2 shows Break1 and Break2,
		// and values above 2 add nothing.
		int breakType =Pref.getInt(SaveParameters.PREF_MODE, 0);
		if (breakType > 0) {
			String time = "";

			SaveParameters param;
			int[] timeInt;
			switch (breakType) {
			case 1:
				param = SaveParameters.PREF_BREAK1;
				// Break prefs hold minutes, which getTime splits, so 90 becomes {1, 30} and prints
				// 01:30. A missing pref defaults to -1, giving {-1, -1}, which trim leaves alone,
				// so it prints -1:-1.
				timeInt = Util.getTime(Pref.getInt(param, -1));
				time = Util.trim(timeInt[0] + "", 2) + ":"
						+ Util.trim(timeInt[1] + "", 2);
				result += "<p><strong>Break1:</strong> &nbsp " + time + "</p>";
				break;

			case 2:
				param = SaveParameters.PREF_BREAK1;
				timeInt = Util.getTime(Pref.getInt(param, -1));
				time = Util.trim(timeInt[0] + "", 2) + ":"
						+ Util.trim(timeInt[1] + "", 2);
				result += "<p><strong>Break1:</strong> &nbsp " + time + "</p>";
				param = SaveParameters.PREF_BREAK2;
				timeInt = Util.getTime(Pref.getInt(param, -1));
				time = Util.trim(timeInt[0] + "", 2) + ":"
						+ Util.trim(timeInt[1] + "", 2);

				result += "<p><strong>Break2:</strong> &nbsp " + time + "</p>";
				break;
			}
		}
		result += "<p>----------------------------------------------------------------------------------------</p>";
		result += "<br>Supported by <br><a href=\"http://timesheet-app.example\">timesheet-app.example</a>";
		
		Log.i("email", result);
		return result;
	}
	


	


	
	/**
	 * Rotation example: with firstNum 2 and seven days, the first loop prints indices 2 to 6 as
	 * Day 3 to Day 7, and the second prints indices 0 and 1 as Day 1 and Day 2. Labels keep the
	 * original index plus one.
	 */
	private static String createBodyContent() {
		String result = "";
		final int firstNum = Pref.getInt(SaveParameters.PREF_DAY_WEEK_BEGIN, 0);
		for (int weekN=0; weekN < email.getWeeks().size(); weekN++)
		{
			result += "<p>----------------------------------------------------------------------------------------</p>";
			result += "<p> Week &nbsp " + (weekN+1) + "</p>"; 
			result += "<p>----------------------------------------------------------------------------------------</p>";
			ExpandableWeek week = email.getWeeks().get(weekN);

			
			for (int dayN=firstNum; dayN<week.getDays().size(); dayN++)
			{
				result += "<p>&nbsp&nbsp&nbsp Day &nbsp " + (dayN+1) + "</p>";
				Day day = week.getDays().get(dayN);

				result += setLine(day, weekN, dayN);
					
			}
			// This wrap-around pass requires firstNum to be no larger than the day count;
			// otherwise get(dayN) goes out of bounds.
			for (int dayN=0; dayN<firstNum; dayN++)
			{
				result += "<p>&nbsp&nbsp&nbsp Day &nbsp " + (dayN+1) + "</p>";
				Day day = week.getDays().get(dayN);
				result += setLine(day, weekN, dayN);
					
			}
		}
		return result;
	}
	



	/**
	 * Builds one paragraph per TimeLine. Hours and minutes are zero-padded to two digits, so 8 and
	 * 5 give 08:05, and the stored result string follows unchanged.
	 */
	private static String setLine(Day day, int weekN, int dayN) {
		String result = "";
		String space = "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp ";
		
		for (int lineN=0; lineN < day.getRows().size(); lineN++)
		{
			result += "<p>" + space;
			TimeLine line = day.getRows().get(lineN);
			
			String fromHours = line.getNumberFromHour();
			String fromMinutes = line.getNumberFromMin();
			String toHours = line.getNumberToHour();
			String toMinutes = line.getNumberToMin();
			String res = line.getNumberResult();
			
			result += Util.trim(fromHours, 2) + ":" + Util.trim(fromMinutes, 2) + "&nbsp to &nbsp " +
					Util.trim(toHours, 2) + ":" + Util.trim(toMinutes, 2) + "&nbsp Result: &nbsp " + res 
					+ "</p>" ;
			
		}
		return result;
	}

	/**
	 * Writes a fixed file, Weekly_Hours.csv, in a "Weekly Hours" folder at the external storage
	 * root. FileWriter opened without append truncates any earlier file. The outcome is reported
	 * to the user with a Toast.
	 */
	public static void downloadCSV(Context context,
			EmailContainer emailcontainer) {
		email = emailcontainer;		
			
		String outputFilePath = Environment.getExternalStorageDirectory().
				getAbsolutePath() + "/Weekly Hours" + "/Weekly_Hours.csv";
		
		File file = new File(outputFilePath);
	    // Creates the folder if it is absent. Its return value is ignored, so a failure shows up
	    // as an IOException when FileWriter opens the file.
	    file.getParentFile().mkdirs();
	    
		
		try {
			CSVWriter csvOutput = new CSVWriter(new FileWriter(outputFilePath), ',');
			
			createFile(csvOutput);

			csvOutput.close();
			Toast.makeText(context,
					"File Weekly_Hours.csv has been created", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();			
			Toast.makeText(context,
					"File Weekly_Hours.csv could not be created", Toast.LENGTH_SHORT).show();
		}
		
		
	}
	
	/**
	 * Walks the data the same way as createBodyContent, but each label and each time line becomes
	 * its own CSV row. After the days come the totals, then the breaks, then overtime, which is
	 * the reverse of the HTML order.
	 */
	private static void createFile(CSVWriter csvOutput) {
		csvOutput.writeNext(createCSVString("Weekly Hours"));

		final int firstNum = Pref.getInt(SaveParameters.PREF_DAY_WEEK_BEGIN, 0);
		for (int weekN=0; weekN < email.getWeeks().size(); weekN++)
		{
			csvOutput.writeNext(createCSVString("Week " + (weekN+1))); 
			ExpandableWeek week = email.getWeeks().get(weekN);
			for (int dayN=firstNum; dayN<week.getDays().size(); dayN++)
			{
				csvOutput.writeNext(createCSVString("Day " + (dayN+1)));
				Day day = week.getDays().get(dayN);

				setLineCSV(day, weekN,  dayN, csvOutput);
					
			}
			
			for (int dayN=0; dayN<firstNum; dayN++)
			{
				csvOutput.writeNext(createCSVString("Day " + (dayN+1)));
				Day day = week.getDays().get(dayN);
				setLineCSV(day, weekN,  dayN, csvOutput);
					
			}
		}
		csvOutput.writeNext(createCSVString("GRAND TOTAL: ", email.getGrandTotal().toString()));
		csvOutput.writeNext(createCSVString("HOURLY RATE: ", email.getHorlyRate().toString()));
		csvOutput.writeNext(createCSVString("TOTAL PAY: ", email.getTotalPay().toString()));
		csvOutput.writeNext(createCSVString("COMMENTS: ", email.getComments().toString()));
		
		int breakType =Pref.getInt(SaveParameters.PREF_MODE, 0);
		if (breakType > 0) {
			String time = "";

			SaveParameters param;
			int[] timeInt;
			switch (breakType) {
			case 1:
				param = SaveParameters.PREF_BREAK1;
				timeInt = Util.getTime(Pref.getInt(param, -1));
				time = Util.trim(timeInt[0] + "", 2) + ":"
						+ Util.trim(timeInt[1] + "", 2);
				csvOutput.writeNext(createCSVString("Break1:", time));
				break;

			case 2:
				param = SaveParameters.PREF_BREAK1;
				timeInt = Util.getTime(Pref.getInt(param, -1));
				time = Util.trim(timeInt[0] + "", 2) + ":"
						+ Util.trim(timeInt[1] + "", 2);

				csvOutput.writeNext(createCSVString("Break1:", time));
				param = SaveParameters.PREF_BREAK2;
				timeInt = Util.getTime(Pref.getInt(param, -1));
				time = Util.trim(timeInt[0] + "", 2) + ":"
						+ Util.trim(timeInt[1] + "", 2);

				csvOutput.writeNext(createCSVString("Break2:", time));
				break;
			}
		}
		
		int mType = Pref.getInt(SaveParameters.PREF_OVERTIME_TYPE, 0);
		float mOvertimeRate = Pref.getFloat(SaveParameters.PREF_OVERTIME_RATE);
		final int mOvertimeHours = Pref.getInt(SaveParameters.PREF_OVERTIME_HOURS, 0);
				
		
		if (mType != 0)
		{
			String temp = "";
			switch (mType) {
			case 1:
				temp = "Daily";
				break;
			case 2:
				temp = "Weekly";
			}
			// Overtime goes on one row of five cells: the label, the rate, "applies after", the
			// hours value, and "hours".
			csvOutput.writeNext(createCSVString(temp + " overtime rate:", mOvertimeRate + "",
					"applies after", mOvertimeHours + "", "hours"));
		}
		
		csvOutput.writeNext(createCSVString("Supported by timesheet-app.example"));
	}
	
	/**
	 * The varargs parameter collects its arguments into the String[] row that writeNext expects,
	 * one argument per column.
	 */
	private static String[] createCSVString(String... strings) {
		return strings;
	}

	private static void setLineCSV(Day day, int weekN, int dayN, CSVWriter csvOutput) {
		
		
		for (int lineN=0; lineN < day.getRows().size(); lineN++)
		{
			TimeLine line = day.getRows().get(lineN);
			
			String fromHours = line.getNumberFromHour();
			String fromMinutes = line.getNumberFromMin();
			String toHours = line.getNumberToHour();
			String toMinutes = line.getNumberToMin();
			String res = line.getNumberResult();
			// Each TimeLine becomes a five-column row: the padded start time, "to", the padded end
			// time, "Result:", and the stored result.
			csvOutput.writeNext(createCSVString(Util.trim(fromHours, 2) + ":" + Util.trim(fromMinutes, 2) ,
					"to", Util.trim(toHours, 2) + ":" + Util.trim(toMinutes, 2),
					"Result:", res));
			
		}
	}

}
