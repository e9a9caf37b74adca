/*
 * Drives DairyOneActivity and NewEditFormOneActivity under Robolectric against the
 * DepartmentServer replacement, signed in as officer 101, with the server cleared before each
 * test. Each step acts on a real view, then settle waits until every loopj request thread is idle
 * and the main looper has run the posted answers, so assertions see the finished state. Results
 * are read from three places: the views, the newest non-progress alert, and the rows
 * DepartmentServer stored, which fields prints as key=value pairs. The tests cover both day
 * statuses, the fields each activity shows and requires, the local cache of activities, editing an
 * entry and the server's refusals.
 */
package in.nic.bhopal.prosecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import in.nic.bhopal.prosecutor.activity.DairyOneActivity;
import in.nic.bhopal.prosecutor.activity.MainActivity;
import in.nic.bhopal.prosecutor.activity.NewEditFormOneActivity;
import in.nic.bhopal.prosecutor.database.model.Activities;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.DepartmentServer;

/** Daily diary part I (DairyOneActivity) and its edit screen, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class DailyDiaryOneTest {

    /**
     * Formatted dd/MM/yyyy like DateUtil.getCurrentDate, so it equals both the reporting date the
     * screen selects and the RepDate it sends.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    private static final String REGISTERED = "Reporting details has been registered successfully";

    @Before
    public void setUp() {
        // Both run before every test, so no stored entry or other sign-in carries over from the
        // previous test.
        Screens.freshServer();
        Screens.signedIn("101");
    }

    @Test
    public void courtWorkEntryFromTheCardIsStoredAndCounted() {
        // Starts from the main screen to check that the card on tab 1 opens part I; the other
        // tests open the screen directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        settle();
        main.findViewById(R.id.cvDailyDiaryOne).performClick();
        DairyOneActivity a = Screens.next(main, DairyOneActivity.class);
        settle();
        Spinner dates = a.findViewById(R.id.spinReportingDate);
        Spinner status = a.findViewById(R.id.spinTodayStatus);
        // Three reporting dates are offered, with today at position 0 and selected.
        assertEquals(3, dates.getCount());
        assertEquals(TODAY, dates.getSelectedItem());
        assertTrue(status.isEnabled());
        pick(a, R.id.spinTodayStatus, 1);
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rvCourts)).getAdapter().getItemCount());
        assertEquals("Court Name - Court of Sessions Judge (B)\nNo. Of Cases - 0\nTotal Prosecution witness - 0\n"
                + "Total Defence witness - 0\nAdd\n", Screens.texts(court(a, 1)));
        // Add on court row 0 opens the case form in the flipper.
        add(a, 0);
        assertEquals(20, ((Spinner) a.findViewById(R.id.spinActivity)).getCount());
        pick(a, R.id.spinActivity, 4);
        pick(a, R.id.spinCaseType, 1);
        type(a, R.id.etCaseNo, "12/2026");
        type(a, R.id.etAccused, "State v Ram");
        click(a, R.id.btnRegisterForm);
        assertEquals(REGISTERED, dialog());
        // The values not typed here come from the chosen court, the day status and today's date.
        assertEquals("CourtTypeID=1 PremiseID=11 ActivityID=4 CaseTypeID=1 CaseNumber=12/2026 Accused=State v Ram Status=1 RepDate="
                + TODAY, fields(0, "CourtTypeID PremiseID ActivityID CaseTypeID CaseNumber Accused Status RepDate"));
        // A successful post must empty the form, flip back to the court list, raise court 0's
        // count, show its Edit button and lock the day status at 1.
        assertEquals("", Screens.text(a, R.id.etCaseNo));
        assertEquals("", Screens.text(a, R.id.etAccused));
        assertEquals(0, a.flipper.getDisplayedChild());
        assertEquals("No. Of Cases - 1", ((TextView) court(a, 0).findViewById(R.id.tvNoOfCases)).getText().toString());
        assertTrue(court(a, 0).findViewById(R.id.btnEdit).isShown());
        assertEquals(1, status.getSelectedItemPosition());
        assertFalse(status.isEnabled());
    }

    @Test
    public void anotherStatusRegistersTheDayWithItsDetailsAndLocksIt() {
        DairyOneActivity a = open();
        Spinner status = a.findViewById(R.id.spinTodayStatus);
        pick(a, R.id.spinTodayStatus, 1);
        add(a, 0);
        pick(a, R.id.spinActivity, 1); // a judge-leave form begun, then left
        click(a, R.id.btnCancel);
        pick(a, R.id.spinTodayStatus, 2);
        assertFalse(a.findViewById(R.id.rvCourts).isShown());
        assertTrue(a.findViewById(R.id.etDetails).isShown());
        // An empty details box stops the post with a general alert plus the field's own error.
        click(a, R.id.btnRegisterDetail);
        assertEquals("Please check input values", dialog());
        assertEquals("Please enter value", ((EditText) a.findViewById(R.id.etDetails)).getError());
        type(a, R.id.etDetails, "Casual leave");
        click(a, R.id.btnRegisterDetail);
        assertEquals(REGISTERED, dialog());
        // The day is stored under DayStatus only; the abandoned court form sent nothing to
        // PartOne.
        assertEquals("[{Details=Casual leave, ID=1, RepDate=" + TODAY + ", Status=2, UserID=101}]",
                DepartmentServer.stored("DayStatus").toString());
        assertTrue(DepartmentServer.stored("PartOne").isEmpty());
        assertFalse(status.isEnabled());
        assertFalse(a.findViewById(R.id.btnRegisterDetail).isShown());

        pick(a, R.id.spinReportingDate, 1); // nothing registered yesterday
        assertEquals(0, status.getSelectedItemPosition());
        assertTrue(status.isEnabled());
        pick(a, R.id.spinTodayStatus, 2);
        assertTrue(a.findViewById(R.id.etDetails).isShown());
        assertTrue(a.findViewById(R.id.btnRegisterDetail).isShown());

        pick(a, R.id.spinReportingDate, 0); // today's stored status comes back locked
        assertEquals(2, status.getSelectedItemPosition());
        assertFalse(status.isEnabled());
    }

    @Test
    public void eachActivityGroupShowsItsFields() {
        DairyOneActivity a = open();
        pick(a, R.id.spinTodayStatus, 1);
        add(a, 1);
        assertEquals(26, ((Spinner) a.findViewById(R.id.spinActivity)).getCount());
        String hearing = " Case Number / Next hearing date(dd/mm/yyyy)";
        // Each line holds the activity id, then the letters of the shown fields as form writes
        // them, then the two hints. Id 24 swaps the case hint for an adjourned count, and id 7
        // asks for the judgment date.
        String[] expected = {
            "4 CAN" + hearing,
            "20 CADNWR" + hearing,
            "3 CAPNWR" + hearing,
            "24 CANR No. of Cases Adjourned / Next hearing date(dd/mm/yyyy)",
            "7 CAN Case Number / Date of Judgment(dd/mm/yyyy)",
            "15 CANR" + hearing,
            "18 CNR" + hearing,
            "19 J" + hearing,
            "1 J" + hearing,
        };
        for (String line : expected) {
            // The id is also used as the spinner position, so this court's list is expected to
            // hold activity n at position n.
            int id = Integer.parseInt(line.split(" ")[0]);
            pick(a, R.id.spinActivity, id);
            assertEquals(line, id + " " + form(a));
        }
    }

    @Test
    public void caseFormRequiresWhatEachGroupNeeds() {
        DairyOneActivity a = open();
        pick(a, R.id.spinTodayStatus, 1);
        add(a, 1);
        click(a, R.id.btnRegisterForm);
        // Checks run in order and stop at the first failure: activity first, then case type.
        assertEquals("Please select a value", ShadowToast.getTextOfLatestToast()); // no activity
        pick(a, R.id.spinActivity, 3);
        // Reset so the next assertion cannot pass on the previous toast.
        ShadowToast.reset();
        click(a, R.id.btnRegisterForm);
        assertEquals("Please select a value", ShadowToast.getTextOfLatestToast()); // no case type
        pick(a, R.id.spinActivity, 20); // needs no case type, but its witness and remark
        type(a, R.id.etCaseNo, "5/2026");
        type(a, R.id.etAccused, "State v Hari");
        type(a, R.id.etDW, "2");
        type(a, R.id.etWitnessName, "Mohan");
        click(a, R.id.btnRegisterForm);
        assertEquals("Please enter value", ((EditText) a.findViewById(R.id.etRemark)).getError());
        type(a, R.id.etRemark, "Examined");
        click(a, R.id.btnRegisterForm);
        assertEquals(REGISTERED, dialog());
        // An activity without a case type is stored with CaseTypeID 0, and the untouched PW as 0.
        assertEquals("ActivityID=20 CaseTypeID=0 DW=2 PW=0 WitnessName=Mohan Remark=Examined",
                fields(0, "ActivityID CaseTypeID DW PW WitnessName Remark"));

        add(a, 1);
        pick(a, R.id.spinActivity, 15);
        pick(a, R.id.spinCaseType, 4);
        type(a, R.id.etCaseNo, "6/2026");
        type(a, R.id.etAccused, "State v Lal");
        type(a, R.id.etRemark, "Filed");
        click(a, R.id.btnRegisterForm);
        assertEquals("Please enter value", ((EditText) a.findViewById(R.id.etNextDate)).getError());
        // The picker's month is zero-based and the stored date is unpadded day/month/year, so
        // 2027, 0, 5 becomes 5/1/2027.
        chooseDate(a, R.id.etNextDate, 2027, 0, 5);
        click(a, R.id.btnRegisterForm);
        // WitnessName is sent empty when the activity does not ask for it.
        assertEquals("ActivityID=15 CaseTypeID=4 NextHearing=5/1/2027 WitnessName=", fields(1, "ActivityID CaseTypeID NextHearing WitnessName"));

        add(a, 1);
        pick(a, R.id.spinActivity, 18); // no accused
        pick(a, R.id.spinCaseType, 1);
        type(a, R.id.etCaseNo, "7/2026");
        type(a, R.id.etRemark, "Withdrawn");
        chooseDate(a, R.id.etNextDate, 2027, 1, 9);
        click(a, R.id.btnRegisterForm);
        // Accused is not required for activity 18 and is stored empty.
        assertEquals("ActivityID=18 Accused= NextHearing=9/2/2027", fields(2, "ActivityID Accused NextHearing"));
        // The case count covers all three entries on court 1, while the defence total is only the
        // 2 from the first entry.
        assertEquals("No. Of Cases - 3", ((TextView) court(a, 1).findViewById(R.id.tvNoOfCases)).getText().toString());
        assertEquals("Total Defence witness - 2", ((TextView) court(a, 1).findViewById(R.id.tvDW)).getText().toString());
    }

    @Test
    public void judgeLeaveNeedsTheJudgeAndBothLeaveDates() {
        DairyOneActivity a = open();
        pick(a, R.id.spinTodayStatus, 1);
        add(a, 2);
        pick(a, R.id.spinActivity, 1);
        pick(a, R.id.spinCaseType, 2);
        click(a, R.id.btnRegisterForm);
        assertEquals("Please enter value", ((EditText) a.findViewById(R.id.etNameOrDesignation)).getError());
        type(a, R.id.etNameOrDesignation, "Sh. A K Jain, JMFC");
        type(a, R.id.etJudgeLeaveRemark, "Medical leave");
        // Only the from-date is chosen, so the post is refused with a toast and nothing reaches
        // the server.
        chooseDate(a, R.id.fromDatepicker2, 2026, 11, 10);
        click(a, R.id.btnRegisterForm);
        assertEquals("Please select leave date", ShadowToast.getTextOfLatestToast());
        assertTrue(DepartmentServer.stored("PartOne").isEmpty());
        chooseDate(a, R.id.toDatepicker2, 2026, 11, 12);
        assertEquals("10/12/2026", Screens.text(a, R.id.fromDateTV2));
        click(a, R.id.btnRegisterForm);
        assertEquals(REGISTERED, dialog());
        // A judge leave is stored with CaseNumber 0, against court row 2, whose court type is 3.
        assertEquals("CourtTypeID=3 ActivityID=1 CaseNumber=0 NameOrDesignation=Sh. A K Jain, JMFC JudgeLeaveRemark=Medical leave"
                + " LeaveFrom=10/12/2026 LeaveTo=12/12/2026",
                fields(0, "CourtTypeID ActivityID CaseNumber NameOrDesignation JudgeLeaveRemark LeaveFrom LeaveTo"));
        // A successful post clears the leave dates and the judge's name.
        assertEquals("", Screens.text(a, R.id.fromDateTV2));
        assertEquals("", Screens.text(a, R.id.etNameOrDesignation));
    }

    @Test
    public void activitiesAreDownloadedOnceThenReadFromTheDatabase() {
        DairyOneActivity a = open();
        // One activity for court type 3 is put straight into the local table before any court is
        // opened.
        Activities only = new Activities(4, "Charge Framed");
        only.setCourtTypeID(3);
        a.applicationDB.activitiesDAO().insert(only);
        pick(a, R.id.spinTodayStatus, 1);
        add(a, 0);
        // Opening court 0 downloaded and stored the 19 activities of court type 1 and none for
        // type 2. The spinner count of 20 in the first test is these 19 plus one more entry.
        assertEquals(19, a.applicationDB.activitiesDAO().getAll(1).size());
        assertTrue(a.applicationDB.activitiesDAO().getAll(2).isEmpty());
        click(a, R.id.btnCancel);
        add(a, 2);
        Spinner activities = a.findViewById(R.id.spinActivity);
        // Court 2 is type 3, which already had a stored row, so nothing was downloaded: the
        // spinner holds that row plus one more entry.
        assertEquals(2, activities.getCount());
        assertEquals("Charge Framed", activities.getItemAtPosition(1).toString());
    }

    @Test
    public void editShowsTheDaysCasesAndUpdatesOne() {
        DairyOneActivity a = open();
        pick(a, R.id.spinTodayStatus, 1);
        add(a, 0);
        pick(a, R.id.spinActivity, 3);
        pick(a, R.id.spinCaseType, 2);
        type(a, R.id.etCaseNo, "9/2026");
        type(a, R.id.etAccused, "State v Ram");
        type(a, R.id.etPW, "2");
        type(a, R.id.etWitnessName, "Hari");
        type(a, R.id.etRemark, "Examined");
        click(a, R.id.btnRegisterForm);
        // Edit on court 0 opens the edit screen with that court's entries for the day.
        court(a, 0).findViewById(R.id.btnEdit).performClick();
        NewEditFormOneActivity e = Screens.next(a, NewEditFormOneActivity.class);
        settle();
        RecyclerView cases = e.findViewById(R.id.rvCasesByCourtId);
        assertEquals("Rep. Date - " + TODAY + "\nCase Number - 9/2026\nAccused - State v Ram\nNext Date - \n"
                + "Total Prosecution witness - 2\nTotal Defence witness - 0\nEdit\n", Screens.texts(cases));
        cases.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        settle();
        // The edit form is filled from the stored entry: the case type and activity names, case
        // number, PW, DW and accused.
        assertEquals("Sessions Trial\nProsecution Witness\n9/2026\n2\n0\nState v Ram\nUpdate\nCancel\n",
                Screens.texts(e.findViewById(R.id.flipper)));
        type(e, R.id.etCaseNoEdit, "10/2026");
        type(e, R.id.etPWEdit, "3");
        click(e, R.id.btnUpdate);
        assertEquals("Details updated successfully", dialog());
        // Only the typed fields change; the activity and case type keep their earlier ids.
        assertEquals("CaseNumber=10/2026 PW=3 ActivityID=3 CaseTypeID=2", fields(0, "CaseNumber PW ActivityID CaseTypeID"));
        assertTrue(Screens.texts(cases).contains("Case Number - 10/2026\n"));
        assertTrue(Screens.texts(cases).contains("Total Prosecution witness - 3\n"));

        DepartmentServer.reset(); // the entry is gone from the server
        cases.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        // The emptied server refuses the update, and the screen shows its message as it comes.
        click(e, R.id.btnUpdate);
        assertEquals("Record not found", dialog());
    }

    @Test
    public void serverRefusalsAreShownAsTheyCome() {
        Screens.signedIn("999"); // an officer the server does not know
        DairyOneActivity a = open();
        pick(a, R.id.spinTodayStatus, 1);
        assertEquals("No courts found", dialog());
        // With no courts the list gets no adapter at all.
        assertEquals(null, ((RecyclerView) a.findViewById(R.id.rvCourts)).getAdapter());
        pick(a, R.id.spinTodayStatus, 2);
        type(a, R.id.etDetails, "Training at Bhopal");
        click(a, R.id.btnRegisterDetail);
        // A refused post shows the server's message under the title Fail and, since nothing was
        // stored, leaves the day status unlocked.
        assertEquals("Fail", shadowOf(latestAlert()).getTitle().toString());
        assertEquals("Unknown user", dialog());
        assertTrue(DepartmentServer.stored("DayStatus").isEmpty());
        assertTrue(((Spinner) a.findViewById(R.id.spinTodayStatus)).isEnabled());
    }

    /**
     * Runs the looper until no request of the app is on its way: loopj gives each request its own
     * new pool thread, which waits in getTask once the answer is posted to the main looper.
     */
    private static void settle() {
        // Both conditions are needed. The threads can be done while an answer still waits in the
        // looper, and the looper can be idle while a request is still running.
        Screens.waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey().getName().startsWith("pool-")
                && Arrays.stream(t.getValue()).noneMatch(f -> f.getMethodName().equals("getTask")))
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static DairyOneActivity open() {
        // Opens the screen straight from an intent carrying the extra it reads; settle lets its
        // first downloads finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DairyOneActivity.class).putExtra("ca", 1);
        DairyOneActivity a = Robolectric.buildActivity(DairyOneActivity.class, intent).setup().get();
        settle();
        return a;
    }

    private static void pick(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Selection listeners may start requests, so every pick waits for them.
        settle();
    }

    /**
     * Setting text starts no request, so there is no settle here.
     */
    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * opener is the view whose click shows the DatePickerDialog; month is zero-based, as the
     * picker expects.
     */
    private static void chooseDate(Activity a, int opener, int year, int month, int day) {
        click(a, opener);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Pressing OK runs the screen's date listener, which fills its text field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static View court(DairyOneActivity a, int position) {
        // Works only for rows already laid out in the list; for any other row the view holder is
        // null and this throws.
        return ((RecyclerView) a.findViewById(R.id.rvCourts)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void add(DairyOneActivity a, int court) {
        court(a, court).findViewById(R.id.btnAdd).performClick();
        settle();
    }

    /** The newest alert still shown, progress dialogs aside. */
    private static AlertDialog latestAlert() {
        // ProgressDialog extends AlertDialog, so it has to be excluded explicitly. Dismissed
        // dialogs stay in this list, so isShowing skips them.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no alert shown");
    }

    private static String dialog() {
        return Screens.message(latestAlert());
    }

    /** The named values of the i-th part I entry the server stored. */
    private static String fields(int i, String keys) {
        // A key missing from the row prints as null.
        Map<String, String> row = DepartmentServer.stored("PartOne").get(i);
        StringBuilder out = new StringBuilder();
        for (String key : keys.split(" ")) {
            out.append(out.length() == 0 ? "" : " ").append(key).append('=').append(row.get(key));
        }
        return out.toString();
    }

    /** The case form's shown fields (Case, Accused, PW, DW, Next date, Witness, Remark, Judge leave) and two hints. */
    private static String form(DairyOneActivity a) {
        int[] ids = {R.id.tiCase, R.id.tiTittleAccused, R.id.tilPW, R.id.tilDW, R.id.tiNextDate, R.id.WitnessNameLayout,
            R.id.remarkLayout, R.id.judgeLeaveLayout};
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            // Each shown field adds the letter of CAPDNWRJ at its id's index; for example, only
            // case, accused and next date shown gives CAN.
            out.append(a.findViewById(ids[i]).isShown() ? "CAPDNWRJ".substring(i, i + 1) : "");
        }
        // The letters are followed by the case and next-date hints, joined by " / ".
        return out + " " + ((TextInputLayout) a.findViewById(R.id.tiCase)).getHint() + " / "
                + ((TextInputLayout) a.findViewById(R.id.tiNextDate)).getHint();
    }
}
