package in.nic.bhopal.prosecutor.activity;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.adapter.CommonAdapter;
import in.nic.bhopal.prosecutor.database.model.DailyDiary1Report;
import in.nic.bhopal.prosecutor.helper.EnumUtil;
import in.nic.bhopal.prosecutor.services.DailyDiaryReport1Service;
import in.nic.bhopal.prosecutor.services.DataDownloadStatus;

import java.util.Calendar;
import java.util.List;

/**
 * Part 1 of the daily diary report, filtered either by a single date or by a year and month; the
 * twin of DailyDiary2ReportActivity, on the same layout.
 */
public class DailyDiary1ReportActivity extends BaseActivity implements DataDownloadStatus, View.OnClickListener {

    RecyclerView recyclerView;
    EditText etNextDate;
    Spinner spinYear, spinMonth;
    ImageView ivNoDataFound;
    List<DailyDiary1Report> list;
    String userId;

    public static final String LOGIN_PREFERENCE = "LoginPreference";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_dairy2_report);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbar.findViewById(R.id.btnLogin).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(setVersion());
        toolbar.setNavigationOnClickListener(view -> finish());
        SharedPreferences sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, MODE_PRIVATE);
        userId = sharedpreferences.getString("UserId", "0");
        initializeViews();
    }

    private void initializeViews() {
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        etNextDate = findViewById(R.id.etNextDate);
        etNextDate.setOnClickListener(this);
        spinYear = findViewById(R.id.spinYear);
        spinMonth = findViewById(R.id.spinMonth);
        Button btnView = findViewById(R.id.btnView);
        btnView.setOnClickListener(view -> {
            if (isHaveNetworkConnection()) {
                // Either a date, or both a year and a month, must be chosen.
                if (checkETValidation(etNextDate) || (checkSpinnerValidation(spinYear) && checkSpinnerValidation(spinMonth))) {
                    String yearId = spinYear.getSelectedItemPosition() == 0 ? "0" : spinYear.getSelectedItem().toString();
                    new DailyDiaryReport1Service(this).getData(userId, yearId, spinMonth.getSelectedItemPosition(),
                            etNextDate.getText().toString());
                }
            }
        });
        // A year or month clears the date, so a request carries one filter only.
        AdapterView.OnItemSelectedListener clearDate = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    etNextDate.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
        spinYear.setOnItemSelectedListener(clearDate);
        spinMonth.setOnItemSelectedListener(clearDate);
    }

    private void fillList() {
        if (list != null && list.size() > 0) {
            ivNoDataFound.setVisibility(View.GONE);
            recyclerView.setAdapter(new CommonAdapter(this, list));
        } else {
            ivNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
        }
    }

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
        if (api == EnumUtil.ApiTask.Get_Daily_Diary_Reporting_Part_1) {
            list = (List<DailyDiary1Report>) obj;
            fillList();
        }
    }

    @Override
    public void error(String msg) {
        stopProgress();
        showToast(msg);
    }

    @Override
    public void onClick(View view) {
        view.setAnimation(viewClick);
        if (view.getId() == R.id.etNextDate) {
            Calendar now = Calendar.getInstance();
            DatePickerDialog datePicker = new DatePickerDialog(this, (picker, year, month, day) -> {
                etNextDate.setText(day + "/" + (month + 1) + "/" + year);
                spinYear.setSelection(0);
                spinMonth.setSelection(0);
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            datePicker.setTitle("Select date");
            datePicker.show();
        }
    }
}
