/*
 * Exercises the Home screen's exports: the PDF written by Download, the mail text from the Email
 * button, the disclaimer dialog, and DownloadUtils' CSV file and HTML mail. Each test fills Home
 * through the AppTest helpers, triggers an export, then reads the result back. The PDF is parsed
 * with a PDF reader, mail text comes from the intent inside the chooser, and the CSV is read from
 * external storage. breaksAndOvertime stores break and overtime settings before start, so the app
 * reads them as saved ones.
 */
package com.lanvonia.weeklyhours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvonia.weeklyhours.fragments.HomeFragment;
import com.lanvonia.weeklyhours.storage.Pref;
import com.lanvonia.weeklyhours.ui.ExpandableWeek;
import com.lanvonia.weeklyhours.utils.Config;
import com.lanvonia.weeklyhours.utils.DownloadUtils;
import com.lanvonia.weeklyhours.utils.EmailContainer;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ExportTest extends AppTest {

    /** Home with a filled Monday, a rate, totals and a comment. */
    private void filledHome() {
        // One 09:00 to 05:30 line on week 0's first day; with the default AM/PM pickers it counts
        // 8:30, and at $10 that pays $85.00.
        start();
        typeLine(row(0, 0, 0), "09", "00", "05", "30");
        typeRate("10");
        type((EditText) home().findViewById(R.id.globalComments), "late shift");
        home().findViewById(R.id.calculate).performClick();
    }

    private String emailText() {
        home().findViewById(R.id.email).performClick();
        // The Email button starts a chooser; the mail intent itself travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getData().toString());
        return email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
    }

    private String pdfText(String name) throws Exception {
        home().findViewById(R.id.download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.edt_dialog)).getChildAt(0)).setText(name);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // The name typed in the dialog becomes name.pdf under Config.APP_HOME.
        PdfReader reader = new PdfReader(Config.APP_HOME + "/" + name + ".pdf");
        String text = "";
        // PdfReader numbers pages from 1, so the loop runs up to getNumberOfPages inclusive.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text += new PdfTextExtractor(reader).getTextFromPage(page);
        }
        return text;
    }

    @Test
    public void downloadWritesThePdfAndShowsWhere() throws Exception {
        filledHome();
        String text = pdfText("week");
        assertTrue(text, text.contains("MON"));
        assertTrue(text, text.contains("09 : 00"));
        assertTrue(text, text.contains("08:30"));
        // After saving, a second dialog shows where the file went, with the full path in its text
        // field.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Your PDF Location", ((TextView) shown.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((TextView) ((ViewGroup) shown.findViewById(R.id.edt_dialog)).getChildAt(0)).getText().toString()
                .endsWith(Config.APP_HOME + "/week.pdf"));
    }

    @Test
    public void downloadAsksForAName() {
        filledHome();
        home().findViewById(R.id.download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.edt_dialog)).getChildAt(0)).setText("  ");
        // A name of spaces only counts as empty: a toast asks for a name, and the dialog stays
        // open until Cancel.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please enter file name.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emailCarriesTheHoursAndTotals() {
        filledHome();
        String text = emailText();
        // $85.00 is 8.5 hours at $10.
        for (String part : new String[]{"MON", "09", "05", "30", "08:30", "$10", "08:30", "$85.00", "late shift"}) {
            assertTrue(part + " in " + text, text.contains(part));
        }
    }

    @Test
    public void disclaimerOpensAndCloses() {
        start();
        home().findViewById(R.id.disclaimer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = ((TextView) ((ViewGroup) dialog.findViewById(R.id.edt_dialog)).getChildAt(0)).getText().toString();
        assertEquals(activity.getString(R.string.declimerText), shown);
        assertEquals("Close", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void breaksShowInThePdfAndEmail() throws Exception {
        // Mode 2 with these breaks puts the 30-minute break on each day's first line, so Monday's
        // 8:30 shows as 08:00.
        setting(Pref.SaveParameters.PREF_MODE, 2);
        setting(Pref.SaveParameters.PREF_BREAK1, 30);
        setting(Pref.SaveParameters.PREF_BREAK2, 15);
        filledHome();
        String pdf = pdfText("breaks"), email = emailText();
        for (String text : new String[]{pdf, email}) {
            assertTrue(text, text.contains("-0:30"));
            // The PDF and the mail may space the colon differently, so " : " is folded to ":"
            // before looking for the AM time.
            assertTrue(text, text.replace(" : ", ":").contains("09:00 AM"));
            assertTrue(text, text.contains("08:00"));
            assertFalse(text, text.contains("null"));
        }
    }

    /** The container a caller of DownloadUtils builds from the Home screen's weeks and totals. */
    @SuppressWarnings("unchecked")
    private EmailContainer homeContainer() throws Exception {
        // HomeFragment keeps its ExpandableWeek list in a private field, so it is read by
        // reflection from the live fragment tagged tab0.
        Field weeks = HomeFragment.class.getDeclaredField("weeks");
        weeks.setAccessible(true);
        ViewGroup home = (ViewGroup) home();
        return new EmailContainer(text(home, R.id.grandTotalResult), text(home, R.id.hourlyRateEdit),
                text(home, R.id.totalPayResult), text(home, R.id.globalComments),
                (ArrayList<ExpandableWeek>) weeks.get(activity.getSupportFragmentManager().findFragmentByTag("tab0")));
    }

    private void breaksAndOvertime() {
        // A begin value of 2 starts the week on WED, as the Days & Weeks choice does in
        // SettingsTest.
        setting(Pref.SaveParameters.PREF_DAY_WEEK_BEGIN, 2);
        setting(Pref.SaveParameters.PREF_MODE, 2);
        setting(Pref.SaveParameters.PREF_BREAK1, 30);
        setting(Pref.SaveParameters.PREF_BREAK2, 15);
        setting(Pref.SaveParameters.PREF_OVERTIME_TYPE, 1);
        setting(Pref.SaveParameters.PREF_OVERTIME_HOURS, 8);
        // The rate is a float, which setting() cannot store because it only writes ints.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.lanvonia.weeklyhours", 0).edit()
                .putFloat(Pref.SaveParameters.PREF_OVERTIME_RATE.toString(), 1.5f).commit();
        filledHome();
    }

    @Test
    public void downloadCsvWritesWeeksDaysLinesAndSettings() throws Exception {
        breaksAndOvertime();
        DownloadUtils.downloadCSV(activity, homeContainer());
        assertEquals("File Weekly_Hours.csv has been created", ShadowToast.getTextOfLatestToast());
        // DownloadUtils writes a fixed file name under a Weekly Hours folder of external storage,
        // whatever the Home screen shows.
        List<String> rows = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "Weekly Hours/Weekly_Hours.csv").toPath());
        assertEquals("\"Weekly Hours\"", rows.get(0));
        assertEquals("\"Week 1\"", rows.get(1));
        // The rows open with the title, then the week heading, then a day heading.
        assertEquals("\"Day 3\"", rows.get(2));
        // the first day shown (WED, the week's start) is stored first and printed as Day 1
        assertEquals("\"09:00\",\"to\",\"05:30\",\"Result:\",\"08:00\"", rows.get(rows.indexOf("\"Day 1\"") + 1));
        // One heading for each of the 7 days of the week.
        assertEquals(7, rows.stream().filter(r -> r.startsWith("\"Day ")).count());
        // Each day takes three rows, its heading and its two lines, so the grand total sits at 1 +
        // 1 + 21 = 23, right after the only week; 08:00 is Monday's 8:30 less the 30-minute break.
        assertEquals(1 + 1 + 7 * 3, rows.indexOf("\"GRAND TOTAL: \",\"08:00\""));
        assertTrue(rows.contains("\"COMMENTS: \",\"late shift\""));
        assertTrue(rows.contains("\"Break1:\",\"00:30\""));
        assertTrue(rows.contains("\"Break2:\",\"00:15\""));
        // The overtime rate and its threshold come out as one five-cell row.
        assertTrue(rows.contains("\"Daily overtime rate:\",\"1.5\",\"applies after\",\"8\",\"hours\""));
    }

    @Test
    public void sendEmailOffersTheSameContent() throws Exception {
        breaksAndOvertime();
        // Unlike the Email button's ACTION_SENDTO mailto: intent, DownloadUtils sends an
        // ACTION_SEND with an HTML body.
        DownloadUtils.sendEmail(activity, homeContainer());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("text/html", email.getType());
        String text = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The body is HTML, so the words are checked one at a time rather than as whole rows;
        // "applies after 8 hours" is the threshold written as running text.
        for (String part : new String[]{"Week", "Day", "09:00", "08:00", "GRAND TOTAL:", "08:00", "late shift",
                "Break1:", "00:30", "Break2:", "00:15", "Daily overtime rate:", "1.5", "applies after 8 hours"}) {
            assertTrue(part + " in " + text, text.contains(part));
        }
    }
}
