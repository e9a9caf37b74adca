/*
 * Lets the user list the cases for one court and report date, then edit one case's daily entry and
 * send it to the server. onCreate reads the court ID and report date from the launching Intent. It
 * fills the activity spinner from the local database and, when online, fetches the case list over
 * HTTP into the RecyclerView. The ViewFlipper holds the list as child 0 and the edit form as child
 * 1. showDataInForm fills the form from one Cases object and keeps it, and updateDetails sends the
 * form values for that case, reloads the list and flips back to it. The activity spinner's
 * listener shows, hides and relabels form fields according to the selected activity ID.
 */
package in.nic.bhopal.prosecutor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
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
import in.nic.bhopal.prosecutor.adapter.CasesListAdapter;
import in.nic.bhopal.prosecutor.database.model.Activities;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.helper.EnumUtil;
import in.nic.bhopal.prosecutor.helper.RecyclerViewClickListener;
import in.nic.bhopal.prosecutor.models.Cases;
import in.nic.bhopal.prosecutor.services.ActivitiesService;
import in.nic.bhopal.prosecutor.services.DataDownloadStatus;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives list-click callbacks, button clicks and DataDownloadStatus callbacks; only completed
 * and onClick do any work here.
 */
public class NewEditFormOneActivity extends BaseActivity implements RecyclerViewClickListener, View.OnClickListener, DataDownloadStatus {
    public static final String LOGIN_PREFERENCE = "LoginPreference";
    RecyclerView rvCases;
    ViewFlipper flipper;
    Cases cases;
    Spinner spinCaseType, spinActivity;
    Button btnUpdate, btnCancel, btnCancelNew;
    EditText etCaseNumber, etPW, etDW, etNextDate, etAccused;
    TextView tvTitle;
    /**
     * Court ID taken from the "CourtId" extra; it is parsed as an int to load the activities and
     * sent as CourtID when cases are fetched.
     */
    String courtTypeId;
    /**
     * Report date from the "Rep_Date" extra, passed unchanged as the Rep_Date request parameter.
     */
    String repDate;

