package in.nic.bhopal.prosecutor.webutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET for callers already off the main thread.
 */
public class WebService {

    /**
     * Returns the response body, or null when the request fails or the server does not answer 200.
     */
    public String callService(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each get 30 s, so a stalled server can take about a minute
            // before null is returned.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Any status other than 200, even 201 or 204, returns null without reading a body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            input.close();
            // Always decoded as UTF-8, whatever charset the server names.
            return body.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // This runs after the early returns as well, so every path releases the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
