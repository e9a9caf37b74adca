/*
 * Serves several server lists through one screen. The caller passes the list's url and title as
 * extras, getCirculars fetches that url and fills circulars from the reply's Rows, and a tap on a
 * row opens the page for that row's id in LoadPageURLWithoutDrive. The click listener is set
 * before any data arrives and reads the circulars field at tap time, so it sees the list last
 * assigned.
 */
package in.nic.bhopal.prosecutor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.adapter.CircularListAdapter;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.models.Circulars;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One of the public lists (circulars, orders, events, notices), loaded from the url extra and
 * titled by the title extra; a row opens its file's page.
 */
public class CircularsActivity extends BaseActivity {

    ListView lvCirculars;
    /**
     * Starts empty, so taps before the reply, or after a failed request, open nothing. The whole
     * list is replaced when a reply arrives.
     */
    ArrayList<Circulars> circulars = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initToolbar(getIntent().getStringExtra("title"));
        lvCirculars = findViewById(R.id.listView);
        lvCirculars.setOnItemClickListener((parent, view, position, id) -> {
            // The blank row of an empty list opens nothing.
            if (position < circulars.size()) {
                Intent intent = new Intent(this, LoadPageURLWithoutDrive.class);
                // For an id of 42 the page gets OPEN_PDF_LINK followed by "=42".
                intent.putExtra("url", AppConstants.OPEN_PDF_LINK + "=" + circulars.get(position).id);
                startActivity(intent);
            }
        });
        if (isHaveNetworkConnection()) {
            getCirculars(getIntent().getStringExtra("url"));
        } else {
            showAlert(this, "Alert", "Please check the internet connection", 0);
        }
    }

    public void getCirculars(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        showProgress(this, getString(R.string.gettingData));
        client.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                stopProgress();
                try {
                    String rows = new JSONObject(responseString).getString("Rows");
                    // Any reply that cannot be read becomes an empty list instead of an error. The
                    // adapter below is therefore set on every successful response, and its rows
                    // match what the click guard checks.
                    circulars = new Gson().fromJson(rows, new TypeToken<ArrayList<Circulars>>() {
                    }.getType());
                } catch (Exception e) {
                    circulars = new ArrayList<>();
                }
                lvCirculars.setAdapter(new CircularListAdapter(CircularsActivity.this, circulars));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                stopProgress();
                // On failure circulars keeps its earlier value and no adapter is set.
                showDialog(CircularsActivity.this, "Alert", "Unable to get data, please try again", 0);
            }
        });
    }
}
