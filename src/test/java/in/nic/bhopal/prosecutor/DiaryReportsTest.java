package in.nic.bhopal.prosecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.nic.bhopal.prosecutor.activity.DailyDiary1ReportActivity;
import in.nic.bhopal.prosecutor.activity.DailyDiary2ReportActivity;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.helper.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/**
 * The two daily diary reports of the signed-in officer, over what the diary registered on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryReportsTest {

    Calendar today = Calendar.getInstance();
    /**
     * The date is sent unpadded as day/month/year, adding 1 because Calendar months count from 0.
     * For example, the 5th of March is sent as 5/3 followed by the year.
     */
    String date = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR);
    /**
     * The report rows are expected to end with the date as DateUtil.getCurrentDate() formats it,
     * which is not necessarily the form sent in the requests.
     */
    String shown = DateUtil.getCurrentDate();

    @Before
    public void setUp() throws Exception {
        Screens.freshServer();
        Screens.signedIn("101");
        register(AppConstants.REGISTER_URL_LATEST, "Status=1&CourtTypeID=1&PremiseID=11&CaseTypeID=1&ActivityID=3&PW=2&DW=0"
                + "&CaseNumber=RCT-7&Accused=Ram&NextHearing=1/1/2030");
        register(AppConstants.REGISTER_URL_LATEST, "Status=1&CourtTypeID=2&PremiseID=11&CaseTypeID=2&ActivityID=6&PW=0&DW=0"
                + "&CaseNumber=ST-9&Accused=Shyam&NextHearing=2/1/2030");
        register(AppConstants.REGISTER_DOC_URL, "MinorHeadeId=152&Number=12&Activity_Detail=");
    }

    /** Registers on the server for officer 101 and today, as the diary screens do. */
    private void register(String url, String params) throws Exception {
        // Only a 200 response code is checked, not the body.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "?UserID=101&RepDate=" + date + "&" + params).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    private void pickDate(Activity report, int year, int month, int day) {
        report.findViewById(R.id.etNextDate).performClick();
        // The date field opens a DatePickerDialog. The date is set on the latest dialog, and its
        // positive button writes the date into the field.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> true);
    }

    private RecyclerView viewRows(Activity report) {
        RecyclerView rows = report.findViewById(R.id.recyclerView);
        report.findViewById(R.id.btnView).performClick();
        // The wait ends once the list has an adapter or any toast has appeared. The caller then
        // checks which one happened.
        Screens.waitFor(() -> rows.getAdapter() != null || ShadowToast.getLatestToast() != null);
        return rows;
    }

    private String row(RecyclerView rows, int position) {
        // Measuring and laying out the list makes it create its row views, so getChildAt can
        // return the row at position.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return ((TextView) rows.getChildAt(position).findViewById(R.id.tvDetail)).getText().toString();
    }

    @Test
    public void diaryOneReportListsThePartOneRowsOfTheDay() {
        DailyDiary1ReportActivity report = Robolectric.buildActivity(DailyDiary1ReportActivity.class).setup().get();
        pickDate(report, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        RecyclerView rows = viewRows(report);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, report.findViewById(R.id.ivNoDataFound).getVisibility());
        assertEquals("Court Work\nProsecution Witness\n0\n2\nRCT-7\nRam\nCourt of Chief Judicial Magistrate (A)\nCriminal Case\n" + shown,
                row(rows, 0));
    }

    @Test
    public void diaryTwoReportListsThePartTwoRowsOfTheMonth() {
        DailyDiary2ReportActivity report = Robolectric.buildActivity(DailyDiary2ReportActivity.class).setup().get();
        Spinner year = report.findViewById(R.id.spinYear);
        // Position 0 of the year spinner is skipped. The loop selects the position whose text is
        // the current year.
        for (int i = 1; i < year.getCount(); i++) {
            if (year.getItemAtPosition(i).equals(String.valueOf(today.get(Calendar.YEAR)))) {
                year.setSelection(i);
            }
        }
        ((Spinner) report.findViewById(R.id.spinMonth)).setSelection(today.get(Calendar.MONTH) + 1);
        RecyclerView rows = viewRows(report);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The blank line in the expected text comes from the empty details sent for the part II
        // row.
        assertEquals("Court Work\nCorrespondence with Police\n\n12\n" + shown, row(rows, 0));
    }

    @Test
    public void aReportWithNoRowsOrNoFilterShowsNoRows() {
        DailyDiary1ReportActivity report = Robolectric.buildActivity(DailyDiary1ReportActivity.class).setup().get();
        View noData = report.findViewById(R.id.ivNoDataFound);
        pickDate(report, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        RecyclerView rows = viewRows(report);
        // A later View for a day with no rows drops the adapter, shows the no-data image and shows
        // no toast. Month 0 is January.
        pickDate(report, 2025, 0, 1);
        report.findViewById(R.id.btnView).performClick();
        Screens.waitFor(() -> rows.getAdapter() == null);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, noData.getVisibility());
        noData.performClick();
        // Clicking the no-data image starts an animation on it.
        assertNotNull(noData.getAnimation());
        ((EditText) report.findViewById(R.id.etNextDate)).setText("");
        // With the date field empty, View sets a field error and opens no new dialog, so the
        // latest dialog is still the same one.
        Dialog progress = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btnView).performClick();
        Screens.waitFor(() -> true);
        assertEquals("Please enter value", ((EditText) report.findViewById(R.id.etNextDate)).getError().toString());
        assertSame(progress, ShadowDialog.getLatestDialog());
    }
}
