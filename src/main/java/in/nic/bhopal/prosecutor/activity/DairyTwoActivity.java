/*
 * Runs the second part of a daily diary for one reporting date. The user picks a date from a list
 * fetched from the server, and the screen then checks that part one exists for that date and loads
 * any day status already stored for it. Depending on the status spinner, the user either records
 * the day's status with free-text details, or registers minor heads (documentation work items)
 * with a count. Minor heads are cached in the local database and fetched from the server when the
 * cache is empty or when the user syncs. Every server call is an asynchronous HTTP GET whose
 * callback updates the views. Fields such as status, details, selectedDocWorkId and
 * minorHeadRecordId are shared between the listeners and the callbacks, so a date and a head must
 * be selected before register or update reads them.
 */
package in.nic.bhopal.prosecutor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.adapter.MinorHeadRecordAdapter;
import in.nic.bhopal.prosecutor.database.model.MinorHead;
import in.nic.bhopal.prosecutor.database.model.Profile;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.helper.PrefrenceKey;
import in.nic.bhopal.prosecutor.helper.RecyclerViewClickListener;
import in.nic.bhopal.prosecutor.models.MinorHeadRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Diary part two: registers the day's status for a reporting date and the
 * documentation work (minor heads) done on that date.
 */
public class DairyTwoActivity extends BaseActivity implements View.OnClickListener, RecyclerViewClickListener {

    /**
     * llRegisterDetail holds the status-details entry, shown for status positions other than 0, 1
     * and 5. llRegisterMinors holds the minor-head entry, shown only for positions 1 and 5.
     */
    LinearLayout llRegisterDetail, llRegisterMinors;
    Spinner spinReportingDate, spinTodayStatus, spinDocWork;

    EditText etActivityDetails;
    TextInputLayout tiActivity;

    EditText etNumber, etDetails;
    Button btnRegister, btnSyncMinors, btnRegisterStatus;
    /**
     * Name of the preferences file that holds the stored "UserId" and the one-time minor-head
     * refresh flag.
     */
    public static final String LOGIN_PREFERENCE = "LoginPreference";
    SharedPreferences sharedpreferences;
    /**
     * Status code and details text from the last completed getStatusFromDate reply for the
     * selected date. Status "0" means nothing is stored yet; details is copied into etDetails
     * whenever the details panel is shown.
     */
    String status = "", details = "";
    RecyclerView rvRegistrations;
    /**
     * Records already registered for the selected date, in list order; editMinor indexes into it
     * by list position.
     */
    List<MinorHeadRecord> minorRecordList;
    /**
     * Minor heads in spinner order without the leading "Select" entry, so spinner position p maps
     * to mhList index p - 1.
     */
    List<MinorHead> mhList;

