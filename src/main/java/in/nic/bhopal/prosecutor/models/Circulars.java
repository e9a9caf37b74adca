package in.nic.bhopal.prosecutor.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a row of the circular, order, event and notice lists; the id opens the file.
 */
public class Circulars {

    /**
     * A string, joined as it is into the url that opens the file.
     */
    @SerializedName("ID")
    public String id;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("UploadDate")
    private String uploadDate;

    /**
     * Kept as the server's string, with no number parsing.
     */
    @SerializedName("Hits")
    private String hits;

    public String getSubject() {
        return subject;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public String getHits() {
        return hits;
    }
}
