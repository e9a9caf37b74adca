/*
 * Fetches part 2 of the daily diary report for a user and period and passes the parsed rows to the
 * hosting screen without saving them. getData reports started before sending. The handler routes
 * the reply to parseAndSave or errorOccured, ending in the listener's completed or error.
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
import in.nic.bhopal.prosecutor.database.model.DailyDiary2Report;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.helper.EnumUtil;

import java.util.List;

import org.json.JSONObject;

public class DailyDiaryReport2Service {

    private Context context;
    private BaseActivity activity;
    private String url = AppConstants.Get_Daily_Diary_Reporting_Part_2;
    private EnumUtil.ApiTask apiTask = EnumUtil.ApiTask.Get_Daily_Diary_Reporting_Part_2;
    private DataDownloadStatus dataDownloadStatus;
    /**
     * The context is cast to both DataDownloadStatus and BaseActivity, so it must be both.
     */
    public DailyDiaryReport2Service(Context context) {
        this.context = context;
        this.dataDownloadStatus = (DataDownloadStatus) context;
        this.activity = (BaseActivity) context;
    }


    /**
     * The parameters match part 1's request; only the URL and the ApiTask tag differ, which lets a
     * shared listener tell the replies apart.
     */
    public void getData(String userID, String year, int month, String toDate) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("UserID", userID);
        params.put("Year", year);
        params.put("month", month);
        params.put("ToDate", toDate);
        client.setTimeout(30000);
        dataDownloadStatus.started(context.getResources().getString(R.string.gettingData), apiTask);
        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // No callback fires for a null body; FAIL anywhere in the body, in any case,
                // counts as an error.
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
            // Without a Rows key this throws into the catch; with Rows set to JSON null, Gson gets
            // the text null, returns a null list, and the else branch reports error.
            String rowString =  responseJsonObj.getString("Rows");
            Gson gson = new Gson();
            List<DailyDiary2Report> models = gson.fromJson(rowString, new TypeToken<List<DailyDiary2Report>>(){}.getType());
            // An empty row list is handed on too: the listener shows it as an empty report.
            if (models != null) {
                dataDownloadStatus.completed(models,apiTask);
            } else {
                errorOccured();
            }
        } catch (Exception e) {
            // A failure in parsing or inside the listener's completed is reported here.
            errorOccured();
        }
    }
    /**
     * One fixed message serves every failure path.
     */
    private void errorOccured(){
        dataDownloadStatus.error("डाटा डाउनलोड बाधित हो गया है, पुनः प्रयाश करें");
    }
}
