/*
 * Lists the signed-in officer's cases heard today. onCreate reads the stored user id from the
 * login preferences and, with a network up, getCases sends it as UserID to the cases service. The
 * reply's Rows array becomes CasesToday objects for CasesTodayAdapter. An empty reply still gets
 * an adapter plus a toast, a reply that cannot be read gets only a toast, and a failed request
 * gets an alert.
 */
package in.nic.bhopal.prosecutor.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.adapter.CasesTodayAdapter;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.helper.RecyclerViewClickListener;
import in.nic.bhopal.prosecutor.models.CasesToday;

import java.util.List;

import org.json.JSONObject;

/**
 * The signed-in officer's cases whose hearing is today, from the server.
 */
public class CasesActivity extends BaseActivity implements RecyclerViewClickListener {

    /**
     * This is the same preference file name that SettingsActivity uses, so both screens see the
     * same stored values.
     */
    public static final String LOGIN_PREFERENCE = "LoginPreference";
    RecyclerView rvCases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        initToolbar("Cases Today");
        rvCases = findViewById(R.id.recyclerView);
        rvCases.setLayoutManager(new LinearLayoutManager(this));
        if (isHaveNetworkConnection()) {
            // With no stored UserId the request still goes out and sends "0".
            getCases(getSharedPreferences(LOGIN_PREFERENCE, MODE_PRIVATE).getString("UserId", "0"));
        } else {
            showAlert(this, "Alert", "Please check the internet connection", 0);
        }
    }

    public void getCases(String userId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // For a GET, loopj appends the params to the url as a query string, e.g. ?UserID=101.
        params.put("UserID", userId);
        client.setTimeout(30000);
        showProgress(this, getString(R.string.gettingData));
        client.get(AppConstants.CASES_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The dialog is closed first in both callbacks, so a parse error below cannot
                // leave it on screen.
                stopProgress();
                try {
                    String rows = new JSONObject(responseString).getString("Rows");
                    List<CasesToday> cases = new Gson().fromJson(rows, new TypeToken<List<CasesToday>>() {
                    }.getType());
                    rvCases.setAdapter(new CasesTodayAdapter(CasesActivity.this, cases));
                    if (cases.isEmpty()) {
                        showToast("No cases for today");
                    }
                } catch (Exception e) {
                    showToast("Unable to read the cases");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                stopProgress();
                showDialog(CasesActivity.this, "Alert", "Unable to get data, please try again", 0);
            }
        });
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
    }
}
