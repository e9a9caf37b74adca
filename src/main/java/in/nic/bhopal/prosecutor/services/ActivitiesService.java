/*
 * Loads the list of activities for one court type, first from the local database and, when none
 * are stored, from a web endpoint. getDataFromDB returns whatever is stored at once and, if that
 * is empty, starts getData. getData fetches asynchronously, and parseAndSave replaces the stored
 * rows for that court type. The hosting context must be a BaseActivity that also implements
 * DataDownloadStatus, because each outcome is reported through its started, completed or error
 * callbacks.
 */
package in.nic.bhopal.prosecutor.services;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.activity.BaseActivity;
import in.nic.bhopal.prosecutor.database.model.Activities;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.helper.EnumUtil;

import java.util.List;

import org.json.JSONObject;

public class ActivitiesService {
    public static final String SERVICE_CODE = "SIVSSIPSFD";
    private Context context;
    private BaseActivity activity;
    int courtTypeId;
    private String url = AppConstants.Fill_Activity;
    private EnumUtil.ApiTask apiTask = EnumUtil.ApiTask.Fill_Activity;
    private DataDownloadStatus dataDownloadStatus;
    /**
     * The same context is cast to both types, so a context lacking either one throws
     * ClassCastException here.
     */
    public ActivitiesService(Context context, int courtTypeId) {
        this.context = context;
        this.dataDownloadStatus = (DataDownloadStatus) context;
        this.activity = (BaseActivity) context;
        this.courtTypeId=courtTypeId;
    }


    public List<Activities> getDataFromDB(){
        List<Activities> activities = activity.applicationDB.activitiesDAO().getAll(this.courtTypeId);
        // With an empty store the caller gets the empty or null list back now; the downloaded rows
        // reach it later only through completed.
        if (activities == null || activities.size() == 0){
            if (activity.isHaveNetworkConnection()) {
                getData();
            } else {
                activity.showDialog(context, "Alert", "Please check the internet connection", 0);
            }
        }
        return activities;
    }
    public void getData() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("CourtTypeID", this.courtTypeId);
        // The timeout is in milliseconds, so this is 30 seconds.
        client.setTimeout(30000);
        dataDownloadStatus.started(context.getResources().getString(R.string.gettingData), apiTask);
        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A null body ends the request with neither a completed nor an error callback. The
                // FAIL test ignores case and matches anywhere in the body.
                if (responseString != null) {
                    if (responseString.toUpperCase().contains("FAIL")) {
                        try {
                            errorOccured();
                        } catch (Exception e) {
                        }
                    } else {
                        parseAndSave(responseString);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                errorOccured();
            }
        });
    }

    private void parseAndSave(String responseString){
        try {
            JSONObject responseJsonObj = new JSONObject(responseString);
            String rowString =  responseJsonObj.getString("Rows");
            Gson gson = new Gson();
            // Rows is read as text, so a JSON array arrives as its source string and Gson maps
            // each element to an Activities object.
            List<Activities> models = gson.fromJson(rowString, new TypeToken<List<Activities>>(){}.getType());
            if (models != null && models.size() > 0) {
                for(Activities model: models){
                    model.setCourtTypeID(courtTypeId);
                }
                // Old rows for this court type are removed only after a non-empty list has parsed,
                // so an empty or unparsable reply leaves the stored list as it was.
                activity.applicationDB.activitiesDAO().delete(this.courtTypeId);
                activity.applicationDB.activitiesDAO().insert(models);
                dataDownloadStatus.completed(models,apiTask);
            } else {
                errorOccured();
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the listener's completed, is reported as an
            // error.
            errorOccured();
        }
    }
    private void errorOccured(){
        dataDownloadStatus.error("डाटा डाउनलोड बाधित हो गया है, पुनः प्रयाश करें");
    }
}