    SharedPreferences sharedpreferences;
    LinearLayout llChild;
    TextInputLayout tiPWEdit, tiDWEdit,tiNextDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_edit_form_one);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbar.findViewById(R.id.btnLogin).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        tvTitle.setText(setVersion());
        ImageButton btnHome = toolbar.findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(NewEditFormOneActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity
                // becomes its only screen and Back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                NewEditFormOneActivity.this.startActivity(intent);
            }
        });
        initializeView();
        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCases.setLayoutManager(linearLayoutManager);
        // Assumes the launching Intent carries extras; both values are read as strings and may be
        // null.
        courtTypeId = getIntent().getExtras().getString("CourtId");
        repDate = getIntent().getExtras().getString("Rep_Date");
        // Activities come from the local database before any network check, so the spinner is
        // filled even when offline.
        populateActivities();
        if (courtTypeId != null) {
            if (isHaveNetworkConnection()) {
             getCases(courtTypeId,repDate);
            } else {
                showAlert(this, "Alert", "Please check the internet connection", 0);
            }
        }
        spinActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the list because fillActivities put the
                // "Select" placeholder at index 0, matching the spinner's first row.
                selectedActivityId = activities.get(position).getActivitiesID();

                // Activity ID 1 hides the child panel but writes fixed values into the hidden
                // fields, so they still hold text if the form is sent.
                if (selectedActivityId == 1) {
                    llChild.setVisibility(View.GONE);
                    etPW.setText("0");
                    etDW.setText("0");
                    etNextDate.setText("01/01/1900");
                    etCaseNumber.setText("0");


                }else{
                    llChild.setVisibility(View.VISIBLE);

                }
                // Matched on the spinner's display text, so any activity whose label ends in
                // "Leave" hides the case-detail fields.
                if (spinActivity.getSelectedItem().toString().endsWith("Leave")) {
                    etCaseNumber.setVisibility(View.GONE);
                    tiPWEdit.setVisibility(View.GONE);
                    tiDWEdit.setVisibility(View.GONE);
                    etNextDate.setVisibility(View.GONE);
                    etAccused.setVisibility(View.GONE);
                } else {
                    etCaseNumber.setVisibility(View.VISIBLE);
                    tiPWEdit.setVisibility(View.VISIBLE);
                    tiDWEdit.setVisibility(View.VISIBLE);
                    etPW.setHint(R.string.pw);
                    etDW.setHint(R.string.dw);
                    etNextDate.setVisibility(View.VISIBLE);
                    etAccused.setVisibility(View.VISIBLE);
                }
                // Runs after the Leave check and overrides it for the PW/DW wrappers: ID 2 shows
                // them even under a "Leave" label, while ID 5 hides them whatever its label.
                if (selectedActivityId == 2 || selectedActivityId == 3 ) {
                    tiPWEdit.setVisibility(View.VISIBLE);
                    tiDWEdit.setVisibility(View.VISIBLE);
                    etPW.setHint(R.string.pw);
                    etDW.setHint(R.string.dw);

                } else {
                    tiPWEdit.setVisibility(View.GONE);
                    tiDWEdit.setVisibility(View.GONE);
                }
                // Inclusive range: IDs 7 and 14 get the judgement-date hint and ID 15 gets the
                // next-hearing hint.
                if (selectedActivityId >= 7 && selectedActivityId <= 14) {
                    tiNextDate.setHint("Judgement Date (DD/MM/YY)");
                    etNextDate.setHint("Judgement Date (DD/MM/YY)");
                } else {
                    etNextDate.setHint("Next hearing date(dd/mm/yyyy)");
                    tiNextDate.setHint("Next hearing date(dd/mm/yyyy)");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * ID of the activity last picked in the spinner, read from the list entry at the selected
     * position.
     */
    int selectedActivityId;
    /**
     * Activity choices for the spinner; after fillActivities, index 0 is the placeholder.
     */
    List<Activities> activities;

    public void populateActivities() {

        // Loads the activities for this court type from the database synchronously; a non-numeric
        // court ID throws here.
        activities = new ActivitiesService(NewEditFormOneActivity.this,
                Integer.parseInt(courtTypeId)).getDataFromDB();
        fillActivities();
    }

    @Override
    public void started(String message, EnumUtil.ApiTask task) {

    }

    @Override
    public void completed(Object message, EnumUtil.ApiTask task) {
        // Only the Fill_Activity task replaces the spinner contents; results for any other task
        // are ignored.
        if (task == EnumUtil.ApiTask.Fill_Activity) {
            activities = (List<Activities>) message;
            fillActivities();
        }

    }

    private void fillActivities() {

        // The list is changed in place: each call puts one more placeholder at the front, so it
        // must get a list that has not been filled yet. A null or empty list leaves the spinner
        // without an adapter.
        if (activities != null && activities.size() > 0) {
            activities.add(0, new Activities(0, "Select"));
            ArrayAdapter<Activities> adapter = new ArrayAdapter<Activities>(this, android.R.layout.simple_dropdown_item_1line, activities);
            spinActivity.setAdapter(adapter);
        } else {
            spinActivity.setAdapter(null);
        }

    }

    @Override
    public void error(String message) {

    }

    public void getCases(String courtID, String reportDate) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams();
        rp.put("CourtID", courtID);
        // Falls back to "0" when no user ID is stored in the login preferences.
        rp.put("UserID", sharedpreferences.getString("UserId", "0"));
        rp.put("Rep_Date", reportDate);

        client.setTimeout(60 * 1000); // 60 Sec Timeout
        // The progress dialog is closed in both onSuccess and onFailure, so it does not stay up
        // after a reply or timeout.
        showProgress(NewEditFormOneActivity.this, "Please wait...");
        client.get(AppConstants.CASES_BY_COURT_URL, rp, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                stopProgress();
                // A plain substring test: any body containing "SUCCESS" anywhere is then parsed as
                // JSON.
                if (responseString != null && responseString.contains("SUCCESS")) {
                    try {
                        JSONArray result;
                        JSONObject jObject = new JSONObject(responseString);
                        // Only the "Rows" array is passed on, turned back into a JSON string for
                        // Gson.
                        result = jObject.getJSONArray("Rows");
                        parseCases(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                stopProgress();
            }
        });

    }


    public void initializeView() {

        rvCases = findViewById(R.id.rvCasesByCourtId);
        spinCaseType = findViewById(R.id.spinCaseTypeEdit);
        spinActivity = findViewById(R.id.spinActivityEdit);
        etCaseNumber = findViewById(R.id.etCaseNoEdit);
        etPW = findViewById(R.id.etPWEdit);
        etDW = findViewById(R.id.etDWEdit);
        etNextDate = findViewById(R.id.etNextDateEdit);
        etAccused = findViewById(R.id.etAccused);
        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(this);
        btnCancelNew = findViewById(R.id.btnCancelNew);
        btnCancelNew.setOnClickListener(this);
        flipper = findViewById(R.id.flipper);
        llChild=findViewById(R.id.llChild);
        tiPWEdit = findViewById(R.id.tiPWEdit);
        tiDWEdit = findViewById(R.id.tiDWEdit);
        tiNextDate=findViewById(R.id.tiNextDate);

    }

    public void parseCases(String message) {


        try {
            // The anonymous TypeToken subclass keeps the generic List<Cases> type, which Gson
            // needs to build Cases elements.
            Type type = new TypeToken<List<Cases>>() {
            }.getType();
            List<Cases> list = new Gson().fromJson(message, type);
            // A new adapter is set on each load, so the whole list is replaced instead of merged.
            CasesListAdapter adapter = new CasesListAdapter(this, list);
            rvCases.setAdapter(adapter);
        } catch (Exception e) {

        }

    }


    @Override
    public void recyclerViewListClicked(View v, int position) {

    }


    public void showDataInForm(Cases cases) {
        // Kept so that updateDetails can send this case's caseId.
        this.cases = cases;
        flipper.setDisplayedChild(1);
        // The stored case type and activity values are used directly as spinner positions.
        spinCaseType.setSelection(Integer.parseInt(cases.caseType));
        spinActivity.setSelection(Integer.parseInt(cases.activityId));
        // The zero and default values written here are replaced by the case's own values just
        // below; only the panel visibility stays.
        if (spinActivity.getSelectedItemPosition() == 1) {
            llChild.setVisibility(View.GONE);
            etPW.setText("0");
            etDW.setText("0");
            etNextDate.setText("01/01/1900");
            etCaseNumber.setText("0");
        }else{
            llChild.setVisibility(View.VISIBLE);
        }
        etCaseNumber.setText(cases.caseNumber);
        etNextDate.setText(cases.nextDate);
        etPW.setText(cases.pw);
        etDW.setText(cases.dw);
        etAccused.setText(cases.accused);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnCancel:
                flipper.setDisplayedChild(0);
                releaseData();
                break;
            case R.id.btnCancelNew:
                finish();
                break;
            case R.id.btnUpdate:
                if (isHaveNetworkConnection()) {
                    updateDetails();
                } else {
                    showAlert(this, "Alert", "Please check the internet connection", 0);
                }
                break;
        }

    }

    public void updateDetails() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams();
        // Relies on showDataInForm having run first, since cases is only set there.
        rp.put("DetailsID", cases.caseId);
        // Case type and activity are sent as spinner positions, not as IDs read from the activity
        // list.
        rp.put("CaseTypeID", spinCaseType.getSelectedItemPosition());
        rp.put("ActivityID", spinActivity.getSelectedItemPosition());
        rp.put("CaseNumber", etCaseNumber.getText().toString());
        rp.put("PW", etPW.getText());
        rp.put("DW", etDW.getText());
        rp.put("NextHearingDate", etNextDate.getText().toString());
        rp.put("Accused", etAccused.getText().toString());
        showProgress(NewEditFormOneActivity.this, "Please wait...");

        client.setTimeout(60 * 1000); // 60 Sec Timeout
        client.get(AppConstants.UPDATE_URL_LATEST, rp, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                stopProgress();
                if (responseString != null && responseString.contains("SUCCESS")) {
                    showDialog(NewEditFormOneActivity.this,"Alert","Details updated successfully",0);
                    // The list is reloaded and the form closed only when the network is up;
                    // otherwise the form stays on screen after the success dialog.
                    if (isHaveNetworkConnection()) {
                        getCases(courtTypeId,repDate);
                        flipper.setDisplayedChild(0);
                    } else {
                        showAlert(NewEditFormOneActivity.this, "Alert", "Please check the internet connection", 0);
                    }
                } else {
                  // Any reply without "SUCCESS", including a null body, is shown as the dialog
                  // text.
                  showDialog(NewEditFormOneActivity.this,"Alert",responseString,0);
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                stopProgress();
                // Transport failures with no response body close the progress dialog without any
                // message.
                if (responseString!=null) {
                    showDialog(NewEditFormOneActivity.this,"Alert",responseString,0);
                }
            }
        });
    }

    /**
     * Puts both spinners back on their first row and empties the case number, date, PW and DW
     * fields.
     */
    public void releaseData() {
        spinCaseType.setSelection(0);
        spinActivity.setSelection(0);
        etCaseNumber.setText("");
        etNextDate.setText("");
        etPW.setText("");
        etDW.setText("");
    }

    @Override
    public void onBackPressed() {
        // While the edit form (child 1) is shown, Back returns to the list instead of closing the
        // activity.
        int current = flipper.getDisplayedChild();
        if (current > 0) {
            flipper.setAnimation(viewClick);
            flipper.setDisplayedChild(current - 1);
        } else {
            super.onBackPressed();
        }
    }

}
