/*
 * Shows a grid of cards to a logged-in user and sends each tap to another screen, a web page or a
 * PDF download. onCreate takes the host MainActivity and the login preferences. onCreateView
 * inflates the layout and makes this fragment the click listener of every card. setUserVisibleHint
 * later fills a welcome banner from the first stored profile. Every tap first checks the
 * isAuthenticated flag in those preferences; when the flag is false the user gets a login alert
 * and nothing opens. The host must be MainActivity, since the fragment casts its activity and uses
 * that activity's database, click animation and dialog helper.
 */
package in.nic.bhopal.prosecutor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import bhopal.nic.in.downloadpdflibrary.PDFDownloader;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.activity.BirthDayActivity;
import in.nic.bhopal.prosecutor.activity.CasesActivity;
import in.nic.bhopal.prosecutor.activity.DairyOneActivity;
import in.nic.bhopal.prosecutor.activity.DairyTwoActivity;
import in.nic.bhopal.prosecutor.activity.LoadPageURLWithoutDrive;
import in.nic.bhopal.prosecutor.activity.MainActivity;
import in.nic.bhopal.prosecutor.activity.ProfileActivity;
import in.nic.bhopal.prosecutor.activity.ReportAuthorizedUsers;
import in.nic.bhopal.prosecutor.database.model.Profile;
import in.nic.bhopal.prosecutor.helper.AppConstants;
import in.nic.bhopal.prosecutor.helper.DateUtil;

import java.util.List;


public class AuthorizedUserFragment extends Fragment implements View.OnClickListener{

    CardView cvProfile;
    CardView cvBirthDay;
    CardView cvCases;
    CardView cvDailyDiaryOne;
    CardView cvDailyDiaryTwo;
    CardView cvReports;
    CardView cvUserManual;
    CardView cvSCHCJudgements;
    CardView cvCentralStateAmmendments;
    CardView cvApplicationFormats;
    CardView cvProfileLayout;

    TextView tvUser;
    /**
     * Set in onCreate by casting getActivity(), so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    MainActivity parentActivity;
    Dialog dialog;
    ProgressBar pb;
    TextView cur_val;
    int downloadedSize = 0;
    int totalSize = 0;
    /**
     * Holds the first stored profile once the banner has been shown, and stays null until then.
     */
    Profile profile;

    /**
     * Name of the private preferences file that onCreate opens and from which every tap reads the
     * isAuthenticated flag.
     */
    public static final String LOGIN_PREFERENCE = "LoginPreference";
    SharedPreferences sharedpreferences;

