/*
 * Shows the logged-in user's daily diary report (part 2), filtered by a single date or by a year
 * and month from two spinners. onCreate reads the user id from the login preferences and wires the
 * views. The View button sends the user id, year, month position and date text to
 * DailyDiaryReport2Service, which reports back through started, completed and error. completed
 * stores the returned list, and fillList either shows it in the RecyclerView or shows the no-data
 * image. Choosing a date resets both spinners, and choosing a non-header spinner item clears the
 * date.
 */
package in.nic.bhopal.prosecutor.activity;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.adapter.CommonAdapter;
import in.nic.bhopal.prosecutor.database.model.DailyDiary2Report;
import in.nic.bhopal.prosecutor.helper.EnumUtil;
import in.nic.bhopal.prosecutor.services.DailyDiaryReport2Service;
import in.nic.bhopal.prosecutor.services.DataDownloadStatus;

import java.util.Calendar;
import java.util.List;

public class DailyDiary2ReportActivity extends BaseActivity implements DataDownloadStatus, View.OnClickListener {

    RecyclerView recyclerView;
    EditText etNextDate;
    Spinner spinYear, spinMonth;
    Button btnView;
    ImageView ivNoDataFound;
    /**
     * Holds the most recent result set by completed; it stays null until the first response
     * arrives.
     */
    List<DailyDiary2Report> list;
    TextView tvTitle;
    String toDate;
    /**
     * Holds "0" when the year spinner is on its header position, otherwise the selected item's
     * text.
     */
    String yearId;
    /**
     * Holds the month spinner's position as-is, so 0 means no month was chosen.
     */
    int month;
    String userId;

    public static final String LOGIN_PREFERENCE = "LoginPreference";
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_dairy2_report);
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        View btnLogin = toolbar.findViewById(R.id.btnLogin);
        btnLogin.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(setVersion());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, MODE_PRIVATE);
        // Falls back to "0" when no UserId is stored, and that value is sent to the service
        // unchanged.
        userId = sharedpreferences.getString("UserId", "0");

        initializeViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initializeViews() {
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        etNextDate = findViewById(R.id.etNextDate);
        etNextDate.setOnClickListener(this);
        btnView = findViewById(R.id.btnView);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When there is no network connection, the click sends no request.
                if (isHaveNetworkConnection()) {
                    // Either a date, or both a year and a month, must be chosen
                    if ((checkETValidation(etNextDate)) || (checkSpinnerValidation(spinYear) && checkSpinnerValidation(spinMonth))) {

                        // Position 0 is the header entry and is sent as year "0", so the service
                        // can tell that no year was picked.
                        if (spinYear.getSelectedItemPosition() == 0) {
                            yearId = "0";
                        } else {
                            yearId = spinYear.getSelectedItem().toString();
                        }

                        month = spinMonth.getSelectedItemPosition();
                        // The date text goes along even when it is empty, for example when only
                        // the spinners were used.
                        new DailyDiaryReport2Service(DailyDiary2ReportActivity.this).getData(userId, yearId, month, etNextDate.getText().toString());
                    }
                }
            }
        });
        // spinYear is assigned after the button listener is registered, which works because that
        // listener only reads it when clicked.
        spinYear = findViewById(R.id.spinYear);
        spinYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is ignored so that onDateSet resetting the spinner to its header does
                // not wipe the date it has just written.
                if (position != 0) {
                    etNextDate.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinMonth = findViewById(R.id.spinMonth);
        spinMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position != 0) {
                    etNextDate.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    private void fillList() {

        // A null or empty list shows the no-data image and removes the adapter, so rows from an
        // earlier search disappear.
        if (list != null && list.size() > 0) {
            ivNoDataFound.setVisibility(View.GONE);
            CommonAdapter adapter = new CommonAdapter(this, list);
            recyclerView.setAdapter(adapter);
        } else {
            ivNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
        }

    }

    /**
     * Plays the R.anim.shake animation on whichever view is passed in.
     */
    public void onShakeImage(View view) {
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        view.startAnimation(shake);
    }

    @Override
    public void started(String msg, EnumUtil.ApiTask api) {
        showProgress(this, msg);
    }

    @Override
    public void completed(Object obj, EnumUtil.ApiTask api) {
        stopProgress();
        // Responses for any other task only stop the progress indicator.
        if (api == EnumUtil.ApiTask.Get_Daily_Diary_Reporting_Part_2) {
            // This cast assumes the service delivers a List of DailyDiary2Report for this task.
            list = (List<DailyDiary2Report>) obj;
            fillList();
        }
    }

    @Override
    public void error(String msg) {
        stopProgress();
        showToast(msg);
    }

    /**
     * Handles clicks on the date field, which is registered with this listener in initializeViews.
     */
    @Override
    public void onClick(View view) {
        view.setAnimation(viewClick);
        if (view.getId() == R.id.etNextDate) {
            // The picker opens on today's date.
            Calendar mcurrentDate = Calendar.getInstance();
            int mYear = mcurrentDate.get(Calendar.YEAR);
            int mMonth = mcurrentDate.get(Calendar.MONTH);
            int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                    // Calendar months are zero-based, so a selectedmonth of 2 is written as 3. Day
                    // and month are not zero-padded.
                    etNextDate.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);
                    // Resetting both spinners to their headers makes the date the only active
                    // filter for the next request.
                    spinYear.setSelection(0);
                    spinMonth.setSelection(0);
                }
            }, mYear, mMonth, mDay);
            mDatePicker.setTitle("Select date");
            mDatePicker.show();
        }
    }
}
