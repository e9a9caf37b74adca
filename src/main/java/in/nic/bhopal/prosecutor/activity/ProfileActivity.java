/*
 * Shows the stored user profile and the names of the courts linked to it, both read from the local
 * application database when the screen is created. initializeViews must run before fillProfile and
 * fillCourtUnderPO, because both write into the views it looks up. The scroll view is made visible
 * and filled only when a profile row exists and the court list is non-null.
 */
package in.nic.bhopal.prosecutor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.database.model.CourtUnderPO;
import in.nic.bhopal.prosecutor.database.model.Profile;

import java.util.List;

public class ProfileActivity extends BaseActivity {
    public static final String LOGIN_PREFERENCE = "LoginPreference";
    LinearLayout llProfile;
    TextView tvTitle, tvDistrict,tvPOName,tvPOCode,tvGender,tvMail, tvMobile,
                tvDesignation,tvDOJ,tvMailOffice,tvMobileOffice,tvDOB,tvFatherName;

    List<CourtUnderPO> courtsUnderPO;
    SharedPreferences sharedpreferences;
    ScrollView scrollView;
    Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbar.findViewById(R.id.btnLogin).setVisibility(View.INVISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        tvTitle.setText(setVersion());
        ImageButton btnHome = toolbar.findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ProfileActivity.this.startActivity(intent);
            }
        });
        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        initializeViews();
         // Only the first stored profile row is shown; any further rows are ignored.
         List<Profile> profileList = applicationDB.profileDAO().getAll();
        if (profileList != null && profileList.size() > 0) {
            profile = profileList.get(0);
        }
        courtsUnderPO=applicationDB.courtUnderPODAO().getAll();
        // An empty court list still passes this check, so the profile is shown with no court rows
        // under it.
        if (profile != null && courtsUnderPO!=null) {
            scrollView.setVisibility(View.VISIBLE);
            fillProfile();
            fillCourtUnderPO();

        }

    }

    private void fillCourtUnderPO() {
        // Adds one new TextView per court to llProfile, so each call appends rows rather than
        // replacing them.
        for(CourtUnderPO court:courtsUnderPO){
            TextView textView=new TextView(this);
            textView.setGravity(Gravity.AXIS_PULL_BEFORE);
            textView.setText(court.getCourtName());
            llProfile.addView(textView);
        }
    }

    private void fillProfile() {
        tvDistrict.setText(profile.getDistrict_Name());
        tvPOCode.setText(profile.getCode());
        // String concatenation turns a null first or last name into the text "null".
        tvPOName.setText(profile.getF_Name() + " " + profile.getL_Name());
        tvGender.setText(profile.getGender());
        tvDOB.setText(profile.getDOB());
        tvDOJ.setText(profile.getDOJ());
        tvDesignation.setText(profile.getDesignation());
        tvMobile.setText(profile.getMobile_Number());
        tvMobileOffice.setText(profile.getMobile_Number_Office());
        tvMail.setText(profile.getEmail());
        tvMailOffice.setText(profile.getEmail_Office());
        tvFatherName.setText(profile.getFather_Name());
    }

    /**
     * Looks up every view that fillProfile and fillCourtUnderPO write to.
     */
    public void initializeViews() {
        tvDistrict = findViewById(R.id.tvDistrict);
        tvPOCode = findViewById(R.id.tvPOCode);
        tvPOName = findViewById(R.id.tvPOName);
        tvGender = findViewById(R.id.tvGender);
        tvDOB = findViewById(R.id.tvDOB);
        tvDOJ = findViewById(R.id.tvDOJ);
        tvMail = findViewById(R.id.tvMail);
        tvMailOffice = findViewById(R.id.tvMailOffice);
        tvMobile = findViewById(R.id.tvMobile);
        tvMobileOffice = findViewById(R.id.tvMobileOffice);
        tvDesignation = findViewById(R.id.tvDesignation);
        tvFatherName = findViewById(R.id.tvFatherName);
        llProfile=findViewById(R.id.llProfile);
        scrollView=findViewById(R.id.scrollView);
    }

}
