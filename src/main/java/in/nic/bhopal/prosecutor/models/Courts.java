/*
 * Holds one court entry parsed by Gson; NoOfCases, TotalDW and TotalPW are strings, so callers
 * must parse them before doing arithmetic.
 */
package in.nic.bhopal.prosecutor.models;

import com.google.gson.annotations.SerializedName;

public class Courts {

    @SerializedName("CourtTypeID")
    public String courtTypeId;

    @SerializedName("CourtType_E")
    public String courtName;

    @SerializedName("NoOfCases")
    public String noOfCases;

    @SerializedName("PremiseID")
    public String premiseId;

    @SerializedName("TotalDW")
    public String dw;

    @SerializedName("TotalPW")
    public String pw;

    @SerializedName("Rep_Date")
    public String repDate;

}
