package in.nic.bhopal.prosecutor.database.model;

import com.google.gson.annotations.SerializedName;

/**
 * A court under the signed-in officer; the id is given by SQLite when the row is stored.
 */
public class CourtUnderPO {

    /**
     * It has no SerializedName, so Gson fills it only from a key named "id"; otherwise it stays 0.
     */
    public int id;

    @SerializedName("CourtType_E")
    public String courtName;

    public String getCourtName() {
        return courtName;
    }
}
