/*
 * Menu screen for report users: a toolbar with a home button and two cards, each of which opens a
 * separate daily diary report screen. Nothing is loaded here; every action only starts another
 * activity.
 */
package in.nic.bhopal.prosecutor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import in.nic.bhopal.prosecutor.R;

public class ReportAuthorizedUsers extends BaseActivity {
    TextView tvTitle;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_authorized_users);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbar.findViewById(R.id.btnLogin).setVisibility(View.INVISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        tvTitle.setText(setVersion());
        ImageButton btnHome = toolbar.findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // CLEAR_TASK with NEW_TASK leaves MainActivity as the only screen in the task, so
                // Back cannot return here.
                Intent intent = new Intent(ReportAuthorizedUsers.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ReportAuthorizedUsers.this.startActivity(intent);
            }
        });
        // The first card opens DailyDiary1ReportActivity and the second opens
        // DailyDiary2ReportActivity, each launched on top of this screen so Back comes back here.
        CardView cardDailyDiaryOne = findViewById(R.id.cvDailyDiaryOne);
        CardView cardDailyDiaryTwo=findViewById(R.id.cvDailyDiaryTwo);
        cardDailyDiaryOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DailyDiary1ReportActivity.class);
                startActivity(intent);
            }
        });
        cardDailyDiaryTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DailyDiary2ReportActivity.class);
                startActivity(intent);
            }
        });
    }
}