    /**
     * Runs before onCreateView, so once cvProfileLayout is non-null, parentActivity and
     * sharedpreferences are set too. The null check in setUserVisibleHint relies on this order.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentActivity = (MainActivity) getActivity();
        sharedpreferences = parentActivity.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.authorized_user_fragment, container, false);

        initializeViews(view);

        return view;
    }

    /**
     * Binds ten cards to this fragment's onClick. Each id must exist in authorized_user_fragment,
     * or findViewById returns null and the following setOnClickListener call throws.
     */
    public void initializeViews(View v) {

        cvProfile = v.findViewById(R.id.cvProfile);
        cvProfile.setOnClickListener(this);

        cvBirthDay = v.findViewById(R.id.cvBirthdays);
        cvBirthDay.setOnClickListener(this);

        cvCases = v.findViewById(R.id.cvCasesToday);
        cvCases.setOnClickListener(this);

        cvDailyDiaryOne = v.findViewById(R.id.cvDailyDiaryOne);
        cvDailyDiaryOne.setOnClickListener(this);

        cvDailyDiaryTwo = v.findViewById(R.id.cvDailyDiaryTwo);
        cvDailyDiaryTwo.setOnClickListener(this);

        cvReports = v.findViewById(R.id.cvReports);
        cvReports.setOnClickListener(this);

        cvUserManual = v.findViewById(R.id.cvUserManual);
        cvUserManual.setOnClickListener(this);

        cvSCHCJudgements = v.findViewById(R.id.cvSCHCJudgements);
        cvSCHCJudgements.setOnClickListener(this);

        cvCentralStateAmmendments = v.findViewById(R.id.cvCentralStateAmmendments);
        cvCentralStateAmmendments.setOnClickListener(this);

        cvApplicationFormats = v.findViewById(R.id.cvApplicationFormats);
        cvApplicationFormats.setOnClickListener(this);

        // The banner and its text get no listener, because setUserVisibleHint only toggles the
        // banner and writes the greeting.
        cvProfileLayout = v.findViewById(R.id.cvProfileLayout);
        tvUser = v.findViewById(R.id.tvUser);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The views are created in onCreateView, which may not have run yet when the hint is first
        // delivered. In that case cvProfileLayout is still null and the banner keeps its state.
        if (isVisibleToUser && cvProfileLayout != null) {
            // Reads every stored profile synchronously each time the fragment becomes visible, and
            // uses only the first one.
            List<Profile> listProfiles = parentActivity.applicationDB.profileDAO().getAll();
            // The banner shows only when the flag is true and at least one profile exists. For
            // example, a user who is authenticated but has an empty table sees the banner hidden,
            // as does a user who is logged out but still has profiles stored.
            if (sharedpreferences.getBoolean("isAuthenticated", false) && listProfiles != null
                    && listProfiles.size() > 0) {
                profile = listProfiles.get(0);
                cvProfileLayout.setVisibility(View.VISIBLE);
                tvUser.setText("Welcome, " + profile.getF_Name());
            } else {
                cvProfileLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The click animation starts before the login check, so a rejected tap still animates.
        v.setAnimation(parentActivity.viewClick);
        if (!sharedpreferences.getBoolean("isAuthenticated", false)) {
            parentActivity.showDialog(parentActivity, "Alert", "Please login", 0);
            return;
        }
        // Dispatches on the tapped view's id; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.cvProfile: {
                startActivity(new Intent(parentActivity, ProfileActivity.class));
                break;
            }
            case R.id.cvUserManual: {

                // The manual is always saved under the same file name, unlike the formats download
                // below, whose name carries a timestamp.
                PDFDownloader pdfDownloader = new PDFDownloader(getActivity(), "in.nic.bhopal.prosecutor",
                        "ProsecutionAppManual.pdf");
                pdfDownloader.downloadFile(AppConstants.DownloadManualUrl);
                break;
            }

            case R.id.cvBirthdays: {

                startActivity(new Intent(parentActivity, BirthDayActivity.class));

                break;
            }

            case R.id.cvCasesToday: {

                startActivity(new Intent(parentActivity, CasesActivity.class));

                break;
            }
            case R.id.cvReports: {
                startActivity(new Intent(getActivity(), ReportAuthorizedUsers.class));
                break;
            }
            case R.id.cvDailyDiaryOne: {

                Intent intent = new Intent(parentActivity, DairyOneActivity.class);
                // Passes 1 under the "ca" extra; the second diary card passes 2 to its own
                // activity under the same key.
                intent.putExtra("ca", 1);
                startActivity(intent);

                break;
            }

            case R.id.cvDailyDiaryTwo: {

                Intent intent = new Intent(parentActivity, DairyTwoActivity.class);
                intent.putExtra("ca", 2);
                startActivity(intent);

                break;

            }

            case R.id.cvSCHCJudgements: {

                // Both reference cards open the same web-page activity and differ only in the
                // "url" extra they pass.
                Intent intent = new Intent(getActivity(), LoadPageURLWithoutDrive.class);
                intent.putExtra("url", AppConstants.ALL_JUDGEMENTS_URL);
                startActivity(intent);

                break;
            }

            case R.id.cvCentralStateAmmendments: {

                Intent intent = new Intent(getActivity(), LoadPageURLWithoutDrive.class);
                intent.putExtra("url", AppConstants.ALL_AMMENDMENTS_URL);
                startActivity(intent);

                break;
            }

            case R.id.cvApplicationFormats: {
                // Adds the current date-time from DateUtil to the file name, so each download is
                // named after the moment it was made. This is the last case, so it needs no break.
                String filename = "AbhiyojanAdhikariyoHetuAddhayanSamgri" + DateUtil.getCurrentDateTime() + ".pdf";
                PDFDownloader pdfDownloader = new PDFDownloader(getActivity(), "in.nic.bhopal.prosecutor",
                        filename);
                pdfDownloader.downloadFile("http://www.eprosecution.mp.gov.in/Portal/Public/ViewApplication.ashx");
            }

        }
    }
}
