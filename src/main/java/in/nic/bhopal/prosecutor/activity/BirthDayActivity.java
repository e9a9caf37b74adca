/*
 * Shows today's staff birthdays. onCreate builds the list and, only when a network is up,
 * getBirthdays fetches the server's JSON, reads its Rows array with Gson and passes it to
 * BirthdayListAdapter. Without a network an alert is shown and the list stays empty. The progress
 * dialog opened before the request is closed by whichever callback runs.
 */
package in.nic.bhopal.prosecutor.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.adapter.BirthdayListAdapter;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.helper.RecyclerViewClickListener;
import in.nic.bhopal.prosecutor.models.Birthdays;

import java.util.List;

import org.json.JSONObject;

/**
 * Today's birthdays of the department's staff, from the server.
 */
public class BirthDayActivity extends BaseActivity implements RecyclerViewClickListener {

    RecyclerView rvBirthdays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        initToolbar("Birthdays");
        rvBirthdays = findViewById(R.id.recyclerView);
        rvBirthdays.setLayoutManager(new LinearLayoutManager(this));
        if (isHaveNetworkConnection()) {
            getBirthdays();
        } else {
            showAlert(this, "Alert", "Please check the internet connection", 0);
        }
    }

    public void getBirthdays() {
        AsyncHttpClient client = new AsyncHttpClient();
        // A request that waits longer than 30000 ms, i.e. 30 seconds, ends in onFailure.
        client.setTimeout(30000);
        showProgress(this, getString(R.string.gettingData));
        // loopj runs both callbacks on the thread that created the handler, here the main thread,
        // so they can touch views directly.
        client.get(AppConstants.BIRTHDAY_URL, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                stopProgress();
                try {
                    // The body is an object whose Rows field holds the array. A missing Rows, or a
                    // body that is not JSON, throws and ends in the toast below, and the list gets
                    // no adapter.
                    String rows = new JSONObject(responseString).getString("Rows");
                    List<Birthdays> birthdays = new Gson().fromJson(rows, new TypeToken<List<Birthdays>>() {
                    }.getType());
                    // The adapter is set even for an empty list, which replaces any earlier rows.
                    // The toast then explains the blank screen.
                    rvBirthdays.setAdapter(new BirthdayListAdapter(BirthDayActivity.this, birthdays));
                    if (birthdays.isEmpty()) {
                        showToast("No birthdays today");
                    }
                } catch (Exception e) {
                    showToast("Unable to read the birthdays");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                stopProgress();
                showDialog(BirthDayActivity.this, "Alert", "Unable to get data, please try again", 0);
            }
        });
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
    }
}