    /**
     * Head ID picked in the documentation-work spinner. Choosing "Select" again does not reset it,
     * and the validation and request code reads it directly.
     */
    int selectedDocWorkId;
    /**
     * Server ID of the record loaded by editMinor; it is sent as ID when updating.
     */
    String minorHeadRecordId;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dairy_two);

        Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        View tvSignIn = toolbar.findViewById(R.id.btnLogin);
        // The sign-in control in the shared toolbar is hidden on this screen.
        tvSignIn.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        tvTitle.setText(setVersion());
        final ImageButton btnHome = toolbar.findViewById(R.id.btnHome);

        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(DairyTwoActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK starts the main screen in a fresh task with no
                // other activities, so Back from there does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        initializeViews();
        sharedpreferences = this.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        // One-time cache reset: until the Is_Minor_Updated flag is stored, the cached minor heads
        // are deleted, so the next read refetches them from the server. The flag is then set, so
        // later launches keep the cache.
        boolean Is_Minor_Updated = sharedpreferences.getBoolean(PrefrenceKey.Is_Minor_Updated, false);
        if (!Is_Minor_Updated) {
            applicationDB.minorHeadDAO().delete();
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean(PrefrenceKey.Is_Minor_Updated, true);
            editor.apply();
        }

        // The date list loads only when a network is available. Without it the date spinner stays
        // empty, and none of the date-driven loading below runs.
        if (isHaveNetworkConnection()) {
            getDates();
        } else {
            showAlert(DairyTwoActivity.this, "Alert", "Please check the internet connection", 0);
        }
    }

    /**
     * Asks the server whether part one of the diary is registered for the selected date and user.
     * Both register buttons are enabled only when the body contains "SUCCESS" and its first row
     * has Part_1_Registered set to true. A body without "SUCCESS", an empty row list, a parse
     * error or a failed request all leave them disabled.
     */
    private void checkDiaryOneExistForSelectedDate() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The user id falls back to "0" when none is stored; the other requests below use the same
        // fallback.
        params.put("UserID", sharedpreferences.getString("UserId", "0"));
        params.put("Date", spinReportingDate.getSelectedItem());
        client.setTimeout(60000);
        client.get(AppConstants.Get_Part_1_Status, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                boolean part1Registered = false;
                // This is a plain text match on the whole body, made before any parsing.
                if (responseString.contains("SUCCESS")) {
                    try {
                        JSONObject jobjMain = new JSONObject(responseString);
                        JSONArray jArrRecords = jobjMain.getJSONArray("Rows");
                        if (jArrRecords != null && jArrRecords.length() > 0) {
                            JSONObject jObjRecord = jArrRecords.getJSONObject(0);
                            part1Registered = jObjRecord.getBoolean("Part_1_Registered");

                        }
                    } catch (JSONException je) {
                        // A malformed body or a missing field counts as not registered, so the
                        // part-one prompt below is also shown.
                        part1Registered = false;
                    }
                }

                btnRegister.setEnabled(part1Registered);
                btnRegisterStatus.setEnabled(part1Registered);

                if (!part1Registered) {
                    showDialog(DairyTwoActivity.this, "Alert", "Please fill Diary Part1 first for selected date", 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                btnRegister.setEnabled(false);
                btnRegisterStatus.setEnabled(false);
                // A failure with no body, such as a timeout, disables the buttons without any
                // message.
                if (responseString != null) {
                    Toast.makeText(DairyTwoActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fills the documentation-work spinner from the cached minor heads, with "Select" at position
     * 0. When the cache is empty, it fetches the heads from the server instead, and that fetch
     * also fills the cache. For example, two cached heads A and B give the spinner entries Select,
     * A, B and the list mhList [A, B].
     */
    public void getAvailableMinorHeads() {
        // This local list shadows the field. The loop copies each name and ID into new objects in
        // the field list, so the spinner and the field stay aligned.
        List<MinorHead> mhList = applicationDB.minorHeadDAO().getAll();
        if (null != mhList && mhList.size() > 0) {
            String[] headNames = new String[mhList.size() + 1];
            headNames[0] = "Select";
            this.mhList = new ArrayList<>();

            for (int i = 0; i < mhList.size(); i++) {
                MinorHead mh = new MinorHead();
                mh.setHeadName(mhList.get(i).getHeadName());
                mh.setHeadID(mhList.get(i).getHeadID());
                headNames[i + 1] = mhList.get(i).getHeadName();
                this.mhList.add(mh);
            }

            spinDocWork.setAdapter(new ArrayAdapter(DairyTwoActivity.this, android.R.layout.simple_dropdown_item_1line, headNames));
        } else {
            if (isHaveNetworkConnection()) {
                getMinorHeads();
            }
            else {
                showAlert(DairyTwoActivity.this, "Alert", "Please check the internet connection", 0);
            }
        }
    }

    public void initializeViews() {
        spinReportingDate = findViewById(R.id.spinReportingDate);
        spinTodayStatus = findViewById(R.id.spinTodayStatus);
        spinDocWork = findViewById(R.id.spinDocumentationWork);
        spinDocWork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "Select"; it leaves selectedDocWorkId, the hint and the field
                // visibility unchanged.
                if (position != 0) {
                    // The offset skips the "Select" entry. For example, spinner position 3 reads
                    // mhList index 2.
                    selectedDocWorkId = mhList.get(position - 1).headID;
                    // Head 87 gets the remark hint; every other head gets the activity-details
                    // hint.
                    if (selectedDocWorkId == 87) {
                        tiActivity.setHint("Enter remark");
                    } else {
                        tiActivity.setHint("Enter Activity Details");
                    }
                    // Visibility uses the same ID set as checkActivityDetail and the request
                    // builders, so the field that is shown is the field that is validated and
                    // sent.
                    if (isActivityDetailRequired())
                        tiActivity.setVisibility(View.VISIBLE);
                    else
                        tiActivity.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinReportingDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each date selection reloads the stored status and rechecks part one. Both calls
                // are asynchronous, and their replies may arrive in either order.
                if (isHaveNetworkConnection()) {
                    getStatusFromDate();
                    checkDiaryOneExistForSelectedDate();
                } else {
                    showAlert(DairyTwoActivity.this, "Alert", "Please check the internet connection", 0);
                }

                // This reads the status spinner as it stands now, before the new getStatusFromDate
                // reply can change it. Position 1 loads the date's registered records and shows
                // the list in place of the details panel.
                if (spinTodayStatus.getSelectedItemPosition() == 1) {
                    if (isHaveNetworkConnection()) {
                        getMinorHeadRecords();
                    } else {
                        showAlert(DairyTwoActivity.this, "Alert", "Please check the internet connection", 0);
                    }
                    llRegisterDetail.setVisibility(View.GONE);
                    rvRegistrations.setVisibility(View.VISIBLE);
                } else {
                    llRegisterDetail.setVisibility(View.VISIBLE);
                    // details still holds the value from the last completed getStatusFromDate
                    // reply.
                    etDetails.setText(details);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinTodayStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The minor panel is hidden first, so only cases 1 and 5 show it again.
                llRegisterMinors.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        break;
                    // Positions 1 and 5 record documentation work: they load the cached heads,
                    // hide the details panel and show the head picker, the list and the sync
                    // button.
                    case 1:
                    case 5:
                        getAvailableMinorHeads();
                        llRegisterDetail.setVisibility(View.GONE);
                        llRegisterMinors.setVisibility(View.VISIBLE);
                        spinDocWork.setVisibility(View.VISIBLE);
                        rvRegistrations.setVisibility(View.VISIBLE);
                        btnSyncMinors.setVisibility(View.VISIBLE);
                        break;
                    // Every other position records a status with a details text, prefilled from
                    // the last loaded details.
                    default:
                        llRegisterDetail.setVisibility(View.VISIBLE);
                        llRegisterMinors.setVisibility(View.GONE);
                        spinDocWork.setVisibility(View.GONE);
                        btnSyncMinors.setVisibility(View.GONE);
                        etDetails.setText(details);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        etActivityDetails = findViewById(R.id.etActivityDetails);
        tiActivity = findViewById(R.id.tiActivity);
        etNumber = findViewById(R.id.etNumber);
        // The 300 cap is rechecked on every edit, so the error shows while the user types; the
        // returned result is ignored here.
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                checkMaxLength(value);
            }
        });

        etDetails = findViewById(R.id.etDetails);


        btnRegister = findViewById(R.id.btnRegister);
        // All three buttons share this activity's onClick, which switches on the view ID.
        btnRegister.setOnClickListener(this);
        btnSyncMinors = findViewById(R.id.btnSyncMinors);
        btnSyncMinors.setOnClickListener(this);
        btnRegisterStatus = findViewById(R.id.btnRegisterStatus);
        btnRegisterStatus.setOnClickListener(this);

        rvRegistrations = findViewById(R.id.rvRegistrations);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rvRegistrations.setLayoutManager(lm);

        llRegisterDetail = findViewById(R.id.llDetails);
        llRegisterMinors = findViewById(R.id.llRegisterMinor);

    }

    /**
     * Parses the count and, for heads that carry a cap, rejects values above 300 by setting an
     * error on the field. Empty or non-numeric text parses as 0 and passes. For example, head 152
     * with "301" returns false and shows the error; head 152 with "abc" becomes 0 and returns
     * true; any other head with "500" returns true.
     */
    private boolean checkMaxLength(String value) {
        boolean result = false;
        int number = 0;
        try {
            number = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            number = 0;
        }

        if (isMaxLengthCheckRequired() && number > 300) {
            etNumber.setError("Max limit is 300 for this activity");
            etNumber.requestFocus();
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Only head IDs 152 and 153 carry the 300 cap.
     */
    private boolean isMaxLengthCheckRequired() {
        if (selectedDocWorkId == 152 || selectedDocWorkId == 153) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The heads in this fixed set of IDs need the activity-details text. The same check controls
     * the field's visibility, its validation and whether its text is sent.
     */
    private boolean isActivityDetailRequired() {
        if (selectedDocWorkId == 162 || selectedDocWorkId == 163
                || selectedDocWorkId == 145 || selectedDocWorkId == 160
                || selectedDocWorkId == 161 || selectedDocWorkId == 144
                || selectedDocWorkId == 166 || selectedDocWorkId == 167
                || selectedDocWorkId == 147 || selectedDocWorkId == 164
                || selectedDocWorkId == 165 || selectedDocWorkId == 146
                || selectedDocWorkId == 154 || selectedDocWorkId == 87) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the selectable reporting dates. When Result.response is "SUCCESS", the date spinner is
     * filled with each row's TodayDate in server order. Any other response, or a parse error,
     * leaves the spinner unchanged; a failed request shows an alert.
     */
    public void getDates() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(AppConstants.GET_DATES_URL, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject responseObject = new JSONObject(responseString);
                    String status = responseObject.getJSONObject("Result").getString("response");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        JSONArray jArr = responseObject.getJSONArray("Rows");
                        String[] dates = new String[jArr.length()];
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jObj = jArr.getJSONObject(i);
                            dates[i] = jObj.getString("TodayDate");
                        }
                        // Setting the adapter selects the first date, which starts the status and
                        // part-one checks through the date listener.
                        spinReportingDate.setAdapter(new ArrayAdapter(DairyTwoActivity.this, android.R.layout.simple_dropdown_item_1line, dates));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showAlert(DairyTwoActivity.this, "Alert", "Could not fetch dates", 0);
            }
        });
    }

    /**
     * Fetches the records already registered for the selected date and user. A body containing
     * "SUCCESS" is shown in the list through parseMinorRecords; any other body hides the list and
     * shows a toast.
     */
    public void getMinorHeadRecords() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("UserID", sharedpreferences.getString("UserId", "0"));
        params.put("Date", spinReportingDate.getSelectedItem());
        client.setTimeout(60000);
        showProgress(DairyTwoActivity.this, "Please wait...Getting Minors");
        client.get(AppConstants.MINOR_HEADS_RECORDS_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                stopProgress();
                if (responseString.contains("SUCCESS")) {
                    rvRegistrations.setVisibility(View.VISIBLE);
                    parseMinorRecords(responseString);
                } else {
                    rvRegistrations.setVisibility(View.GONE);
                    showToast("Records Not Available");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure closes the progress dialog but shows no message and keeps the current
                // list.
                stopProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(viewClick);
        switch (v.getId()) {
            case R.id.btnRegister: {
                // The button text selects register or update mode. editMinor switches it to
                // "Update", and a successful update switches it back to "Register".
                if (btnRegister.getText().toString().equalsIgnoreCase("Register")) {
                    // Checks short-circuit in order, so only the first failing check reports its
                    // message: a head is chosen, the head is allowed for this user and status, a
                    // number is entered, the cap holds, then details if required. Update makes
                    // the same checks.
                    if (checkSpinnerValidation(spinDocWork) && checkDocWorkValidation() && checkETValidation(etNumber) && checkMaxLength(etNumber.getText().toString()) && checkActivityDetail()) {
                        if (isHaveNetworkConnection()) {
                            registerDocument();
                        }
                        else {
                            showAlert(DairyTwoActivity.this, "Alert", "Please check the internet connection", 0);
                        }
                    }
                } else if (checkSpinnerValidation(spinDocWork) && checkDocWorkValidation() && checkETValidation(etNumber) && checkMaxLength(etNumber.getText().toString()) && checkActivityDetail()) {
                    if (isHaveNetworkConnection()) {
                        updateDocument();
                    }
                    else {
                        showAlert(DairyTwoActivity.this, "Alert", "Please check the internet connection", 0);
                    }
                }
            }
            break;
            // Here the network check runs before the field checks. The details text and the status
            // spinner must both pass, and either failure shows one general message.
            case R.id.btnRegisterStatus:
                if (isHaveNetworkConnection()) {
                    if (checkETValidation(etDetails) && checkSpinnerValidation(spinTodayStatus)) {
                        registerDetails();
                    } else {
                        showDialog(DairyTwoActivity.this, "Alert", "Please check input values", 0);
                    }
                } else {
                    showDialog(DairyTwoActivity.this, "Alert", "Please check your internet connection", 0);
                }
                break;
            // Sync refetches every minor head from the server, replacing both the local cache and
            // the spinner entries.
            case R.id.btnSyncMinors:
                if (isHaveNetworkConnection()) {
                    getMinorHeads();
                }
                else {
                    showAlert(DairyTwoActivity.this, "Alert", "Please check the internet connection", 0);
                }
        }
    }

    /**
     * Deputation officers, and any user whose status spinner is at position 5, may register only
     * head 87; everyone else may register any head.
     */
    private boolean checkDocWorkValidation() {
        if (isDeputationOfficer() || spinTodayStatus.getSelectedItemPosition() == 5) {
            if (selectedDocWorkId == 87) {
                return true;
            } else {
                showToast("You are only allowed to fill 'Administrative/Official Documentation' part as daily diary");
                return false;
            }
        } else
            return true;
    }

    /**
     * A user counts as a deputation officer when the stored profile's user type contains
     * "Deputation"; a null user type does not count.
     */
    private boolean isDeputationOfficer() {
        Profile profile = applicationDB.profileDAO().getProfile();
        if (profile.getUserType() != null && profile.getUserType().contains("Deputation")) {
            return true;
        } else
            return false;
    }

    /**
     * The details text is validated only for heads that require it; for other heads this check
     * always passes.
     */
    private boolean checkActivityDetail() {
        if (isActivityDetailRequired()) {
            return checkETValidation(etActivityDetails);
        }
        return true;
    }

    /**
     * Sends a new minor-head record for the selected date with the head ID, the count and the
     * details. On "SUCCESS" it clears the form and reloads the list so the new record appears; any
     * other body is shown to the user as it is.
     */
    public void registerDocument() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("UserID", sharedpreferences.getString("UserId", "0"));
        params.put("RepDate", spinReportingDate.getSelectedItem());
        params.put("MinorHeadeId", selectedDocWorkId);
        params.put("Number", etNumber.getText().toString());

        // The field is always sent. It is empty when the head needs no details, even if text
        // remains in the hidden field.
        String activityDetails = "";
        if (isActivityDetailRequired())
            activityDetails = etActivityDetails.getText().toString();
        params.put("Activity_Detail", activityDetails);
        params.put("CRUDBy", sharedpreferences.getString("UserId", "0"));
        client.setTimeout(60000);
        showProgress(DairyTwoActivity.this, "Please wait...Saving");
        client.get(AppConstants.REGISTER_DOC_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                stopProgress();
                if (responseString.contains("SUCCESS")) {
                    showDialog(DairyTwoActivity.this, "Alert", "Registered successfully", 0);
                    // Resetting to position 0 does not clear selectedDocWorkId, so it keeps the ID
                    // of the head just registered.
                    spinDocWork.setSelection(0);
                    etNumber.setText("");
                    etActivityDetails.setText("");
                    getMinorHeadRecords();
                } else {
                    showDialog(DairyTwoActivity.this, "Alert", responseString, 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                stopProgress();
                showDialog(DairyTwoActivity.this, "Alert", "Unable to register", 0);
            }
        });
    }

    /**
     * Sends the edited count, head and details for the record loaded by editMinor. On "SUCCESS" it
     * clears the form, reloads the list and returns the button to register mode; otherwise the
     * button stays in update mode.
     */
    public void updateDocument() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("ID", minorHeadRecordId);
        params.put("MinorHeadeID", selectedDocWorkId);
        params.put("Number", etNumber.getText());
        String activityDetails = "";
        if (isActivityDetailRequired())
            activityDetails = etActivityDetails.getText().toString();
        params.put("Activity_Detail", activityDetails);
        client.setTimeout(60000);
        showProgress(DairyTwoActivity.this, "Please wait...Saving");
        client.get(AppConstants.MINOR_HEADS_RECORDS_UPDATE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                stopProgress();
                if (responseString.contains("SUCCESS")) {
                    showDialog(DairyTwoActivity.this, "Alert", "Updated Successfully", 0);
                    spinDocWork.setSelection(0);
                    etNumber.setText("");
                    etActivityDetails.setText("");
                    getMinorHeadRecords();
                    // The text is restored only after a success, so after a failed update the next
                    // click still takes the update path.
                    btnRegister.setText("Register");
                } else {
                    showDialog(DairyTwoActivity.this, "Alert", "Unable to Updated", 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                stopProgress();
                showDialog(DairyTwoActivity.this, "Alert", "Unable to Updated", 0);
            }
        });
    }

    /**
     * Downloads every minor head, replaces the local cache with them and rebuilds the spinner with
     * "Select" first, keeping spinner positions and mhList aligned. A parse error is logged and
     * leaves the cache and the spinner as they were.
     */
    public void getMinorHeads() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        showProgress(DairyTwoActivity.this, "Please wait...Getting Minors");
        client.get(AppConstants.MINOR_HEADS_URL, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                stopProgress();
                if (responseString.contains("SUCCESS")) {
                    mhList = new ArrayList<>();
                    try {
                        JSONObject jobjMain = new JSONObject(responseString);
                        JSONArray jArrRecords = jobjMain.getJSONArray("Rows");
                        String[] headNames = new String[jArrRecords.length() + 1];
                        headNames[0] = "Select";
                        for (int i = 0; i < jArrRecords.length(); i++) {
                            MinorHead mh = new MinorHead();
                            JSONObject jObj = jArrRecords.getJSONObject(i);
                            mh.setHeadName(jObj.getString("HeadName"));
                            mh.setHeadID(jObj.getInt("HeadID"));
                            headNames[i + 1] = jObj.getString("HeadName");
                            mhList.add(mh);
                        }
                        // Delete runs before insert, so the cache holds exactly the heads in this
                        // response.
                        applicationDB.minorHeadDAO().delete();
                        applicationDB.minorHeadDAO().insert(mhList);
                        spinDocWork.setAdapter(new ArrayAdapter(DairyTwoActivity.this, android.R.layout.simple_dropdown_item_1line, headNames));

                    } catch (Exception e) {
                        Log.e("Get HEAD Error", e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    showDialog(DairyTwoActivity.this, "Alert", "Unable to get Minor Heads", 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                stopProgress();
                showDialog(DairyTwoActivity.this, "Alert", "Unable to get Minor Heads", 0);
            }
        });
    }

    /**
     * Row clicks reported through this listener do nothing here.
     */
    @Override
    public void recyclerViewListClicked(View v, int position) {
    }

    /**
     * Converts the reply's Rows array into MinorHeadRecord objects with Gson and shows them
     * through a new adapter. Field names map onto the record class. A parse error keeps the
     * previous list.
     */
    public void parseMinorRecords(String json) {
        try {
            JSONObject jobjMain = new JSONObject(json);
            JSONArray jArrRecords = jobjMain.getJSONArray("Rows");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<MinorHeadRecord>
            // available at runtime, so Gson builds typed records rather than maps.
            Type listType = new TypeToken<List<MinorHeadRecord>>() {
            }.getType();
            minorRecordList = gson.fromJson(jArrRecords.toString(), listType);
            MinorHeadRecordAdapter mhra = new MinorHeadRecordAdapter(this, minorRecordList);
            rvRegistrations.setAdapter(mhra);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the record at list position pos into the form for editing. It selects the matching
     * head in the spinner, fills the count and details, stores the record ID and switches the
     * button to update mode. For example, a record whose head ID equals that of mhList[2] gives
     * setSelection(3), one past the index because of "Select".
     */
    public void editMinor(int pos) {
        MinorHeadRecord mhr = minorRecordList.get(pos);
        for (int i = 1; i <= mhList.size(); i++) {
            if (mhList.get(i - 1).getHeadID() == mhr.headId)
                spinDocWork.setSelection(i);
            minorHeadRecordId = mhr.recordID;
        }
        if (isActivityDetailRequired())
            etActivityDetails.setText(mhr.Activity_Detail);
        etNumber.setText(mhr.number);
        etActivityDetails.setText(mhr.Activity_Detail);
        btnRegister.setText("Update");
    }

    /**
     * Loads the day status and details stored for the selected date and sets the status spinner
     * from them. Status "1" selects position 1, loads that date's records and locks the spinner;
     * "0" unlocks it; any other code selects that position and locks it. For example, status "3"
     * selects position 3 and disables the spinner.
     */
    public void getStatusFromDate() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("UserID", sharedpreferences.getString("UserId", "0"));
        params.put("Date", spinReportingDate.getSelectedItem());
        client.get(AppConstants.GET_REPORT_BY_DATE_USER_ID, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                stopProgress();
                // A null body or one without "SUCCESS" means nothing is stored yet, treated as
                // status "0"; so does a success result with no rows.
                DairyTwoActivity.this.status = "0";
                DairyTwoActivity.this.details = "";
                if (null != responseString && responseString.contains("SUCCESS")) {
                    try {
                        JSONObject responseObject = new JSONObject(responseString);
                        String status = responseObject.getJSONObject("Result").getString("response");
                        if (status.equalsIgnoreCase("SUCCESS")) {
                            JSONArray jArr = responseObject.getJSONArray("Rows");
                            // Only the first row is read; a success result with no rows throws and
                            // is caught, leaving status "0" and no details.
                            JSONObject jObj = jArr.getJSONObject(0);
                            DairyTwoActivity.this.status = jObj.getString("Status");
                            DairyTwoActivity.this.details = jObj.getString("Details");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    DairyTwoActivity.this.status = "0";
                }
                etDetails.setText(details);

                if (status.equals("1")) {
                    spinTodayStatus.setSelection(1, false);
                    getMinorHeadRecords();
                    // Locking stops the user from changing a status that is already stored for
                    // this date.
                    spinTodayStatus.setEnabled(false);
                } else if (status.equals("0")) {
                    spinTodayStatus.setEnabled(true);
                } else {
                    // The code is used directly as a spinner position, so the server's status
                    // codes follow the spinner's item order.
                    spinTodayStatus.setSelection(Integer.parseInt(status), false);
                    spinTodayStatus.setEnabled(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                stopProgress();
                // A failure without a body shows nothing.
                if (null != responseString) {
                    showDialog(DairyTwoActivity.this, "Alert", "Unable to get courts, please try again", 0);
                }
            }
        });
    }

    /**
     * Sends the day's status for the selected date. The status spinner position is the status code
     * and etDetails supplies the text; the case fields are sent as fixed zero values and Accused
     * as "NA". On "SUCCESS" a dialog with mode 1 is shown; otherwise the server's body is shown.
     */
    public void registerDetails() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("RepDate", spinReportingDate.getSelectedItem());
        // The position is sent as the code; getStatusFromDate reads it back and selects the same
        // position.
        params.put("Status", spinTodayStatus.getSelectedItemPosition());
        params.put("CRUDBy", sharedpreferences.getString("UserId", "0"));
        params.put("UserID", sharedpreferences.getString("UserId", "0"));
        // PremiseID is sent as the number 0, while the other zero fields are sent as the string
        // "0".
        params.put("PremiseID", 0);
        params.put("CourtTypeID", "0");
        params.put("CaseTypeID", "0");
        params.put("CaseNumber", "0");
        params.put("ActivityID", "0");
        params.put("PW", "0");
        params.put("DW", "0");
        params.put("NextHearing", "0");
        params.put("Details", etDetails.getText().toString());
        params.put("Accused", "NA");

        showProgress(DairyTwoActivity.this, "Please wait...");
        client.setTimeout(60000);
        client.get(AppConstants.REGISTER_URL_LATEST, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                stopProgress();
                if (null != responseString && responseString.contains("SUCCESS")) {
                    showDialog(DairyTwoActivity.this, "Alert", "Reporting details has been registered successfully", 1);
                } else {
                    showDialog(DairyTwoActivity.this, "Alert", responseString, 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                stopProgress();
                if (null != responseString) {
                    showDialog(DairyTwoActivity.this, "Alert", "Unable to register, please try again", 0);
                }
            }
        });

    }

}
