/*
 * Records a prosecutor's daily diary entry for a reporting date picked from a list the server
 * supplies. Loading the dates selects the first one, and each date change or resume asks the
 * server what was already reported for that date and user. The answer sets the status spinner and
 * chooses between the court list and the details box. Choosing an activity shows or hides form
 * fields. The register buttons check the fields that activity needs and send one of five parameter
 * sets through registerDetails, which then resets the form and runs the check again. Every request
 * is asynchronous and updates views from its callbacks.
 */
package in.nic.bhopal.prosecutor.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.adapter.CourtAdapter;
import in.nic.bhopal.prosecutor.database.model.Activities;
import in.nic.bhopal.prosecutor.fragments.DatePickerFragment;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.helper.DateUtil;
import in.nic.bhopal.prosecutor.helper.EnumUtil;
import in.nic.bhopal.prosecutor.helper.PrefrenceKey;
import in.nic.bhopal.prosecutor.helper.RecyclerViewClickListener;
import in.nic.bhopal.prosecutor.models.Courts;
import in.nic.bhopal.prosecutor.services.ActivitiesService;
import in.nic.bhopal.prosecutor.services.DataDownloadStatus;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DairyOneActivity extends BaseActivity implements RecyclerViewClickListener, View.OnClickListener, DatePickerFragment.IDatePicker, DataDownloadStatus {
    /**
     * Name of the shared preferences file holding "UserId"; each request reads that id and sends
     * "0" when it is absent.
     */
    public static final String LOGIN_PREFERENCE = "LoginPreference";
    /**
     * Tag given to every DatePickerFragment; onDateSelected does not read it.
     */
    private static final String SINGLE_DATE = "singledate";
    RecyclerView rvCourts;
    LinearLayout llRegisterDetail;
    EditText etDetails, etCaseNumber, etPW, etDW, etNextDate, etAccused, etRemark, etDescription, etNumber,
            etWitnessName;
    Button btnRegister, btnRegisterForm, btnCancel;
    Spinner spinReportingDate, spinTodayStatus, spinCaseType, spinActivity;
    TextView fromDateTV, toDateTV, fromDateTV2, toDateTV2;
    TextInputLayout tilDW, tilPW, tiCase, remarkLayout, WitnessNameLayout, tiNextDate, tiTittleAccused;
    public ViewFlipper flipper;
    ImageView fromDatepicker, toDatepicker, fromDatepicker2, toDatepicker2;
    /**
     * Supplies premiseId and courtTypeId for report types 2 to 5 and for loading activities; it is
     * public and not assigned in this class, so it must be set before those paths run.
     */
    public Courts courts;
    SharedPreferences sharedpreferences;
    TextView tvTitle;
    View mediaLayout, otherLayout, judgeLeaveLayout;
    String status = "";
    /**
     * Backs the activity spinner; fillActivities puts a "Select" entry at index 0, so spinner
     * position n is activities.get(n).
     */
    List<Activities> activities;
    /**
     * Id of the chosen activity, 0 for the placeholder; it drives field visibility, validation and
     * the ActivityID parameter.
     */
    int selectedActivityId;
    /**
     * Which of the four leave-date views receives the next picked date; onClick sets it just
     * before opening the picker.
     */
    private String dateType;
    EditText etJudgeLeaveRemark, etNameOrDesignation;
    Calendar myCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dairy_one);
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        final View btnLogin = toolbar.findViewById(R.id.btnLogin);
        btnLogin.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        tvTitle.setText(setVersion());
        myCalendar = Calendar.getInstance();
        final ImageButton home = toolbar.findViewById(R.id.btnHome);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(DairyOneActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so MainActivity becomes the
                // root and back cannot return here.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
            }
        });

        // Must run before any request, because the response callbacks write into the spinners and
        // RecyclerView that initializeViews binds.
        initializeViews();
        if (isHaveNetworkConnection()) {
            getStatus();
        } else {
            showAlert(DairyOneActivity.this, "Alert", "Please check the internet connection", 0);
        }

        // Assigned before any reader runs, since the readers are started from response callbacks
        // or onResume, which come after onCreate returns.
        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, MODE_PRIVATE);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(DairyOneActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCourts.setLayoutManager(layoutManager);
        if (isHaveNetworkConnection()) {
            // Setting the date adapter in the response makes the spinner select position 0, and
            // that selection triggers the first date-driven checkRegistration.
            getDates();
        } else {
            showAlert(DairyOneActivity.this, "Alert", "Please check the internet connection", 0);
        }
    }

    /**
     * Loads activities for the current court's type from the local database, or leaves the list
     * null when no court is set; parseInt throws NumberFormatException on a non-numeric
     * courtTypeId.
     */
    public void populateActivities() {
        // Cleared first, so that with no court the spinner is emptied instead of keeping the
        // previous court's list.
        activities = null;
        if (courts != null) {
            ActivitiesService service = new ActivitiesService(DairyOneActivity.this,
                    Integer.parseInt(courts.courtTypeId));
            activities = service.getDataFromDB();
        }
        fillActivities();
    }

    /**
     * Inserts the placeholder into the list itself, so each call needs a freshly loaded list; a
     * null or empty list detaches the adapter.
     */
    private void fillActivities() {
        if (activities != null && activities.size() > 0) {
            activities.add(0, new Activities(0, "Select"));
            ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, activities);
            spinActivity.setAdapter(dataAdapter);
        } else {
            spinActivity.setAdapter(null);
        }
    }

    /**
     * dateType must already be set, because onDateSelected routes the date by dateType alone.
     */
    private void openDatePicker(String tag) {
        DatePickerFragment dialog = new DatePickerFragment();
        dialog.validationEnable = false;
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Fetches CASES_URL and passes any non-null body to fillStatusData; the empty failure handler
     * leaves the screen unchanged when the request fails.
     */
    public void getStatus() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(AppConstants.CASES_URL, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                if (responseString != null) {
                    fillStatusData(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /**
     * Sends the user id and selected reporting date to COURT_URL. A body containing "SUCCESS"
     * anywhere goes to populateCourts; any other body, even null, is shown as an alert. A failure
     * with a null body shows nothing.
     */
    public void getCourts() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("UserID", sharedpreferences.getString("UserId", "0"));
        params.put("Date", spinReportingDate.getSelectedItem());
        client.get(AppConstants.COURT_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                if (responseString != null && responseString.contains("SUCCESS")) {
                    populateCourts(responseString);
                } else {
                    showDialog(DairyOneActivity.this, "Alert", responseString, 0);
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                if (responseString != null) {
                    showDialog(DairyOneActivity.this, "Alert", "Unable to get courts, please try again", 0);
                }
            }
        });
    }

    /**
     * Binds every view and wires the listeners; the spinner listeners use fields bound further
     * down, which works because they only fire on selection events after this returns.
     */
    public void initializeViews() {
        spinReportingDate = findViewById(R.id.spinReportingDate);
        spinTodayStatus = findViewById(R.id.spinTodayStatus);
        // Stays disabled until checkRegistration finds no record for the date and enables it, or
        // parseCheckedData locks it to a stored status.
        spinTodayStatus.setEnabled(false);
        spinCaseType = findViewById(R.id.spinCaseType);
        spinActivity = findViewById(R.id.spinActivity);
        spinReportingDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Resetting to position 0 keeps the previous date's status from carrying over;
                // checkRegistration then selects the stored status asynchronously.
                spinTodayStatus.setSelection(0);
                checkRegistration();
                if (spinTodayStatus.getSelectedItemPosition() == 1) {
                    if (isHaveNetworkConnection()) {
                        getCourts();
                    } else {
                        showAlert(DairyOneActivity.this, "Alert", "Please check the internet connection", 0);
                    }
                    rvCourts.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinTodayStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the placeholder and does nothing. This listener also fires when
                // checkRegistration or parseCheckedData call setSelection, not only on user taps.
                if (position != 0) {
                    flipper.setDisplayedChild(0);
                    // Position 1 shows the court list and requests courts; any higher position
                    // shows the details box instead.
                    if (position == 1) {
                        if (isHaveNetworkConnection()) {
                            getCourts();
                        } else {
                            showAlert(DairyOneActivity.this, "Alert", "Please check the internet connection", 0);
                        }
                        llRegisterDetail.setVisibility(View.GONE);
                        rvCourts.setVisibility(View.VISIBLE);
                    } else {
                        llRegisterDetail.setVisibility(View.VISIBLE);
                        rvCourts.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Indexes the list directly, relying on the placeholder fillActivities put at
                // index 0; the placeholder yields id 0.
                selectedActivityId = activities.get(position).getActivitiesID();
                // Later blocks in this listener set the same views again, so each view ends in the
                // state of the last block that touches it. For example, id 2 shows everything
                // here, then hides PW and keeps DW, remark and witness name visible with the
                // next-hearing hint.
                if (selectedActivityId == 1) {
                    tiNextDate.setVisibility(View.GONE);
                    tiTittleAccused.setVisibility(View.GONE);
                    tiCase.setVisibility(View.GONE);
                    tilPW.setVisibility(View.GONE);
                    tilDW.setVisibility(View.GONE);
                    remarkLayout.setVisibility(View.GONE);
                    WitnessNameLayout.setVisibility(View.GONE);
                } else {
                    etDetails.setVisibility(View.VISIBLE);
                    tilPW.setVisibility(View.VISIBLE);
                    tilDW.setVisibility(View.VISIBLE);
                    tiNextDate.setVisibility(View.VISIBLE);
                    tiTittleAccused.setVisibility(View.VISIBLE);
                    tiCase.setVisibility(View.VISIBLE);
                    remarkLayout.setVisibility(View.VISIBLE);
                    WitnessNameLayout.setVisibility(View.VISIBLE);
                }
                // Only witness activities show a count field; every other activity writes "0" into
                // both counts, so the hidden fields hold a number instead of stale text.
                if (isDWActivity() || isPWActivity()) {
                    tilPW.setVisibility(isPWActivity() ? View.VISIBLE : View.GONE);
                    tilDW.setVisibility(isDWActivity() ? View.VISIBLE : View.GONE);
                } else {
                    tilPW.setVisibility(View.GONE);
                    tilDW.setVisibility(View.GONE);
                    etDW.setText("0");
                    etPW.setText("0");
                }
                // The hint is reset first, so switching away from a judgment id restores the
                // next-hearing wording.
                tiNextDate.setHint("Next hearing date(dd/mm/yyyy)");
                //FOR JUDGMENT
                if (selectedActivityId == 7 || selectedActivityId == 9 || selectedActivityId == 13 || selectedActivityId == 14) {
                    tiNextDate.setHint("Date of Judgment(dd/mm/yyyy)");
                }

                // Ids 1 and 19 swap in the judge-leave panel, and onClick sends them as report
                // type 3; every activity hides mediaLayout here.
                if (selectedActivityId == 1 || selectedActivityId == 19) {
                    judgeLeaveLayout.setVisibility(View.VISIBLE);
                    mediaLayout.setVisibility(View.GONE);
                    otherLayout.setVisibility(View.GONE);
                } else {
                    otherLayout.setVisibility(View.VISIBLE);
                    mediaLayout.setVisibility(View.GONE);
                    judgeLeaveLayout.setVisibility(View.GONE);
                }
                // Remark is kept for witness, adjourned and ids 15, 17 and 18; a hidden remark is
                // cleared so it is not sent later.
                if (isDWActivity() || isPWActivity() || isAdjournedActivity() || selectedActivityId == 15 || selectedActivityId == 17 || selectedActivityId == 18) {
                    remarkLayout.setVisibility(View.VISIBLE);
                } else {
                    remarkLayout.setVisibility(View.GONE);
                    etRemark.setText("");
                }
                // Adjourned ids reuse the case-number field for a count of cases, so CaseNumber
                // then carries that count.
                if (isAdjournedActivity()) {
                    tiCase.setHint("No. of Cases Adjourned");
                } else {
                    tiCase.setHint(getString(R.string.caseNumber));
                }
                if (isDWActivity() || isPWActivity()) {
                    WitnessNameLayout.setVisibility(View.VISIBLE);
                } else {
                    WitnessNameLayout.setVisibility(View.GONE);
                    etWitnessName.setText("");
                }

                // Id 18 drops the accused field and clears it; onClick likewise skips the accused
                // check for 18 and sends type 5.
                if (selectedActivityId == 18) {
                    tiTittleAccused.setVisibility(View.GONE);
                    etAccused.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        etNameOrDesignation = findViewById(R.id.etNameOrDesignation);
        etJudgeLeaveRemark = findViewById(R.id.etJudgeLeaveRemark);
        mediaLayout = findViewById(R.id.mediaLayout);
        otherLayout = findViewById(R.id.otherLayout);
        judgeLeaveLayout = findViewById(R.id.judgeLeaveLayout);
        etDescription = findViewById(R.id.etDescription);
        etNumber = findViewById(R.id.etNumber);

        etDetails = findViewById(R.id.etDetails);
        etCaseNumber = findViewById(R.id.etCaseNo);
        etPW = findViewById(R.id.etPW);
        etDW = findViewById(R.id.etDW);
        etRemark = findViewById(R.id.etRemark);
        tilPW = findViewById(R.id.tilPW);
        tilDW = findViewById(R.id.tilDW);
        remarkLayout = findViewById(R.id.remarkLayout);
        WitnessNameLayout = findViewById(R.id.WitnessNameLayout);
        etWitnessName = findViewById(R.id.etWitnessName);
        etNextDate = findViewById(R.id.etNextDate);
        etNextDate.setOnClickListener(this);
        etAccused = findViewById(R.id.etAccused);
        rvCourts = findViewById(R.id.rvCourts);
        llRegisterDetail = findViewById(R.id.llDetails);
        btnRegister = findViewById(R.id.btnRegisterDetail);
        btnRegister.setOnClickListener(this);
        btnRegisterForm = findViewById(R.id.btnRegisterForm);
        btnRegisterForm.setOnClickListener(this);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        tiNextDate = findViewById(R.id.tiNextDate);
        tiTittleAccused = findViewById(R.id.tiTittleAccused);
        tiCase = findViewById(R.id.tiCase);
        flipper = findViewById(R.id.flipper);
        //Leave date picker
        fromDatepicker = findViewById(R.id.fromDatepicker);
        fromDatepicker.setOnClickListener(this);
        fromDatepicker2 = findViewById(R.id.fromDatepicker2);
        fromDatepicker2.setOnClickListener(this);
        fromDateTV = findViewById(R.id.fromDateTV);
        fromDateTV2 = findViewById(R.id.fromDateTV2);
        toDatepicker = findViewById(R.id.toDatepicker);
        toDatepicker.setOnClickListener(this);
        toDatepicker2 = findViewById(R.id.toDatepicker2);
        toDatepicker2.setOnClickListener(this);
        toDateTV = findViewById(R.id.toDateTV);
        toDateTV2 = findViewById(R.id.toDateTV2);
    }

    /**
     * Groups three activity ids each; these groups decide both field visibility and which
     * validation chain onClick runs.
     */
    private boolean isDWActivity() {
        return selectedActivityId == 2 || selectedActivityId == 20 || selectedActivityId == 21;
    }

    private boolean isPWActivity() {
        return selectedActivityId == 3 || selectedActivityId == 22 || selectedActivityId == 23;
    }

    private boolean isAdjournedActivity() {
        return selectedActivityId == 6 || selectedActivityId == 24 || selectedActivityId == 25;
    }

    /**
     * Reads Result.response and, on a case-insensitive SUCCESS, builds an array one longer than
     * the rows with "Select Status" at index 0; for example, three rows give four entries. Any
     * parse error is caught and printed.
     */
    public void fillStatusData(String response) {
        try {
            JSONObject jResponse = new JSONObject(response);
            JSONObject myResultObj = jResponse.getJSONObject("Result");
            String myResult = myResultObj.getString("response");
            if (myResult.equalsIgnoreCase("SUCCESS")) {
                JSONArray result = jResponse.getJSONArray("rows");
                String[] values = new String[result.length() + 1];
                values[0] = "Select Status";
                for (int i = 0; i < result.length(); i++) {
                    JSONObject c = result.getJSONObject(i);
                    values[i + 1] = c.getString("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getCourts only tested for the substring "SUCCESS"; this checks the exact Result.response
     * field, ignoring case, before reading Rows.
     */
    public void populateCourts(String response) {
        try {
            JSONObject jResponse = new JSONObject(response);
            JSONObject myResultObj = jResponse.getJSONObject("Result");
            String myResult = myResultObj.getString("response");
            if (myResult.equalsIgnoreCase("SUCCESS")) {
                JSONArray result = jResponse.getJSONArray("Rows");
                // Turns the org.json array back into text, because Gson parses the court list from
                // a string.
                parseCourts(result.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the RecyclerView adapter with a new one for each response; a parse failure is
     * swallowed and leaves the previous list showing.
     */
    public void parseCourts(String response) {
        try {
            // The anonymous TypeToken subclass keeps the generic type List<Courts>, which erasure
            // would otherwise lose.
            List<Courts> courts = new Gson().fromJson(response, new TypeToken<List<Courts>>() {
            }.getType());
            CourtAdapter adapter = new CourtAdapter(this, courts);
            rvCourts.setAdapter(adapter);
        } catch (Exception e) {

        }
    }

    /**
     * Fills the date spinner in server order, so the first row becomes the default date. A null
     * body makes the JSONObject constructor throw, and the catch only prints it. Zero rows give an
     * empty adapter, and a failed request shows an alert.
     */
    public void getDates() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(AppConstants.GET_DATES_URL, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                try {
                    JSONObject jResponse = new JSONObject(responseString);
                    JSONObject myResultObj = jResponse.getJSONObject("Result");
                    String myResult = myResultObj.getString("response");
                    if (myResult.equalsIgnoreCase("SUCCESS")) {
                        JSONArray result = jResponse.getJSONArray("Rows");
                        String[] values = new String[result.length()];
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject c = result.getJSONObject(i);
                            values[i] = c.getString("TodayDate");
                        }
                        ArrayAdapter dataAdapter = new ArrayAdapter(DairyOneActivity.this, android.R.layout.simple_dropdown_item_1line, values);
                        spinReportingDate.setAdapter(dataAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                showAlert(DairyOneActivity.this, "Alert", "Could not fetch dates", 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.setAnimation(viewClick);
        switch (v.getId()) {
            case R.id.etNextDate:
                // The dialog opens on today's date.
                Calendar calendar = Calendar.getInstance();
                int YEAR = calendar.get(Calendar.YEAR);
                int MONTH = calendar.get(Calendar.MONTH);
                int DATE = calendar.get(Calendar.DATE);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker v, int year, int month, int date) {
                        // DatePicker months start at 0, hence the +1, and no digit is zero-padded;
                        // day 5 with month index 2 in year Y becomes "5/3/Y".
                        etNextDate.setText(date + "/" + (month + 1) + "/" + year);
                    }
                }, YEAR, MONTH, DATE);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
                break;
            case R.id.btnRegisterForm:
                if (isHaveNetworkConnection()) {
                    // && stops at the first failing check, so later checks do not run.
                    // checkCaseTypeValidation exempts ids 20 to 23 from choosing a case type.
                    if (checkSpinnerValidation(spinTodayStatus) && checkSpinnerValidation(spinActivity) && checkCaseTypeValidation()) {
                        // Leave activities need both text fields and a non-empty from and to date
                        // in the second date pair before sending type 3.
                        if (selectedActivityId == 1 || selectedActivityId == 19) {
                            if (checkETValidation(etNameOrDesignation) && checkETValidation(etJudgeLeaveRemark)) {
                                if (fromDateTV2.getText().toString() != null && !fromDateTV2.getText().toString().equals("") &&
                                        toDateTV2.getText().toString() != null && !toDateTV2.getText().toString().equals("")) {
                                    registerDetails(3);
                                } else {
                                    Toast.makeText(this, "Please select leave date", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // Witness activities need case, accused, their own count, witness name
                            // and remark and send type 2. Id 15 needs case, accused, next date and
                            // remark, also type 2. Id 18 needs case, next date and remark and
                            // sends type 5. Every other id needs only case and accused and sends
                            // type 5.
                            if (isDWActivity()) {
                                if (checkETValidation(etCaseNumber)
                                        && checkETValidation(etAccused) && checkETValidation(etDW) &&
                                        checkETValidation(etWitnessName) && checkETValidation(etRemark)) {
                                    registerDetails(2);
                                }
                            } else if (isPWActivity()) {
                                if (checkETValidation(etCaseNumber)
                                        && checkETValidation(etAccused) && checkETValidation(etPW) &&
                                        checkETValidation(etWitnessName) && checkETValidation(etRemark)) {
                                    registerDetails(2);
                                }
                            } else if (selectedActivityId == 15) {
                                if (checkETValidation(etCaseNumber) && checkETValidation(etAccused) &&
                                        checkETValidation(etNextDate) && checkETValidation(etRemark)) {
                                    registerDetails(2);
                                }
                            } else if (selectedActivityId == 18) {
                                if (checkETValidation(etCaseNumber)
                                        && checkETValidation(etNextDate) && checkETValidation(etRemark)
                                ) {
                                    registerDetails(5);
                                }
                            } else {
                                if (checkETValidation(etCaseNumber)
                                        && checkETValidation(etAccused)) {
                                    registerDetails(5);
                                }
                            }
                        }
                    }
                }
                break;
            // Sends type 1, which carries only the details text and the first leave-date pair,
            // with placeholders for every court field.
            case R.id.btnRegisterDetail:
                if (isHaveNetworkConnection()) {
                    if (checkETValidation(etDetails) && checkSpinnerValidation(spinTodayStatus)
                            ) {
                        registerDetails(1);
                    } else {
                        showDialog(DairyOneActivity.this, "Alert", "Please check input values", 0);
                    }
                } else {
                    showDialog(DairyOneActivity.this, "Alert", "Please check your internet connection", 0);
                }
                break;
            // Acts only when the flipper shows its second child; otherwise the tap does nothing.
            case R.id.btnCancel:
                if (flipper.getDisplayedChild() == 1) {
                    flipper.setDisplayedChild(0);
                }
                break;
            // FROM and TO fill the first date pair, which type 1 sends; FROM2 and TO2 fill the
            // leave form's pair, which type 3 sends.
            case R.id.fromDatepicker:
                dateType = "FROM";
                openDatePicker(SINGLE_DATE);
                break;
            case R.id.toDatepicker:
                dateType = "TO";
                openDatePicker(SINGLE_DATE);
                break;
            case R.id.fromDatepicker2:
                dateType = "FROM2";
                openDatePicker(SINGLE_DATE);
                break;
            case R.id.toDatepicker2:
                dateType = "TO2";
                openDatePicker(SINGLE_DATE);
                break;
        }
    }

    /**
     * Only ids 20 to 23 skip the case type check; ids 2 and 3, also witness ids, still need a case
     * type.
     */
    private boolean checkCaseTypeValidation() {
        if (selectedActivityId == 20 || selectedActivityId == 21 || selectedActivityId == 22 || selectedActivityId == 23) {
            return true;
        }
        return checkSpinnerValidation(spinCaseType);
    }

    /**
     * Types 1 to 5 each send the same 22 keys: four common ones plus eighteen filled from the form
     * or with placeholders such as "0", "", "NA" and "Nill". Any other type value sends only the
     * four common keys.
     */
    public void registerDetails(int type) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("RepDate", spinReportingDate.getSelectedItem());
        // Sends the spinner position, not its label, so server status codes equal spinner
        // positions; parseCheckedData reads them back with the same mapping.
        params.put("Status", spinTodayStatus.getSelectedItemPosition());
        params.put("CRUDBy", sharedpreferences.getString("UserId", "0"));
        params.put("UserID", sharedpreferences.getString("UserId", "0"));
        if (type == 1) {
            //Not have to report
            params.put("Accused", "NA");
            params.put("WitnessName", "");
            params.put("Remark", "");
            params.put("PremiseID", 0);
            // Type 1 needs no court, so it sends zero ids and never reads courts.
            params.put("CourtTypeID", "0");
            params.put("CaseTypeID", "0");
            params.put("CaseNumber", "0");
            params.put("ActivityID", "0");
            params.put("PW", "0");
            params.put("DW", "0");
            params.put("NextHearing", "0");
            params.put("Details", etDetails.getText().toString());
            params.put("NameOrDesignation", "");
            params.put("LeaveFrom", fromDateTV.getText().toString());
            params.put("LeaveTo", toDateTV.getText().toString());
            params.put("JudgeLeaveRemark", "");
            params.put("Description", "");
            params.put("Number", "0");
        } else if (type == 2) {
            //Have to report
            params.put("Accused", etAccused.getText().toString());
            params.put("WitnessName", etWitnessName.getText().toString());
            params.put("Remark", etRemark.getText().toString());
            params.put("PremiseID", courts.premiseId);
            params.put("CourtTypeID", courts.courtTypeId);
            // CaseTypeID is also a spinner position, so the order of spinCaseType's items defines
            // the ids sent.
            params.put("CaseTypeID", spinCaseType.getSelectedItemPosition());
            params.put("CaseNumber", etCaseNumber.getText());
            params.put("ActivityID", selectedActivityId);
            params.put("PW", etPW.getText());
            params.put("DW", etDW.getText());
            params.put("NextHearing", etNextDate.getText());
            params.put("Details", "Nill");
            params.put("NameOrDesignation", "");
            params.put("LeaveFrom", "");
            params.put("LeaveTo", "");
            params.put("JudgeLeaveRemark", "");
            params.put("Description", "");
            params.put("Number", "0");
        } else if (type == 3) {
            //Not have to report(Judge Leave)
            params.put("Accused", "NA");
            params.put("WitnessName", "");
            params.put("Remark", "");
            // Types 3 to 5 read courts as type 2 does, so a court must be chosen first.
            params.put("PremiseID", courts.premiseId);
            params.put("CourtTypeID", courts.courtTypeId);
            params.put("CaseTypeID", spinCaseType.getSelectedItemPosition());
            params.put("CaseNumber", "0");
            params.put("ActivityID", selectedActivityId);
            params.put("PW", "0");
            params.put("DW", "0");
            params.put("NextHearing", "0");
            params.put("Details", "Nill");
            params.put("NameOrDesignation", etNameOrDesignation.getText().toString());
            params.put("LeaveFrom", fromDateTV2.getText().toString());
            params.put("LeaveTo", toDateTV2.getText().toString());
            params.put("JudgeLeaveRemark", etJudgeLeaveRemark.getText().toString());
            params.put("Description", "");
            params.put("Number", "0");
        } else if (type == 4) {
            //Have to report(Media)
            params.put("Accused", "NA");
            params.put("WitnessName", "");
            params.put("Remark", "");
            params.put("PremiseID", courts.premiseId);
            params.put("CourtTypeID", courts.courtTypeId);
            params.put("CaseTypeID", spinCaseType.getSelectedItemPosition());
            params.put("CaseNumber", "0");
            params.put("ActivityID", selectedActivityId);
            params.put("PW", "0");
            params.put("DW", "0");
            params.put("NextHearing", "0");
            params.put("Details", "Nill");
            params.put("NameOrDesignation", "");
            params.put("LeaveFrom", "");
            params.put("LeaveTo", "");
            params.put("JudgeLeaveRemark", "");
            params.put("Description", etDescription.getText().toString());
            params.put("Number", etNumber.getText().toString());
        } else if (type == 5) {
            params.put("Accused", etAccused.getText().toString());
            params.put("WitnessName", "");
            params.put("Remark", etRemark.getText().toString());
            params.put("PremiseID", courts.premiseId);
            params.put("CourtTypeID", courts.courtTypeId);
            params.put("CaseTypeID", spinCaseType.getSelectedItemPosition());
            params.put("CaseNumber", etCaseNumber.getText());
            params.put("ActivityID", selectedActivityId);
            params.put("PW", "0");
            params.put("DW", "0");
            params.put("NextHearing", etNextDate.getText());
            params.put("Details", "Nill");
            params.put("NameOrDesignation", "");
            params.put("LeaveFrom", "");
            params.put("LeaveTo", "");
            params.put("JudgeLeaveRemark", "");
            params.put("Description", "");
            params.put("Number", "0");
        }
        // The progress indicator is stopped in both callbacks below, so it closes on success and
        // on failure.
        showProgress(DairyOneActivity.this, "Please wait...");
        client.setTimeout(60000);
        client.get(AppConstants.REGISTER_URL_LATEST, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                stopProgress();
                // Success is a substring match on "SUCCESS"; the body is not parsed.
                if (responseString != null && responseString.contains("SUCCESS")) {
                    showDialog(DairyOneActivity.this, "SUCCESS", "Reporting details has been registered successfully", 0);
                    // Rechecking first makes the screen reflect the newly saved status; the form
                    // is then cleared and the flipper returned to its first child.
                    checkRegistration();
                    releaseData();
                    flipper.setDisplayedChild(0);

                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // Records the current date under Diary1_Last_Saved; commit writes it
                    // synchronously.
                    editor.putString(PrefrenceKey.Diary1_Last_Saved, DateUtil.getCurrentDate());
                    editor.commit();

                } else {
                    showDialog(DairyOneActivity.this, "Fail", responseString, 0);
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                stopProgress();
                // Shows the server's body when there is one, otherwise a generic message.
                if (responseString != null) {
                    showDialog(DairyOneActivity.this, "Fail", responseString, 0);
                } else {
                    showDialog(DairyOneActivity.this, "Fail", "Unable to register, please try again", 0);
                }
            }
        });
    }

    /**
     * Asks the server what, if anything, was already reported for the selected date and user. Any
     * non-SUCCESS reply unlocks the status spinner, hides both panels and shows again the details
     * box and its Register button that an earlier date's status hid, so the user starts fresh; a
     * network failure leaves the screen as it is.
     */
    public void checkRegistration() {
        if (isHaveNetworkConnection()) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("USERID", sharedpreferences.getString("UserId", "0"));
            // On the first resume the dates may not have loaded yet, so the selected item and this
            // parameter are null.
            params.put("Date", spinReportingDate.getSelectedItem());
            client.setTimeout(60000);
            client.get(AppConstants.GET_REPORT_BY_DATE_USER_ID, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                    if (responseString != null && responseString.contains("SUCCESS")) {
                        parseCheckedData(responseString);
                    } else {
                        spinTodayStatus.setSelection(0);
                        spinTodayStatus.setEnabled(true);
                        rvCourts.setVisibility(View.GONE);
                        llRegisterDetail.setVisibility(View.GONE);
                        etDetails.setVisibility(View.VISIBLE);
                        btnRegister.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                }
            });
        } else {
            showAlert(DairyOneActivity.this, "Alert", "Please check the internet connection", 0);
        }
    }

    /**
     * Reads only the first row's Status; 0 changes nothing. Status 1 locks the spinner and loads
     * courts. Status 2 or more locks it, hides the details field and its button, and shows the
     * details box. A negative status leaves the spinner enabled but disables the details field.
     * Empty Rows make getJSONObject(0) throw, which the catch prints.
     */
    public void parseCheckedData(String response) {
        try {
            JSONObject jResponse = new JSONObject(response);
            JSONArray rows = jResponse.getJSONArray("Rows");
            JSONObject row = rows.getJSONObject(0);
            if (Integer.parseInt(row.getString("Status")) != 0) {
                // Selecting the stored position also fires the status spinner's listener, which
                // repeats the panel switching and, for 1, its own court request.
                spinTodayStatus.setSelection(Integer.parseInt(row.getString("Status")));
                if (Integer.parseInt(row.getString("Status")) == 1) {
                    spinTodayStatus.setEnabled(false);
                    if (isHaveNetworkConnection()) {
                        getCourts();
                    } else {
                        showAlert(DairyOneActivity.this, "Alert", "Please check the internet connection", 0);
                    }
                    llRegisterDetail.setVisibility(View.GONE);
                    rvCourts.setVisibility(View.VISIBLE);
                } else if (Integer.parseInt(row.getString("Status")) > 1) {
                    spinTodayStatus.setEnabled(false);
                    etDetails.setVisibility(View.GONE);
                    btnRegister.setVisibility(View.GONE);
                    llRegisterDetail.setVisibility(View.VISIBLE);
                    rvCourts.setVisibility(View.GONE);
                } else {
                    etDetails.setEnabled(false);
                    btnRegister.setVisibility(View.GONE);
                    llRegisterDetail.setVisibility(View.VISIBLE);
                    rvCourts.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resetting spinActivity to position 0 fires its listener with id 0, which clears the remark
     * and witness name and writes "0" into both counts after the blanks set here.
     */
    public void releaseData() {
        spinCaseType.setSelection(0);
        spinActivity.setSelection(0);
        etPW.setText("");
        etDW.setText("");
        etDetails.setText("");
        etCaseNumber.setText("");
        etPW.setText("");
        etDW.setText("");
        etNextDate.setText("");
        etAccused.setText("");
        etDescription.setText("");
        etNumber.setText("");
        etNameOrDesignation.setText("");
        etJudgeLeaveRemark.setText("");
        fromDateTV2.setText("");
        toDateTV2.setText("");
    }

    /**
     * Callback from DataDownloadStatus; for Fill_Activity the result is cast unchecked to
     * List<Activities> and shown. Other tasks are ignored.
     */
    @Override
    public void completed(Object result, EnumUtil.ApiTask task) {
        if (task == EnumUtil.ApiTask.Fill_Activity) {
            activities = (List<Activities>) result;
            fillActivities();
        }
    }

    @Override
    public void error(String message) {

    }

    /**
     * Runs the check on each return to the screen, including first launch, so the status reflects
     * what the server holds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkRegistration();
    }

    /**
     * Back first steps the flipper back one child and leaves the activity only from the first
     * child.
     */
    @Override
    public void onBackPressed() {
        int posi = flipper.getDisplayedChild();
        if (posi > 0) {
            flipper.setAnimation(viewClick);
            flipper.setDisplayedChild(posi - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {

    }

    /**
     * Each of the four dateType values fills its own leave-date view; any other value, such as one
     * set by code outside this class, is ignored.
     */
    @Override
    public void onDateSelected(String date, String tag) {
        // dateType picks the field that gets the date; the picker's tag is not read here.
        if (dateType.equals("FROM")) {
            fromDateTV.setText(date);
        } else if (dateType.equals("TO")) {
            toDateTV.setText(date);
        } else if (dateType.equals("FROM2")) {
            fromDateTV2.setText(date);
        } else if (dateType.equals("TO2")) {
            toDateTV2.setText(date);
        }
    }

    @Override
    public void started(String message, EnumUtil.ApiTask task) {

    }
}
