/*
 * Shows a grid of cards for public users and sends each tap to a screen. Most cards start
 * CircularsActivity or LoadPageURLWithoutDrive with a "url" extra, and some also pass a "feature"
 * number and a "title". The laws card hands a PDF download to PDFDownloader, and the tenders card
 * opens Reports. The nested DownloadTask streams a URL into a file on a background thread, with a
 * progress dialog and a partial wake lock. When the download succeeds, it calls the fragment's
 * viewPDF to open the file. onCreate must run before any click, because onClick plays an animation
 * held by the parent activity.
 */
package in.nic.bhopal.prosecutor.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import bhopal.nic.in.downloadpdflibrary.PDFDownloader;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.activity.CircularsActivity;
import in.nic.bhopal.prosecutor.activity.LoadPageURLWithoutDrive;
import in.nic.bhopal.prosecutor.activity.MainActivity;
import in.nic.bhopal.prosecutor.activity.Reports;
import in.nic.bhopal.prosecutor.helper.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The fragment is its own click listener for every card, so all taps go through the single switch
 * in onClick.
 */
public class PublicUserFragment extends Fragment implements View.OnClickListener{
    CardView cvOrders,cvCirculars,cvTenders,cvTraining,cvEvents,
            cvNotices,cvNews,cvAward,cvPrideProsecution,cvStarProsecutor,cvProsecutorJournal,cvPo,cvLaws;
    /**
     * This is set once in onCreate. onClick reads it for the click animation, so a null here makes
     * every tap fail.
     */
    MainActivity parentActivity;
    TextView tvTeam;

    public PublicUserFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means the fragment can only be hosted by MainActivity; any other host activity
        // throws ClassCastException here.
        parentActivity=(MainActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =   inflater.inflate(R.layout.public_fragment, container, false);
        // The listeners are wired as soon as the layout is inflated, so the cards respond from the
        // first time the view is shown.
        initializeViews(view);
        return view;
    }

