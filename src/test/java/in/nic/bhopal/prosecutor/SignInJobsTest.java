/*
 * Covers signing in and out and each job of the authorised tab, driven from the main screen
 * against the DepartmentServer. Sign-in state lives in the LoginPreference shared preferences. The
 * tests write it to start signed in and read it to check what login and logout stored.
 * signedInMain starts the main screen as officer 101 and waits until its start has stored the
 * profile in the app database, which later screens and checks rely on. Cases are registered on the
 * server with direct HTTP requests before the screen that lists them is opened.
 */
package in.nic.bhopal.prosecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import in.nic.bhopal.prosecutor.activity.BirthDayActivity;
import in.nic.bhopal.prosecutor.activity.CasesActivity;
import in.nic.bhopal.prosecutor.activity.DailyDiary1ReportActivity;
import in.nic.bhopal.prosecutor.activity.DailyDiary2ReportActivity;
import in.nic.bhopal.prosecutor.activity.LoadPageURLWithoutDrive;
import in.nic.bhopal.prosecutor.activity.LoginActivity;
import in.nic.bhopal.prosecutor.activity.MainActivity;
import in.nic.bhopal.prosecutor.activity.ProfileActivity;
import in.nic.bhopal.prosecutor.activity.ReportAuthorizedUsers;
import in.nic.bhopal.prosecutor.fragments.AuthorizedUserFragment;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.helper.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sign-in and the jobs of the "Authorised Users" tab, through the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * This is the same preferences file the app writes sign-in state to, and the assertions read
     * it directly.
     */
    SharedPreferences preferences;

    @Before
    public void setUp() {
        Screens.freshServer();
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("LoginPreference", 0);
    }

    private LoginActivity loginWith(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnLogin).performClick();
        // Screens.next also asserts that the login button started LoginActivity.
        LoginActivity login = Screens.next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.etLoginUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
        return login;
    }

    @Test
    public void loginSignsInRemembersAndTheMainScreenOffersLogout() {
        LoginActivity login = loginWith("po101", "Pass@123");
        // Clicking checks the remember box, so the credentials are kept for the next login screen.
        login.findViewById(R.id.cbRememberLogin).performClick();
        login.findViewById(R.id.btnLoginMain).performClick();
        // Login waits on the server, so the test polls until MainActivity has been started.
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Screens.next(login, MainActivity.class);
        // Signing in as po101 stores the server's user id 101.
        assertEquals("101", preferences.getString("UserId", ""));
        assertEquals("Logout", Screens.text(main, R.id.btnLogin));
        // A fresh login screen refills both fields and the box from what was remembered.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("po101", Screens.text(again, R.id.etLoginUserName));
        assertEquals("Pass@123", Screens.text(again, R.id.etLoginPassword));
        assertTrue(((CheckBox) again.findViewById(R.id.cbRememberLogin)).isChecked());

        ((EditText) again.findViewById(R.id.etLoginUserName)).setText("po202");
        ((EditText) again.findViewById(R.id.etLoginPassword)).setText("Depu&202"); // reserved URL characters
        // This click unchecks the remembered box, so this sign-in must forget the credentials.
        again.findViewById(R.id.cbRememberLogin).performClick();
        again.findViewById(R.id.btnLoginMain).performClick();
        Screens.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // The ampersand in the password must reach the server intact for it to accept po202 and
        // store user id 202.
        assertEquals("202", preferences.getString("UserId", ""));
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // After an unremembered sign-in, the next login screen shows no password and an unchecked
        // box.
        assertEquals("", Screens.text(third, R.id.etLoginPassword));
        assertFalse(((CheckBox) third.findViewById(R.id.cbRememberLogin)).isChecked());
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFields() {
        LoginActivity login = loginWith("po101", "wrong");
        login.findViewById(R.id.btnLoginMain).performClick();
        // Passing null accepts the first alert that appears.
        AlertDialog refused = Screens.alertAfter(null);
        assertEquals("Invalid user id or password", Screens.message(refused));
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("");
        login.findViewById(R.id.btnLoginMain).performClick();
        // alertAfter requires a new dialog, so this message cannot be read from the earlier
        // refusal.
        assertEquals("Please check input values", Screens.message(Screens.alertAfter(refused)));
        // Neither attempt may leave the preferences marked as signed in.
        assertFalse(preferences.getBoolean("isAuthenticated", false));
    }

    @Test
    public void logoutClearsTheSignIn() {
        // Writes the signed-in state directly, skipping the login screen.
        Screens.signedIn("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button button = main.findViewById(R.id.btnLogin);
        assertEquals("Logout", button.getText().toString());
        button.performClick();
        // The default of true means the test passes only if logout writes false, not if it removes
        // the key.
        assertFalse(preferences.getBoolean("isAuthenticated", true));
        assertEquals("Login", button.getText().toString());
    }

    @Test
    public void signedOutEveryAuthorisedCardSaysPleaseLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] cards = {R.id.cvProfile, R.id.cvBirthdays, R.id.cvCasesToday, R.id.cvDailyDiaryOne, R.id.cvDailyDiaryTwo,
                R.id.cvReports, R.id.cvUserManual, R.id.cvSCHCJudgements, R.id.cvCentralStateAmmendments,
                R.id.cvApplicationFormats};
        // Each click must produce its own alert, and alertAfter(last) rejects the dialog left by
        // the previous card.
        AlertDialog last = null;
        for (int card : cards) {
            main.findViewById(card).performClick();
            last = Screens.alertAfter(last);
            assertEquals("Please login", Screens.message(last));
        }
        // While signed out, none of the ten cards may start a screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Signs officer 101 in, starts the main screen and waits until its start has stored the profile. */
    private MainActivity signedInMain() {
        Screens.signedIn("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's start fetches the profile and stores it in the database, so the test
        // polls the profile DAO until it returns a profile.
        Screens.waitFor(() -> main.applicationDB.profileDAO().getProfile() != null);
        return main;
    }

    @Test
    public void theStartRefreshesTheProfileWhichTheAuthorisedTabAndProfileShow() {
        MainActivity main = signedInMain();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        Screens.waitFor(() -> true);
        assertEquals("Welcome, Ravi", Screens.text(main, R.id.tvUser));
        // This only checks that the call does not throw on a fragment that was never attached.
        new AuthorizedUserFragment().setUserVisibleHint(true); // as a pager may, before the fragment has its views
        main.findViewById(R.id.cvProfile).performClick();
        ProfileActivity profile = Screens.next(main, ProfileActivity.class);
        assertEquals("Ravi Sharma", Screens.text(profile, R.id.tvPOName));
        assertEquals("Bhopal", Screens.text(profile, R.id.tvDistrict));
        LinearLayout lines = profile.findViewById(R.id.llProfile);
        // The last row under llProfile is the profile's last court, and three courts are stored in
        // total.
        assertEquals("Court of Judicial Magistrate First Class (C)",
                ((TextView) lines.getChildAt(lines.getChildCount() - 1)).getText().toString());
        assertEquals(3, main.applicationDB.courtUnderPODAO().getAll().size());
    }

    @Test
    public void birthdaysListTodaysBirthdaysFromTheServer() {
        MainActivity main = signedInMain();
        main.findViewById(R.id.cvBirthdays).performClick();
        BirthDayActivity birthdays = Screens.next(main, BirthDayActivity.class);
        RecyclerView list = birthdays.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> list.getAdapter() != null);
        // The server's answer for today holds one birthday, which is shown as the first child.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Name:- Anil Kumar Jain", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }

    /** A part I entry of officer 101 for today, registered on the server as the diary screen does. */
    private static void registerCase(String caseNumber, String nextHearing) throws Exception {
        // The date is today's so the entry counts for the current day, and the other fields are
        // fixed values the server accepts.
        String url = AppConstants.REGISTER_URL_LATEST + "?UserID=101&RepDate=" + DateUtil.getCurrentDate()
                + "&Status=1&CourtTypeID=2&PremiseID=11&CaseTypeID=2&ActivityID=3&PW=2&DW=0&CaseNumber=" + caseNumber
                + "&NextHearing=" + nextHearing;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A 200 answer means the entry was registered before the screen is opened.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void casesOfTheDayListTheCasesHeardToday() throws Exception {
        registerCase("ST-12", DateUtil.getCurrentDate());
        // Only the case whose next hearing is today must be listed, and the 2030 hearing is left
        // out, so the count is 1.
        registerCase("ST-13", "1/1/2030");
        MainActivity main = signedInMain();
        main.findViewById(R.id.cvCasesToday).performClick();
        CasesActivity cases = Screens.next(main, CasesActivity.class);
        RecyclerView list = cases.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Case Number:- ST-12", ((TextView) list.getChildAt(0).findViewById(R.id.tvCaseNumber)).getText().toString());
        // The court type text is the name the server gives for the CourtTypeID 2 that registerCase
        // sends.
        assertEquals("Court Type:- Court of Sessions Judge (B)",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvCourtType)).getText().toString());
    }

    @Test
    public void userManualAndApplicationFormatsAreDownloadedAndHandedToAViewer() throws Exception {
        // Both downloads in this test go through FileProvider, so its cached roots are cleared
        // first.
        Screens.freshFileProvider();
        MainActivity main = signedInMain();
        for (int card : new int[] {R.id.cvUserManual, R.id.cvApplicationFormats}) {
            main.findViewById(card).performClick();
            // Each viewer intent is polled on the application's shadow and then consumed, so the
            // second card is checked against its own intent.
            Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("application/pdf", viewer.getType());
            // Only the downloads root is checked, because the two files have different names.
            assertTrue(viewer.getDataString().startsWith("content://in.nic.bhopal.prosecutor.provider/downloads/"));
        }
    }

    @Test
    public void judgementsAmendmentsAndReportsOpenTheirScreens() {
        MainActivity main = signedInMain();
        main.findViewById(R.id.cvSCHCJudgements).performClick();
        // Judgements and amendments open web pages, each with its page constant as the url extra.
        assertEquals(AppConstants.ALL_JUDGEMENTS_URL,
                Screens.next(main, LoadPageURLWithoutDrive.class).getIntent().getStringExtra("url"));
        main.findViewById(R.id.cvCentralStateAmmendments).performClick();
        assertEquals(AppConstants.ALL_AMMENDMENTS_URL,
                Screens.next(main, LoadPageURLWithoutDrive.class).getIntent().getStringExtra("url"));
        main.findViewById(R.id.cvReports).performClick();
        // The reports card opens a second menu whose two diary cards start the two diary report
        // screens, and Screens.next asserts each one by class.
        ReportAuthorizedUsers reports = Screens.next(main, ReportAuthorizedUsers.class);
        reports.findViewById(R.id.cvDailyDiaryOne).performClick();
        Screens.next(reports, DailyDiary1ReportActivity.class);
        reports.findViewById(R.id.cvDailyDiaryTwo).performClick();
        Screens.next(reports, DailyDiary2ReportActivity.class);
    }
}
