package bhopal.nic.in.downloadpdflibrary;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the maker's PDF download library, which no registry serves: downloads a PDF into
 * the app's files (folder "downloads") under the given file name, then hands it to a PDF viewer
 * through the app's file provider, whose authority is the given package name + ".provider".
 */
public class PDFDownloader {

    private final Context context;
    private final String packageName;
    private final String fileName;

    public PDFDownloader(Context context, String packageName, String fileName) {
        this.context = context;
        this.packageName = packageName;
        this.fileName = fileName;
    }

    public void downloadFile(String url) {
        File folder = new File(context.getFilesDir(), "downloads");
        folder.mkdirs();
        new Download(new File(folder, fileName)).execute(url);
    }

    private class Download extends AsyncTask<String, Void, String> {
        private final File file;
        private final ProgressDialog progressDialog = new ProgressDialog(context);

        Download(File file) {
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Returns null when the whole file arrived, else what went wrong.
         */
        @Override
        protected String doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode();
                }
                try (InputStream input = connection.getInputStream();
                     OutputStream output = new FileOutputStream(file, false)) {
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                }
                return null;
            } catch (Exception e) {
                return e.toString();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String error) {
            progressDialog.dismiss();
            if (error != null) {
                Toast.makeText(context, "Unable to download the file: " + error, Toast.LENGTH_LONG).show();
                return;
            }
            Uri uri = FileProvider.getUriForFile(context, packageName + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_LONG).show();
            }
        }
    }
}
