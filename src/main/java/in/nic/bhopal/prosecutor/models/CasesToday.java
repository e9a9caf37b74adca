/*
 * Holds one case entry parsed by Gson from the key in each annotation; Activities, PW, DW and
 * Rep_Date all arrive as plain strings.
 */
package in.nic.bhopal.prosecutor.models;

import com.google.gson.annotations.SerializedName;

public class CasesToday {

    @SerializedName("Activities")
    public String activities;

    @SerializedName("CaseNumber")
    public String caseNumber;

    @SerializedName("CaseType")
    public String caseType;

    @SerializedName("CourtType")
    public String courtType;

    @SerializedName("DW")
    public String dw;

    @SerializedName("PW")
    public String pw;

    @SerializedName("Rep_Date")
    public String reportedDate;
}
