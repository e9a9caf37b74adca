package in.nic.bhopal.prosecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import in.nic.bhopal.prosecutor.activity.DairyTwoActivity;
import in.nic.bhopal.prosecutor.activity.MainActivity;
import in.nic.bhopal.prosecutor.database.model.MinorHead;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.DepartmentServer;

@RunWith(RobolectricTestRunner.class)
public class DairyTwoActivityTest {

    /**
     * Both dates use the dd/MM/yyyy form. The screen's date spinner and the stored RepDate are
     * compared against these strings.
     */
    private static final String TODAY = day(0), YESTERDAY = day(1);

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from Screens.freshServer() and counts its
        // own stored rows and alerts from zero.
        Screens.freshServer();
    }

    @Test
    public void cardOpensScreenThatChecksPartOneForTheChosenDate() throws Exception {
        partOne("101", YESTERDAY, 2, "On leave");
        MainActivity main = main("101");
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        main.findViewById(R.id.cvDailyDiaryTwo).performClick();
        DairyTwoActivity a = Screens.next(main, DairyTwoActivity.class);
        assertEquals("Please fill Diary Part1 first for selected date", alert(0));
        Spinner dates = a.findViewById(R.id.spinReportingDate);
        // The spinner holds three dates, and TODAY comes first and is selected.
        assertEquals(3, dates.getCount());
        assertEquals(TODAY, dates.getSelectedItem());
        assertFalse(a.findViewById(R.id.btnRegister).isEnabled());
        assertFalse(a.findViewById(R.id.btnRegisterStatus).isEnabled());

        dates.setSelection(1);
        Spinner status = a.findViewById(R.id.spinTodayStatus);
        Screens.waitFor(() -> a.findViewById(R.id.btnRegisterStatus).isEnabled() && status.getSelectedItemPosition() == 2
                && Screens.text(a, R.id.etDetails).equals("On leave"));
        assertTrue(a.findViewById(R.id.btnRegister).isEnabled());
        // The date change raises no second alert.
        assertEquals(1, alerts().size());
    }

    @Test
    public void courtWorkRegistersListsEditsAndUpdatesDocumentationWork() throws Exception {
        partOne("101", TODAY, 1, "");
        DairyTwoActivity a = courtWork("101");
        assertFalse(a.findViewById(R.id.spinTodayStatus).isEnabled());
        register(a, "Correspondence with Police", "25", null);
        RecyclerView list = registered(a, 0, 1);
        Map<String, String> row = DepartmentServer.stored("PartTwo").get(0);
        // "Correspondence with Police" is sent as head 152, with the typed number and the selected
        // date.
        assertEquals("152", row.get("MinorHeadeId"));
        assertEquals("25", row.get("Number"));
        assertEquals(TODAY, row.get("RepDate"));
        assertEquals("Document work type- Correspondence with Police\nNumber - 25\nEdit\n", Screens.texts(list));

        // Edit loads the row back into the form and turns Register into Update. Clicking that
        // button then sends an update of the same stored row, not a second row.
        list.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        Button button = a.findViewById(R.id.btnRegister);
        Screens.waitFor(() -> button.getText().toString().equals("Update"));
        assertEquals("25", Screens.text(a, R.id.etNumber));
        assertEquals("Correspondence with Police", ((Spinner) a.findViewById(R.id.spinDocumentationWork)).getSelectedItem());
        ((EditText) a.findViewById(R.id.etNumber)).setText("30");
        button.performClick();
        assertEquals("Updated Successfully", alert(1));
        assertEquals("30", DepartmentServer.stored("PartTwo").get(0).get("Number"));
        Screens.waitFor(() -> Screens.texts(list).contains("Number - 30"));
        // After a successful update the button returns to Register, so the next click adds a new
        // row.
        assertEquals("Register", button.getText().toString());
    }

    @Test
    public void headsComeFromServerOnceThenFromDatabaseAndSyncFetchesThemAgain() throws Exception {
        partOne("101", TODAY, 1, "");
        DairyTwoActivity first = courtWork("101");
        // The first screen fetched 16 heads from the server and saved them in its Room database.
        // The head spinner shows 17 entries, one more than the heads.
        assertEquals(16, first.applicationDB.minorHeadDAO().getAll().size());
        // All heads are replaced by a single one, so the next screen can only show it if it reads
        // the database rather than the server.
        first.applicationDB.minorHeadDAO().delete();
        MinorHead cached = new MinorHead();
        cached.setHeadID(87);
        cached.setHeadName("Cached head");
        first.applicationDB.minorHeadDAO().insert(cached);

        // A second screen with only the "ca" extra, after the rows were changed. Its spinner then
        // lists the cached head after the leading entry, giving 2 entries.
        DairyTwoActivity second = Robolectric.buildActivity(DairyTwoActivity.class, new Intent().putExtra("ca", 2)).setup().get();
        Spinner heads = second.findViewById(R.id.spinDocumentationWork);
        Screens.waitFor(() -> heads.getAdapter() != null && ShadowToast.shownToastCount() == 2);
        assertEquals(2, heads.getCount());
        assertEquals("Cached head", heads.getItemAtPosition(1));
        second.findViewById(R.id.btnSyncMinors).performClick();
        // The sync button fetches the heads again: 17 spinner entries, and 16 rows in the database
        // rather than 17.
        Screens.waitFor(() -> heads.getCount() == 17);
        assertEquals(16, second.applicationDB.minorHeadDAO().getAll().size());
    }

    @Test
    public void otherStatusRegistersTheDayAndClosesOnConfirm() throws Exception {
        partOne("101", TODAY, 3, "");
        DairyTwoActivity a = open("101");
        Screens.waitFor(() -> ((Spinner) a.findViewById(R.id.spinTodayStatus)).getSelectedItemPosition() == 3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llDetails).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llRegisterMinor).getVisibility());
        a.findViewById(R.id.btnRegisterStatus).performClick();
        // Empty details are refused by alert, before anything is sent.
        assertEquals("Please check input values", alert(0));

        ((EditText) a.findViewById(R.id.etDetails)).setText("Refresher course");
        a.findViewById(R.id.btnRegisterStatus).performClick();
        assertEquals("Reporting details has been registered successfully", alert(1));
        assertEquals("Refresher course", DepartmentServer.stored("DayStatus").get(0).get("Details"));
        // The success alert leaves the screen open. Only its positive button finishes the
        // activity.
        assertFalse(a.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(a::isFinishing);
    }

    @Test
    public void numberIsRequiredAndCappedAt300ForHeads152And153() throws Exception {
        partOne("101", TODAY, 1, "");
        DairyTwoActivity a = courtWork("101");
        EditText number = a.findViewById(R.id.etNumber);
        // An empty number sets an error on the field and sends nothing.
        register(a, "Correspondence with Police", "", null);
        assertEquals("Please enter value", number.getError().toString());
        // Both head 153 and head 152 refuse 301 with a field error. Because no alert is shown in
        // either case, no request is made.
        register(a, "Prosecution Sanction Review", "301", null);
        assertEquals("Max limit is 300 for this activity", number.getError().toString());
        register(a, "Correspondence with Police", "301", null);
        assertEquals("Max limit is 300 for this activity", number.getError().toString());
        assertTrue(alerts().isEmpty());
        register(a, "Correspondence with Police", "300", null);
        registered(a, 0, 1);
        // Monthly Return Prepared accepts 500, so the cap of 300 applies to heads 152 and 153
        // only. Each success adds one more alert, so this one is alert 1.
        register(a, "Monthly Return Prepared", "500", "Returns of March");
        registered(a, 1, 2);
        assertEquals(2, DepartmentServer.stored("PartTwo").size());
        assertEquals("500", DepartmentServer.stored("PartTwo").get(1).get("Number"));
    }

    @Test
    public void detailsAreRequiredAndSentOnlyForTheListedHeads() throws Exception {
        partOne("101", TODAY, 1, "");
        DairyTwoActivity a = courtWork("101");
        EditText details = a.findViewById(R.id.etActivityDetails);
        // Monthly Return Prepared shows the details field and requires it. An empty value is
        // refused before any row is stored.
        register(a, "Monthly Return Prepared", "4", "");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tiActivity).getVisibility());
        assertEquals("Please enter value", details.getError().toString());
        assertTrue(DepartmentServer.stored("PartTwo").isEmpty());
        register(a, "Monthly Return Prepared", "4", "Returns of March");
        registered(a, 0, 1);
        // Prosecution Sanction Review hides the details field. The text typed into it is still
        // there, but the stored row gets an empty Activity_Detail.
        register(a, "Prosecution Sanction Review", "2", "Not asked for");
        assertEquals(View.GONE, a.findViewById(R.id.tiActivity).getVisibility());
        registered(a, 1, 2);
        assertEquals("Returns of March", DepartmentServer.stored("PartTwo").get(0).get("Activity_Detail"));
        assertEquals("", DepartmentServer.stored("PartTwo").get(1).get("Activity_Detail"));
    }

    @Test
    public void deputationOfficerAndOfficeWorkMayRegisterOnlyHead87() throws Exception {
        String only = "You are only allowed to fill 'Administrative/Official Documentation' part as daily diary";
        // Officer 202 registers a court-work day but may still file only head 87, which is named
        // in the toast.
        partOne("202", TODAY, 1, "");
        DairyTwoActivity deputed = courtWork("202");
        register(deputed, "Legal Opinion Drafted", "1", "Opinion");
        assertEquals(only, ShadowToast.getTextOfLatestToast());
        register(deputed, "Administrative/Official Documentation", "1", "Files");
        registered(deputed, 0, 1);

        partOne("101", TODAY, 5, "");
        DairyTwoActivity office = open("101");
        Spinner heads = office.findViewById(R.id.spinDocumentationWork);
        Screens.waitFor(() -> heads.getCount() == 17 && !office.findViewById(R.id.spinTodayStatus).isEnabled());
        register(office, "Legal Opinion Drafted", "1", "Opinion");
        assertEquals(only, ShadowToast.getTextOfLatestToast());
        register(office, "Administrative/Official Documentation", "2", "Files");
        // The alerts of both screens in this test are counted together, so this is alert 1. The
        // list shows only this officer's single row.
        registered(office, 1, 1);
        List<Map<String, String>> rows = DepartmentServer.stored("PartTwo");
        assertEquals(2, rows.size());
        // Both stored rows carry head 87, so the refused heads were never sent.
        assertEquals("87", rows.get(0).get("MinorHeadeId"));
        assertEquals("87", rows.get(1).get("MinorHeadeId"));
    }

    @Test
    public void refusedUpdateAndLostConnectionAreReported() throws Exception {
        partOne("101", TODAY, 1, "");
        DairyTwoActivity a = courtWork("101");
        register(a, "Correspondence with Police", "25", null);
        RecyclerView list = registered(a, 0, 1);
        list.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        EditText number = a.findViewById(R.id.etNumber);
        number.setText("301");
        int shown = ShadowDialog.getShownDialogs().size();
        // The same checks apply to an update: 301 gets the field error, and no dialog is shown at
        // all, not even a progress dialog.
        a.findViewById(R.id.btnRegister).performClick(); // Update makes Register's checks
        assertEquals("Max limit is 300 for this activity", number.getError().toString());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Clearing the server removes the stored row, so the update of that row is reported as
        // failing.
        DepartmentServer.reset(); // the record is gone from the server
        number.setText("30");
        a.findViewById(R.id.btnRegister).performClick();
        assertEquals("Unable to Updated", alert(1));

        // With no active network, a newly built screen shows the connection alert and loads no
        // dates into its spinner.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        DairyTwoActivity offline = Robolectric.buildActivity(DairyTwoActivity.class).setup().get();
        assertEquals("Please check the internet connection", alert(2));
        assertEquals(0, ((Spinner) offline.findViewById(R.id.spinReportingDate)).getCount());
    }

    // ---- steps ----

    private static String day(int back) {
        // back is counted in days before LocalDate.now(); 0 gives today and 1 gives yesterday.
        return LocalDate.now().minusDays(back).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /** Registers part I of the diary for a date, as its own screen does. */
    private static void partOne(String user, String date, int status, String details) throws Exception {
        // CourtTypeID is 1 only for status 1 and 0 for every other status. Date and details are
        // URL-encoded, so "On leave" goes out as On+leave.
        String query = "RepDate=" + URLEncoder.encode(date, "UTF-8") + "&Status=" + status + "&UserID=" + user
                + "&CourtTypeID=" + (status == 1 ? 1 : 0) + "&ActivityID=5&CaseNumber=12&PW=0&DW=0&NextHearing=0&Details="
                + URLEncoder.encode(details, "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL("https://eprosecution.mp.gov.in/MobileApp/WebServices/"
                + "ApplicationServices.asmx/DailyDiaryReportingInsertLatest?" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            // The call counts as done only if the response body contains SUCCESS. Otherwise the
            // test stops here.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("SUCCESS"));
        }
    }

    /** MainActivity of a signed-in officer, once it has stored the officer's profile. */
    private static MainActivity main(String user) {
        // The screens read the officer's profile from the local database. The wait holds until
        // MainActivity has saved a profile whose ID equals the given user, so a later screen finds
        // the right officer.
        Screens.signedIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> main.applicationDB.profileDAO().getProfile() != null
                && String.valueOf(main.applicationDB.profileDAO().getProfile().getID()).equals(user));
        return main;
    }

    private static DairyTwoActivity open(String user) {
        MainActivity main = main(user);
        // Builds DairyTwoActivity with the "ca" extra set to 2 and returns it without waiting for
        // any loading.
        return Robolectric.buildActivity(DairyTwoActivity.class, new Intent(main, DairyTwoActivity.class).putExtra("ca", 2))
                .setup().get();
    }

    /** The screen on a court-work day with no documentation work yet: heads and (empty) list loaded. */
    private static DairyTwoActivity courtWork(String user) {
        DairyTwoActivity a = open(user);
        Spinner heads = a.findViewById(R.id.spinDocumentationWork);
        // Ready once the 16 heads plus the leading entry are in the spinner and the empty
        // registrations list has shown "Records Not Available".
        Screens.waitFor(() -> heads.getCount() == 17 && "Records Not Available".equals(ShadowToast.getTextOfLatestToast()));
        return a;
    }

    /** Picks a head, types the number and (when given) the details, and clicks Register. */
    private static void register(DairyTwoActivity a, String head, String number, String details) {
        Spinner heads = a.findViewById(R.id.spinDocumentationWork);
        // The search starts at 1 because position 0 is the leading entry, not a head. head must be
        // in the spinner, since the loop has no upper bound.
        int position = 1;
        while (!heads.getItemAtPosition(position).equals(head)) position++;
        // The position is copied into a final local so the wait lambda can read it.
        int at = position;
        heads.setSelection(at);
        Screens.waitFor(() -> heads.getSelectedItemPosition() == at); // and the screen hears of it
        ((EditText) a.findViewById(R.id.etNumber)).setText(number);
        // A null details argument leaves the details field as it was. An empty string clears it.
        if (details != null) ((EditText) a.findViewById(R.id.etActivityDetails)).setText(details);
        a.findViewById(R.id.btnRegister).performClick();
    }

    /** Waits for the given alert to tell of a registration, and for the list to show the given number of rows. */
    private static RecyclerView registered(DairyTwoActivity a, int alert, int rows) {
        // alert is the zero-based index among every alert shown so far in the test, not only those
        // of this screen.
        assertEquals("Registered successfully", alert(alert));
        RecyclerView list = a.findViewById(R.id.rvRegistrations);
        // Waits until the adapter is set and the list lays out exactly the given number of rows.
        Screens.waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    /** The messages of the app's alert dialogs shown so far, in order. */
    private static List<String> alerts() {
        List<String> messages = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so progress dialogs are skipped and only message
            // alerts are counted.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) messages.add(Screens.message((AlertDialog) d));
        }
        return messages;
    }

    /** The message of the index-th alert, waiting for it. */
    private static String alert(int index) {
        // Waits until at least index + 1 alerts have been shown, then reads them again to return
        // the one asked for.
        Screens.waitFor(() -> alerts().size() > index);
        return alerts().get(index);
    }
}