    /**
     * Looks up each card by id in the inflated layout and registers this fragment as its listener.
     * If the layout lacks one of these ids, findViewById returns null and the following
     * setOnClickListener call throws.
     */
    public void initializeViews(View view)
    {
        cvCirculars=view.findViewById(R.id.cvCirculars);
        cvCirculars.setOnClickListener(this);
        cvOrders=view.findViewById(R.id.cvOrders);
        cvOrders.setOnClickListener(this);
        cvTenders=view.findViewById(R.id.cvTenders);
        cvTenders.setOnClickListener(this);
        cvTraining=view.findViewById(R.id.cvTraining);
        cvTraining.setOnClickListener(this);
        cvEvents=view.findViewById(R.id.cvEvents);
        cvEvents.setOnClickListener(this);
        cvNotices=view.findViewById(R.id.cvNotices);
        cvNotices.setOnClickListener(this);
        cvNews=view.findViewById(R.id.cvNews);
        cvNews.setOnClickListener(this);
        cvAward=view.findViewById(R.id.cvAward);
        cvAward.setOnClickListener(this);
        cvPrideProsecution=view.findViewById(R.id.cvPrideProsecution);
        cvPrideProsecution.setOnClickListener(this);
        cvStarProsecutor=view.findViewById(R.id.cvStarProsecutor);
        cvStarProsecutor.setOnClickListener(this);
        cvProsecutorJournal=view.findViewById(R.id.cvProsecutorJournal);
        cvProsecutorJournal.setOnClickListener(this);
        cvPo=view.findViewById(R.id.cvPO);
        cvPo.setOnClickListener(this);
        cvLaws=view.findViewById(R.id.cvLaws);
        cvLaws.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The animation is started on the tapped card before the new screen is launched, so the
        // feedback plays whatever the card does.
        view.startAnimation(parentActivity.viewClick);
        Intent intent;
        switch (view.getId())
        {
            // These four cards share CircularsActivity and differ only in the feature number, URL
            // constant and title. Feature values 1, 2, 5 and 6 tell the receiving activity which
            // list it is showing.
            case R.id.cvCirculars:
                intent=new Intent(getActivity(),CircularsActivity.class);
                intent.putExtra("feature",1);
                intent.putExtra("url", AppConstants.CIRCULARS_URL);
                intent.putExtra("title", "Circulars");
                startActivity(intent);
                break;

            case R.id.cvOrders:
                intent=new Intent(getActivity(),CircularsActivity.class);
                intent.putExtra("feature",2);
                intent.putExtra("url", AppConstants.ORDERS_URL);
                intent.putExtra("title", "Orders");
                startActivity(intent);
                break;

            case R.id.cvEvents:
                intent=new Intent(getActivity(),CircularsActivity.class);
                intent.putExtra("feature",5);
                intent.putExtra("url", AppConstants.EVENT_URL);
                intent.putExtra("title", "Events");
                startActivity(intent);
                break;

            case R.id.cvNotices:
                intent=new Intent(getActivity(),CircularsActivity.class);
                intent.putExtra("feature",6);
                intent.putExtra("url",AppConstants.NOTICES_URL);
                intent.putExtra("title", "Notices");
                startActivity(intent);

                break;

            // Page-style cards pass only a URL to LoadPageURLWithoutDrive, with no title or
            // feature extra.
            case R.id.cvNews:
                startActivity(new Intent(getActivity(), LoadPageURLWithoutDrive.class)
                        .putExtra("url", AppConstants.NEWS_PAGE)
                );
                break;

            case R.id.cvAward:
                startActivity(new Intent(getActivity(), LoadPageURLWithoutDrive.class)
                        .putExtra("url", AppConstants.AWARD_PAGE)
                );
                break;

            case R.id.cvTenders:
               startActivity(new Intent(getActivity(), Reports.class));
                break;
            case R.id.cvPrideProsecution:
                startActivity(new Intent(getActivity(), LoadPageURLWithoutDrive.class)
                        .putExtra("url", AppConstants.Pride_OF_PROSECUTION_PAGE)
                );
                break;

            case R.id.cvStarProsecutor:
                startActivity(new Intent(getActivity(), LoadPageURLWithoutDrive.class)
                        .putExtra("url", AppConstants.Star_Prosecutors_PAGE)
                );
                break;

            case R.id.cvProsecutorJournal:
                startActivity(new Intent(getActivity(), LoadPageURLWithoutDrive.class)
                        .putExtra("url", AppConstants.Prosecutor_Journal_PAGE)
                );
                break;

            case R.id.cvLaws:
                // PDFDownloader is given the app's package name and a fixed file name, so repeated
                // taps reuse the same target name.
                PDFDownloader pdfDownloader = new PDFDownloader(getActivity(), "in.nic.bhopal.prosecutor", "AbhiyojanAdhikariyoHetuAddhayanSamgri.pdf");
                pdfDownloader.downloadFile("http://eprosecution.mp.gov.in/Public/AbhiyojanAdhikariyoHetuAddhayanSamgri.pdf");
                break;

            // Both ids fall through to the same branch, so either card opens the PO list page.
            case R.id.cvReports:
            case R.id.cvPO:
                intent=new Intent(getActivity(), LoadPageURLWithoutDrive.class);
                intent.putExtra("url",AppConstants.PO_LIST);
                intent.putExtra("title", "Notices");
                startActivity(intent);
                break;


            case R.id.cvTraining:
                intent=new Intent(getActivity(), LoadPageURLWithoutDrive.class);
                intent.putExtra("url",AppConstants.TRAINING_URL);
                startActivity(intent);
                break;


        }
    }

