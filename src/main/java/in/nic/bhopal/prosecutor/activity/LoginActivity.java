/*
 * Runs the login screen. When the remembered flag is set, it pre-fills the stored credentials. On
 * a tap it checks the network and both fields, copies their text into uId and password, then
 * starts the Login task. The task requests a URL built from those values and parses the JSON reply
 * into a UserProfile. On success it writes UserId and isAuthenticated to the shared preference
 * file that MainActivity reads, opens MainActivity and finishes; otherwise it shows the reply's
 * message.
 */
package in.nic.bhopal.prosecutor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.models.UserProfile;
import in.nic.bhopal.prosecutor.webutils.WebService;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    EditText etUserName;
    EditText etPassword;
    Button btnLogin;
    Button btnLoginMain;

    TextView tvTitle;

    private TextInputLayout inputLayoutUid;
    private TextInputLayout inputLayoutPassword;
    /**
     * Set by the click handler just before the task starts. The task reads these fields, not the
     * views, so their values at tap time are the ones sent.
     */
    String uId, password;
    CheckBox cbRemember;

    /**
     * MainActivity declares the same name, so both activities read and write one preference file.
     */
    public static final String LOGIN_PREFERENCE = "LoginPreference";
    SharedPreferences sharedpreferences;
    String PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);

        tvTitle.setText(setVersion());
        ImageButton ibHome = toolbar.findViewById(R.id.btnHome);
        ibHome.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            // Clearing the task leaves MainActivity as the only screen, so Back does not return
            // here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        initializeView();
        // Only btnLoginMain gets a click listener; this button is just hidden.
        btnLogin.setVisibility(View.INVISIBLE);

        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE,
                Context.MODE_PRIVATE);

        // Credentials are restored only when IsRemember was stored as true; missing keys fall back
        // to empty text.
        boolean isRemember = sharedpreferences.getBoolean("IsRemember", false);
        if (isRemember) {
            etUserName.setText(sharedpreferences.getString("User", ""));
            etPassword.setText(sharedpreferences.getString("Password", ""));
            cbRemember.setChecked(true);
        }

        btnLoginMain.setOnClickListener(view -> {
            // The network check runs first, so no task or dialog is started while offline.
            if (!isHaveNetworkConnection()) {
                showDialog(LoginActivity.this, "Alert",
                        "Please check your internet connection", 0);
                return;
            }

            // The && short-circuits, so the password is not checked when the user name already
            // fails.
            if (checkETValidation(etUserName) && checkETValidation(etPassword)) {
                uId = etUserName.getText().toString();
                password = etPassword.getText().toString();
                new Login().execute();
            } else {
                showDialog(LoginActivity.this, "Alert", "Please check input values", 0);
            }

        });
    }

    public void initializeView() {

        inputLayoutUid = findViewById(R.id.input_layout_uid);
        inputLayoutPassword = findViewById(R.id.input_layout_password);
        btnLoginMain = findViewById(R.id.btnLoginMain);
        btnLogin = findViewById(R.id.btnLogin);
        etUserName = findViewById(R.id.etLoginUserName);
        etPassword = findViewById(R.id.etLoginPassword);
        cbRemember = findViewById(R.id.cbRememberLogin);
    }

    /**
     * Called only after a successful login. With the box checked, it stores the field text as it
     * stands at that moment. Unchecked, it removes all three remember keys, so the next launch
     * starts with empty fields. apply() writes in the background.
     */
    public void saveDataInPreferences(UserProfile userProfile) {
        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("UserId", userProfile.getUserId());
        editor.putBoolean("isAuthenticated", true);
        if (cbRemember.isChecked()) {
            editor.putString("User", etUserName.getText().toString());
            editor.putString("Password", etPassword.getText().toString());
            editor.putBoolean("IsRemember", true);
        } else {
            editor.remove("User");
            editor.remove("Password");
            editor.remove("IsRemember");
        }
        editor.apply();
    }


    public class Login extends AsyncTask<Void, Void, UserProfile> {
        /**
         * Created together with the task object, so each execute() gets its own dialog.
         */
        ProgressDialog pDialog = new ProgressDialog(LoginActivity.this);

        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.show();

            postDataParams = new HashMap<>();
            postDataParams.put("User", uId);
            postDataParams.put("Passwd", password);
        }

        @Override
        protected UserProfile doInBackground(Void... voids) {
            WebService webService = new WebService();
            String strURL;
            UserProfile userProfile = new UserProfile();
            // Base64.DEFAULT ends the output with a newline: "ab" encodes to "YWI=\n". That
            // newline would break the URL, hence the replaceAll below.
            String encodedUserName = Base64.encodeToString(uId.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
            // Uri.encode percent-escapes reserved characters, so a password such as "a&b" is sent
            // as "a%26b" and cannot split the query.
            strURL = AppConstants.LOGIN_URL + "Passwd=" + Uri.encode(password) + "&User=" + encodedUserName;
            strURL = strURL.replaceAll("\n", "");
            // A null result is treated as no reply and gives the retry message. Any reply that
            // fails to parse gives the credentials message.
            String stringData = webService.callService(strURL);

            if (stringData != null) {
                try {
                    JSONObject jsonObject = new JSONObject(stringData);
                    userProfile.setAuthenticated(jsonObject.getBoolean("IsAuthenticated"));
                    userProfile.setMessage(jsonObject.getString("Message"));
                    userProfile.setUserId(jsonObject.getString("UserId"));
                    userProfile.setUserName(jsonObject.getString("UserName"));

                } catch (Exception ex) {
                    userProfile.setMessage("User id or Password not correct");
                }
            } else {
                userProfile.setMessage("Unable to login, please try again");
            }
            return userProfile;
        }

        @Override
        protected void onPostExecute(UserProfile userProfile) {
            super.onPostExecute(userProfile);

            // The dialog is dismissed once and then nulled. An exception from dismiss is swallowed
            // so the result is still handled.
            if (pDialog != null && pDialog.isShowing()) {
                try {
                    pDialog.dismiss();
                } catch (Exception e) {
                } finally {
                    pDialog = null;
                }
            }

            // The session is saved before MainActivity starts, so its onResume already sees
            // isAuthenticated. finish() drops this screen from the back stack.
            if (userProfile.isAuthenticated()) {
                saveDataInPreferences(userProfile);
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                showDialog(LoginActivity.this, "Alert", userProfile.getMessage(), 0);
            }
        }
    }
}
