/*
 * Drives each job of the public tab from a freshly built main screen and checks what the user sees
 * or which screen is started. A tap is a clicked view, and the intent it starts is read from the
 * Robolectric shadow. Where the next screen matters, Screens.next builds that screen with the
 * intent. Lists, notices, reports and downloads wait on the DepartmentServer, so they are polled
 * with Screens.waitFor, which keeps running the main looper until the condition holds.
 */
package in.nic.bhopal.prosecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import in.nic.bhopal.prosecutor.activity.CircularsActivity;
import in.nic.bhopal.prosecutor.activity.LoadPageURLWithoutDrive;
import in.nic.bhopal.prosecutor.activity.LoginActivity;
import in.nic.bhopal.prosecutor.activity.MainActivity;
import in.nic.bhopal.prosecutor.activity.Reports;
import in.nic.bhopal.prosecutor.activity.SettingsActivity;
import in.nic.bhopal.prosecutor.activity.UploadDetails;
import in.nic.bhopal.prosecutor.helper.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stub.DepartmentServer;

/**
 * The jobs of the "Public Users" tab, from the main screen, through the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicJobsTest {

    MainActivity main;

    @Before
    public void setUp() {
        Screens.freshServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void welcomeNoticeShowsTheServersNoticeAndClosesOnItsTitle() {
        // The welcome notice is a dialog that appears only after the looper has run, so the test
        // polls for it before reading its views.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The progress bar is hidden once the notice has been filled in, so the texts below are
        // read only after that.
        Screens.waitFor(() -> dialog.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals("Welcome to E-Prosecution", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("01/04/2025", ((TextView) dialog.findViewById(R.id.tvDate)).getText().toString());
        TextView content = dialog.findViewById(R.id.tvContent);
        assertTrue(content.getText().toString().startsWith("Dear officers,\nThe Directorate"));
        // The content is justified with image spans used as gaps, and each gap must be narrower
        // than the text view or a line would overflow.
        Spanned justified = (Spanned) content.getText();
        for (ImageSpan gap : justified.getSpans(0, justified.length(), ImageSpan.class)) {
            assertTrue(gap.getDrawable().getBounds().width() < content.getWidth());
        }
        assertEquals("By :Director, Public Prosecution, Madhya Pradesh", ((TextView) dialog.findViewById(R.id.tvSig)).getText().toString());
        assertTrue(((ImageView) dialog.findViewById(R.id.ivDialog)).getDrawable() != null);
        dialog.findViewById(R.id.tvTitle).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Clicks a card of the "Public Users" tab and returns the intent it started. */
    private Intent tap(int card) {
        // getNextStartedActivity removes the intent it returns, so each tap sees only its own
        // intent, or null if nothing was started.
        main.findViewById(card).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void noticeListsShowTheServersRowsAndOpenTheirFiles() {
        int[] cards = {R.id.cvCirculars, R.id.cvOrders, R.id.cvEvents, R.id.cvNotices};
        String[] urls = {AppConstants.CIRCULARS_URL, AppConstants.ORDERS_URL, AppConstants.EVENT_URL, AppConstants.NOTICES_URL};
        String[] titles = {"Circulars", "Orders", "Events", "Notices"};
        // The three arrays are parallel: index i pairs a card with the URL and title it must pass,
        // for example cvOrders with ORDERS_URL and Orders.
        for (int i = 0; i < cards.length; i++) {
            Intent intent = tap(cards[i]);
            assertEquals(CircularsActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("url"));
            assertEquals(titles[i], intent.getStringExtra("title"));
        }
        // The card is clicked again because tap() already consumed the first Orders intent, and
        // Screens.next builds CircularsActivity with the new one.
        main.findViewById(R.id.cvOrders).performClick();
        CircularsActivity orders = Screens.next(main, CircularsActivity.class);
        ListView list = orders.findViewById(R.id.listView);
        // The adapter is set only once the server's list has arrived.
        Screens.waitFor(() -> list.getAdapter() != null);
        assertEquals("Orders", Screens.text(orders, R.id.toolbar_title));
        // Position 1 is the second row, and each value is shown after its label, such as
        // Subject:-, Issue Date:- and Hits:-.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Subject:- Order on court duty roster", ((TextView) row.findViewById(R.id.tvDisplayName)).getText().toString());
        assertEquals("Issue Date:- 25/02/2025", ((TextView) row.findViewById(R.id.tvUploadDate)).getText().toString());
        assertEquals("Hits:- 64", ((TextView) row.findViewById(R.id.tvHits)).getText().toString());
        // Clicking that row starts a screen whose url extra is OPEN_PDF_LINK, then an equals sign,
        // then the row's file id, which is 402 here.
        shadowOf(list).performItemClick(1);
        Intent file = shadowOf(orders).getNextStartedActivity();
        assertEquals(AppConstants.OPEN_PDF_LINK + "=402", file.getStringExtra("url"));
    }

    @Test
    public void anEmptyListShowsOneBlankRowThatOpensNothing() {
        // Tenders is opened directly with its own intent, because the cvTenders card starts
        // Reports instead, as the reports test shows.
        Intent intent = new Intent(main, CircularsActivity.class).putExtra("url", AppConstants.TENDERS_URL).putExtra("title", "Tenders");
        CircularsActivity tenders = Robolectric.buildActivity(CircularsActivity.class, intent).setup().get();
        ListView list = tenders.findViewById(R.id.listView);
        Screens.waitFor(() -> list.getAdapter() != null);
        // An empty answer still leaves one row in the adapter, and clicking that row must start
        // nothing.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(tenders).getNextStartedActivity());
    }

    @Test
    public void reportsOpenTheChosenReportForThePickedDate() {
        main.findViewById(R.id.cvTenders).performClick();
        Reports reports = Screens.next(main, Reports.class);
        ListView list = reports.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        for (int row = 0; row < 2; row++) {
            list.getAdapter().getView(row, null, list).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Date picker months count from zero, so month 2 is March, and the URL writes the date
            // as day/month/year without padding, giving 5/3/2025.
            picker.updateDate(2025, 2, 5);
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            // peek leaves the intent in place, so Screens.next below can still take it.
            Screens.waitFor(() -> shadowOf(reports).peekNextStartedActivity() != null);
            String url = Screens.next(reports, LoadPageURLWithoutDrive.class).getIntent().getStringExtra("url");
            // Row 0 must ask for the state report and row 1 for the premise report, and the URL is
            // passed as the failure message so a mismatch shows it.
            assertTrue(url, url.contains("Date=5/3/2025&reportType=" + (row == 0 ? "state" : "Premise")));
        }
    }

    @Test
    public void webPageCardsOpenTheirPagesAndOtherSitesOpenOutside() {
        int[] cards = {R.id.cvNews, R.id.cvAward, R.id.cvPrideProsecution, R.id.cvStarProsecutor,
                R.id.cvProsecutorJournal, R.id.cvPO, R.id.cvTraining};
        String[] urls = {AppConstants.NEWS_PAGE, AppConstants.AWARD_PAGE, AppConstants.Pride_OF_PROSECUTION_PAGE,
                AppConstants.Star_Prosecutors_PAGE, AppConstants.Prosecutor_Journal_PAGE, AppConstants.PO_LIST,
                AppConstants.TRAINING_URL};
        for (int i = 0; i < cards.length; i++) {
            Intent intent = tap(cards[i]);
            assertEquals(LoadPageURLWithoutDrive.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("url"));
        }
        main.findViewById(R.id.cvNews).performClick();
        LoadPageURLWithoutDrive page = Screens.next(main, LoadPageURLWithoutDrive.class);
        android.webkit.WebView webView = page.findViewById(R.id.webView);
        assertEquals(AppConstants.NEWS_PAGE, shadowOf(webView).getLastLoadedUrl());
        // A link to another site is reported as handled, and instead of loading it in the WebView
        // the page starts an ACTION_VIEW intent for the same address.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.mp.gov.in/"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.mp.gov.in/", outside.getDataString());
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // next assertion requires the client to absorb that failure and still return true.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app opens the next link
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "intent-only:page"));
    }

    @Test
    public void lawsAreDownloadedAndHandedToAViewer() throws Exception {
        // This must run before the download in this test is handed to FileProvider.
        Screens.freshFileProvider();
        main.findViewById(R.id.cvLaws).performClick();
        // The viewer intent is recorded on the application's shadow rather than the activity's,
        // and it is polled for while the file is fetched.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The content URI is made of the provider authority, the downloads root and the file name,
        // and it matches the file under filesDir/downloads that is checked next.
        assertEquals("content://in.nic.bhopal.prosecutor.provider/downloads/AbhiyojanAdhikariyoHetuAddhayanSamgri.pdf",
                viewer.getDataString());
        File file = new File(main.getFilesDir(), "downloads/AbhiyojanAdhikariyoHetuAddhayanSamgri.pdf");
        // ISO-8859-1 maps each byte to one character, so the first four bytes can be compared with
        // the PDF header.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void settingsTurnOffTheRememberedLogin() {
        // These are the keys LoginActivity reads to refill its form, and commit writes them before
        // SettingsActivity is started.
        main.getSharedPreferences("LoginPreference", 0).edit().putBoolean("IsRemember", true)
                .putString("User", "po101").putString("Password", "Pass@123").commit();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = Screens.next(main, SettingsActivity.class);
        CheckBox remember = settings.findViewById(R.id.cbRemember);
        assertTrue(remember.isChecked());
        // Unchecking remember must clear the stored name and password, which the fresh login
        // screen below shows as empty fields and an unchecked box.
        remember.performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", Screens.text(login, R.id.etLoginUserName));
        assertEquals("", Screens.text(login, R.id.etLoginPassword));
        assertFalse(((CheckBox) login.findViewById(R.id.cbRememberLogin)).isChecked());
    }

    @Test
    public void uploadDetailsFieldsFollowTheUserType() {
        UploadDetails upload = Robolectric.buildActivity(UploadDetails.class).setup().get();
        EditText code = upload.findViewById(R.id.edEmpCode);
        TextInputLayout codeLayout = upload.findViewById(R.id.tiEmpCode);
        upload.findViewById(R.id.rbPublic).performClick();
        assertEquals(View.GONE, upload.findViewById(R.id.llAllEditText).getVisibility());
        upload.findViewById(R.id.rbStaff).performClick();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.llAllEditText).getVisibility());
        // The same 25-digit text is cut by the field's length limit, which is 9 characters for a
        // staff employee code.
        code.setText("1234567890123456789012345");
        assertEquals("Employee Code", codeLayout.getHint().toString());
        assertEquals(9, code.length());
        upload.findViewById(R.id.rbStudent).performClick();
        // Choosing student changes the hint and raises the limit, so the same text keeps 20
        // characters.
        code.setText("1234567890123456789012345");
        assertEquals("Roll No", codeLayout.getHint().toString());
        assertEquals(20, code.length());
    }

    @Test
    public void uploadDetailsAsksForATypeAndEveryFieldThenStoresTheForm() {
        shadowOf(main).clickMenuItem(R.id.action_upload_details);
        UploadDetails upload = Screens.next(main, UploadDetails.class);
        upload.findViewById(R.id.btSubmit).performClick();
        assertEquals("Please select a user type", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.rbStaff).performClick();
        ((EditText) upload.findViewById(R.id.edReferralCode)).setText("REF7");
        upload.findViewById(R.id.btSubmit).performClick();
        // With a referral code but no employee code, the empty employee code field gets an error.
        assertEquals("Please enter value", ((EditText) upload.findViewById(R.id.edEmpCode)).getError().toString());
        ((EditText) upload.findViewById(R.id.edEmpCode)).setText("EMP123");
        ((EditText) upload.findViewById(R.id.edName)).setText("Asha Rai");
        ((EditText) upload.findViewById(R.id.edMobileNo)).setText("9800000999");
        ((EditText) upload.findViewById(R.id.edEmailId)).setText("asha@example.in");
        upload.findViewById(R.id.btSubmit).performClick();
        // The server stores the form on its own threads, so the test polls until a DownloadDetails
        // record exists and then reads the first one.
        Screens.waitFor(() -> !DepartmentServer.stored("DownloadDetails").isEmpty());
        Map<String, String> stored = DepartmentServer.stored("DownloadDetails").get(0);
        assertEquals("Staff", stored.get("User_Type"));
        assertEquals("Asha Rai", stored.get("Name"));
        assertEquals("EMP123", stored.get("EmpCode"));
        assertEquals("REF7", stored.get("Referral_Code"));
    }
}