    /**
     * Opens a downloaded PDF in an external viewer. It wraps the file in a content URI from
     * FileProvider instead of a file path. The authority string must match a FileProvider declared
     * for the app, or getUriForFile throws.
     */
    public void viewPDF(File pdf) {

        Uri file = FileProvider.getUriForFile(getActivity(), "in.nic.bhopal.prosecutor.provider", pdf);
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(file, "application/pdf");
        // The viewer is launched with CLEAR_TOP, and may read the file.
        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no installed app handles application/pdf, startActivity throws, and the user gets a
        // toast instead of a crash.
        try{
            startActivity(target);
        }
        catch(Exception ex){
            Toast.makeText(getActivity(), "No Application available to view PDF",
                    Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Downloads one URL, passed as the first execute argument, into mTargetFile. The result string
     * is null on success; otherwise it holds an error description, which onPostExecute branches
     * on. As an inner class, it reaches the fragment's viewPDF.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context mContext;
        private PowerManager.WakeLock mWakeLock;
        private ProgressDialog mPDialog;
        private File mTargetFile;

        /**
         * The dialog is built here, not in onPreExecute, so it already exists when onPreExecute
         * shows it. It starts indeterminate until the first progress value arrives.
         */
        public DownloadTask(Context ctx, File outputFile, String message) {
            mContext = ctx;
            mTargetFile = outputFile;

            mPDialog = new ProgressDialog(ctx);
            mPDialog.setMessage(message);
            mPDialog.setIndeterminate(true);
            mPDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mPDialog.setCancelable(true);
            DownloadTask task = this;
            mPDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) interrupts the worker thread and sets the flag that the read
                    // loop checks between chunks. AsyncTask then calls onCancelled instead of
                    // onPostExecute, so the viewer is not opened.
                    task.cancel(true);
                }
            });

            Log.i("DownloadTask","Constructor done");
        }

        @Override
        protected String doInBackground(String... sUrl)  {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // Only sUrl[0] is read. Calling execute with no arguments throws inside the try,
                // and the message comes back as the result string.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Server returned not 200, handle error here
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                Log.i("DownloadTask", "Response " + connection.getResponseCode());

                // getContentLength returns -1 when the server sends no length. In that case no
                // progress is published and the dialog stays indeterminate.
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();
                // Opens and erase if existed
                output = new FileOutputStream(mTargetFile, false);
                // The file is copied in 4096-byte chunks, writing only the count bytes that each
                // read actually filled.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // Allow canceling output with BACK key
                    if (isCancelled()) {
                        Log.i("DownloadTask", "Cancelled");
                        input.close();
                        break;
                    }
                    total += count;
                    if (fileLength > 0) {
                        // The multiplication runs on the long total before dividing, so large
                        // files do not overflow int. Example: 2048 bytes read of 8192 gives
                        // 2048*100/8192 = 25 percent.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure, such as a bad URL, a network error or a file error, becomes a
                // string result instead of an exception. onPostExecute then shows it in a toast.
                return e.toString();
            } finally {
                try {
                    // Both streams are closed in finally, so the file handle is released on
                    // success, error and cancel alike. Close errors are dropped because a result
                    // has already been chosen.
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // Reached after a full copy or a cancel break. Only the full copy leads to
            // onPostExecute, because a cancelled task goes to onCancelled.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // take CPU lock to prevent CPU from going off if the user presses the power button during download
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // The lock tag is the task's class name. The same mWakeLock field is later released by
            // whichever of onPostExecute or onCancelled runs.
            mWakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName()
            );
            // A partial wake lock keeps the CPU running while the screen is off. It is released in
            // onPostExecute, or in onCancelled when the download is cancelled.
            mWakeLock.acquire();
            mPDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mPDialog.setIndeterminate(false);
            mPDialog.setMax(100);
            mPDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            Log.i("DownloadTask", "Work Done! PostExecute");

            // The lock is released before the dialog and result handling, so an error in those
            // steps cannot leave the CPU held.
            mWakeLock.release();
            if (mPDialog != null && mPDialog.isShowing()) {
                try {
                    mPDialog.dismiss();
                } catch (Exception e) {
                    // Ignored
                } finally {
                    // The field is cleared even if dismiss throws, so the dialog reference is not
                    // kept after the task ends.
                    mPDialog = null;
                }
            }
            // A null result means the whole body was written, so the target file is handed to
            // viewPDF to open.
            if (result == null){

                viewPDF(mTargetFile);
            }
            else
                Toast.makeText(mContext, "Download error: " + result, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onCancelled(String result) {
            // On cancel this is the only cleanup that runs. It releases the wake lock taken in
            // onPreExecute, while the partly written file stays on disk.
            mWakeLock.release();
        }
    }
}
