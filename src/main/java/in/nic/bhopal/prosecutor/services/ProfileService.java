/*
 * Keeps the signed-in user's profile and the courts listed under it in the local database,
 * downloading both when no profile is stored. getDataFromDB returns the first stored profile or,
 * when none exists, starts getData and returns null. parseAndSave replaces both tables from the
 * reply and reports a map to the listener. The hosting context must be a BaseActivity that
 * implements DataDownloadStatus.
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
import in.nic.bhopal.prosecutor.database.model.CourtUnderPO;
import in.nic.bhopal.prosecutor.database.model.Profile;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.helper.EnumUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ProfileService {
    public static final String SERVICE_CODE = "SIVSSIPSFD";
    private Context context;
    private BaseActivity activity;
    private String url = AppConstants.USER_PROFILE;
    private EnumUtil.ApiTask apiTask = EnumUtil.ApiTask.USER_PROFILE;
    private DataDownloadStatus dataDownloadStatus;

    public ProfileService(Context context) {
        this.context = context;
        this.dataDownloadStatus = (DataDownloadStatus) context;
        this.activity = (BaseActivity) context;
    }


    /**
     * userId is used only for the download; it is not compared with the stored profile.
     */
    public Profile getDataFromDB(String userId){
        List<Profile> profiles = activity.applicationDB.profileDAO().getAll();
        // No stored profile yet: fall through to the download below
        Profile profile = (profiles == null || profiles.isEmpty()) ? null : profiles.get(0);
        if (profile == null){
            if (activity.isHaveNetworkConnection()) {
                getData(userId);
            } else {
                activity.showDialog(context, "Alert", "Please check the internet connection", 0);
            }
        }
        // A null return means the data, if it downloads, arrives later through completed.
        return profile;
    }
    public void getData(String userID) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // userID is also captured by the handler, so parseAndSave receives it.
        params.put("UserID", userID);
        client.setTimeout(30000);
        dataDownloadStatus.started(context.getResources().getString(R.string.gettingData), apiTask);
        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    // A null body gives no callback at all; FAIL is matched in any case anywhere
                    // in the body.
                    if (responseString.toUpperCase().contains("FAIL")) {
                        try {
                            errorOccured();
                        } catch (Exception e) {
                        }
                    } else {
                        parseAndSave(responseString, userID);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                errorOccured();
            }
        });
    }

    private void parseAndSave(String responseString, String userID){
        try {
            // Expects a two-element array: element 0 holds Rows whose first entry is the profile,
            // and element 1 holds Rows with the court list. A missing element throws and ends in
            // error.
            JSONArray responseJsonArray = new JSONArray(responseString);
            // getString on an object entry returns its JSON text, which Gson then parses.
            String profileRow =  responseJsonArray.getJSONObject(0).getJSONArray("Rows").getString(0);
            String courtPORow =  responseJsonArray.getJSONObject(1).getString("Rows");
            Map<String, Object> result = new HashMap<>();
            Gson gson = new Gson();
            Profile profile = gson.fromJson(profileRow, new TypeToken<Profile>(){}.getType());
            List<CourtUnderPO> courtUnderPOS = gson.fromJson(courtPORow, new TypeToken<List<CourtUnderPO>>(){}.getType());

            // A profile that arrives with an empty court list is rejected, so neither table is
            // touched.
            if (profile != null && courtUnderPOS != null && courtUnderPOS.size() > 0) {
                // Deleting first keeps at most this one profile stored, which getDataFromDB relies
                // on when it takes element 0.
                activity.applicationDB.profileDAO().delete();
                activity.applicationDB.profileDAO().insert(profile);

                activity.applicationDB.courtUnderPODAO().delete();
                activity.applicationDB.courtUnderPODAO().insert(courtUnderPOS);

                // The listener receives a map with the keys PROFILE and COURT rather than a list.
                result.put("PROFILE", profile);
                result.put("COURT", courtUnderPOS);

                dataDownloadStatus.completed(result,EnumUtil.ApiTask.USER_PROFILE);
            } else {
                errorOccured();
            }
        } catch (Exception e) {
            // Exceptions from parsing, from the database calls or from the listener all end here.
            errorOccured();
        }
    }

    private void errorOccured(){
        dataDownloadStatus.error("डाटा डाउनलोड बाधित हो गया है, पुनः प्रयाश करें");
    }
}
