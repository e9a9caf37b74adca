/*
 * Shows the home screen, whose two tabs hold a public fragment and an authorised fragment. The
 * toolbar button's text decides whether a tap opens LoginActivity or logs out by clearing
 * isAuthenticated in the shared preference file. When online, onCreate posts a welcome-message
 * request and builds a dialog from the returned rows. It also starts ProfileService with the
 * stored UserId, or "0" if none is stored. onResume turns the button into "Logout" whenever the
 * flag is set.
 */
package in.nic.bhopal.prosecutor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.adapter.ViewPagerAdapter;
import in.nic.bhopal.prosecutor.fragments.AuthorizedUserFragment;
import in.nic.bhopal.prosecutor.fragments.PublicUserFragment;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.helper.EnumUtil;
import in.nic.bhopal.prosecutor.helper.TextJustification;
import in.nic.bhopal.prosecutor.services.DataDownloadStatus;
import in.nic.bhopal.prosecutor.services.ProfileService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The three DataDownloadStatus callbacks have empty bodies here.
 */
public class MainActivity extends BaseActivity implements DataDownloadStatus {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    TextView tvTitle;
    Button btnLogin;
    public static final String LOGIN_PREFERENCE = "LoginPreference";
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        btnLogin = toolbar.findViewById(R.id.btnLogin);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);


        tvTitle.setText(setVersion());
        initializeViews();
        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's pages.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Assigned in onCreate, which runs before onResume and before any click, so both can read
        // it.
        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE,
                Context.MODE_PRIVATE);

        ImageButton ibHome = toolbar.findViewById(R.id.btnHome);
        // Page 0 is the first fragment added, the public users tab.
        ibHome.setOnClickListener(v -> viewPager.setCurrentItem(0));
        btnLogin.setOnClickListener(view -> {
            // The button text is the login state. Logout clears only isAuthenticated; UserId stays
            // stored. recreate() then rebuilds the screen, and onResume leaves the layout's text
            // in place because the flag is now false.
            if (btnLogin.getText().toString().equalsIgnoreCase("Login")) {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("isAuthenticated", false);
                editor.apply();
                btnLogin.setText("Login");
                this.recreate();
            }

        });


        if (isHaveNetworkConnection()) {
            // Both requests are skipped entirely when there is no connection. A user who never
            // logged in sends "0" as the id.
            showMessageDialog(getSystemDate());
            ProfileService profileService = new ProfileService(MainActivity.this);
            profileService.getData(sharedpreferences.getString("UserId", "0"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_upload_details) {
            Intent intent = new Intent(this, UploadDetails.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new PublicUserFragment(), "Public Users");
        adapter.addFragment(new AuthorizedUserFragment(), "Authorised Users");
        viewPager.setAdapter(adapter);
    }

    public void initializeViews() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
    }

    @Override
    public void started(String task, EnumUtil.ApiTask threadTask) {

    }

    @Override
    public void completed(Object result, EnumUtil.ApiTask threadTask) {

    }

    @Override
    public void error(String errorMsg) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This only ever switches the text to "Logout"; the switch back happens in the logout
        // branch.
        boolean isAuthenticated = sharedpreferences.getBoolean("isAuthenticated", false);
        if (isAuthenticated) {
            btnLogin.setText("Logout");
        }
    }

    /**
     * Posts the form field ApplicationId with a 30000 ms (30 s) timeout. A failure is only logged,
     * so no dialog appears.
     */
    private void showMessageDialog(String systemDate) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("ApplicationId", 5);
        client.setTimeout(30000);
        client.post(AppConstants.KeyGetWelcomeMessage, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONObject result = jsonObject.getJSONObject("Result");
                    // contains() rather than equals(), so any response text that includes
                    // "SUCCESS" opens the dialog. Parse errors are logged and no dialog is shown.
                    if (result.getString("response").contains("SUCCESS")) {
                        showCustomDialog(jsonObject);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one inflated row per element of the "Rows" array inside a single vertical layout. The
     * dialog is shown only if every row parses.
     */
    public void showCustomDialog(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("Rows");
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setContentView(R.layout.custom_dialog_message);
            dialog.setTitle("Title...");

            ScrollView svParent = dialog.findViewById(R.id.svDialog);
            // A ScrollView holds a single child, so any views from the layout are removed before
            // the new container is added.
            svParent.removeAllViews();
            LinearLayout linearLayout = new LinearLayout(MainActivity.this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            linearLayout.setLayoutParams(layoutParams);

            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(Color.parseColor("#EEEEEE"));

            svParent.addView(linearLayout);
            linearLayout.removeAllViews();

            for (int i = 0; i < jsonArray.length(); i++) {

                LayoutInflater inflater = (LayoutInflater) getBaseContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Each row is added to the container before it is filled; the filled views appear
                // in place.
                View view = inflater.inflate(R.layout.dialog_linear_layout, null);

                linearLayout.addView(view);
                JSONObject object = jsonArray.getJSONObject(i);
                String title = object.getString("Title");
                String content = object.getString("Contents");
                String image = object.getString("Media");
                String sig = object.getString("Signature");
                // The key is read exactly as the response spells it; renaming it here would make
                // getString throw and abort the whole dialog.
                String date = object.getString("FromDtae");

                TextView tvTitle = view.findViewById(R.id.tvTitle);
                TextView tvDate = view.findViewById(R.id.tvDate);
                TextView tvContent = view.findViewById(R.id.tvContent);

                TextView tvSig = view.findViewById(R.id.tvSig);
                ImageView ivDialog = view.findViewById(R.id.ivDialog);
                ProgressBar progressBar = view.findViewById(R.id.pb);
                // Tapping any row's title dismisses the whole dialog.
                tvTitle.setOnClickListener(v -> dialog.dismiss());
                tvTitle.setText(title);
                tvDate.setText(date);

                SpannableString ss1 = new SpannableString(content);
                tvContent.setText(ss1);
                TextJustification.justify(tvContent);

                // Both listener methods return false, so Glide still sets the image or its error
                // state on ivDialog itself. The row's progress bar is hidden only when the image
                // loads.
                Glide.with(this)
                        .load(image).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        stopProgress();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        stopProgress();
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(ivDialog);
                tvSig.setText("By :" + sig);

            }

            dialog.show();
            // The window size is set after show() and uses the full width of the default display,
            // with the height wrapping the content.
            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            Window window = dialog.getWindow();
            window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A transparent drawable replaces the dialog window's default background.
            ColorDrawable myColorDrawable = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(myColorDrawable);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
