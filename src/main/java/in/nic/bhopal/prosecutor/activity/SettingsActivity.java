/*
 * Shows one check box bound to the IsRemember flag in the login preferences and writes each change
 * back at once.
 */
package in.nic.bhopal.prosecutor.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import in.nic.bhopal.prosecutor.R;

/**
 * Whether the login screen keeps the user id and password; turning it off forgets them.
 */
public class SettingsActivity extends BaseActivity {

    public static final String LOGIN_PREFERENCE = "LoginPreference";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initToolbar("Settings");
        SharedPreferences sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, MODE_PRIVATE);
        CheckBox cbRemember = findViewById(R.id.cbRemember);
        // The saved state is applied before the listener is attached, so loading it neither writes
        // nor deletes anything.
        cbRemember.setChecked(sharedpreferences.getBoolean("IsRemember", false));
        cbRemember.setOnCheckedChangeListener((button, checked) -> {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("IsRemember", checked);
            // Unchecking deletes the stored User and Password keys, and checking again does not
            // bring them back. apply writes in the background and reports no failure.
            if (!checked) {
                editor.remove("User");
                editor.remove("Password");
            }
            editor.apply();
        });
    }
}
