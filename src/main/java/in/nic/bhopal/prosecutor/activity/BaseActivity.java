package in.nic.bhopal.prosecutor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.room.Room;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.database.ApplicationDB;
import in.nic.bhopal.prosecutor.helper.DateUtil;

/**
 * Base of every screen: the local database, the click animation, the device id and the dialogs,
 * progress and input checks the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    public ApplicationDB applicationDB;
    public Animation viewClick;
    public String imei;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The database is opened before the screen's own onCreate runs, so fragments and services
        // created there can use it.
        applicationDB = Room.databaseBuilder(getApplicationContext(), ApplicationDB.class, "ProsecutorDB")
                .addMigrations(ApplicationDB.MIGRATION_1_2, ApplicationDB.MIGRATION_2_3,
                        ApplicationDB.MIGRATION_3_4, ApplicationDB.MIGRATION_4_5)
                .allowMainThreadQueries()
                .build();
        // Fragments restored by super.onCreate can read applicationDB while they are recreated, so
        // the database must already be built when this call runs.
        super.onCreate(savedInstanceState);
        viewClick = AnimationUtils.loadAnimation(this, R.anim.view_click);
        // Holds the ANDROID_ID string from Settings.Secure. On Android 8 and later it differs per
        // signing key and per user, and a factory reset changes it.
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Gives the app name followed by " v" and the versionName. If the package lookup fails, the
     * bare app name is returned instead.
     */
    public String setVersion() {
        try {
            return getString(R.string.app_name) + " v"
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return getString(R.string.app_name);
        }
    }

    /**
     * Sets up the included toolbar as the list screens use it: the given title, no login button,
     * and Home back to a fresh main screen.
     */
    public void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        toolbar.findViewById(R.id.btnLogin).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        toolbar.findViewById(R.id.btnHome).setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK drops every screen in the task, so Back from the
            // new main screen leaves the app rather than coming back here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }

    public String getSystemDate() {
        return DateUtil.getCurrentDate();
    }

    public boolean isHaveNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // This only reports that some network is connected, not that the server answers; the
        // callers still handle onFailure.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Code 1 closes the screen when the dialog is confirmed; any other code only closes the dialog.
     */
    public void showDialog(final Context ctx, String title, String msg, final int code) {
        // The dialog cannot be cancelled, so OK is the only way out, and with code 1 it always
        // ends the screen.
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    if (code == 1) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * This is the same dialog as showDialog, under the name some screens call.
     */
    public void showAlert(Context ctx, String title, String msg, int code) {
        showDialog(ctx, title, msg, code);
    }

    public boolean checkETValidation(EditText editText) {
        // Text made only of spaces counts as empty. When the check fails, the field shows the
        // error, takes focus, and the method returns false.
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError("Please enter value");
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Position 0 of every spinner is its placeholder, so a value must be chosen past it.
     */
    public boolean checkSpinnerValidation(Spinner spinner) {
        if (spinner.getSelectedItemPosition() > 0) {
            return true;
        }
        showToast("Please select a value");
        return false;
    }

    public void showProgress(Context ctx, String msg) {
        // Any earlier dialog is dismissed first, so two calls in a row never leave a dialog that
        // stopProgress can no longer reach.
        stopProgress();
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void stopProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a second stopProgress does
        // nothing.
        progressDialog = null;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
