/*
 * Gson-mapped record in which only headId is an int, so a non-numeric Minor_Head_ID value makes
 * Gson throw while parsing.
 */
package in.nic.bhopal.prosecutor.models;

import com.google.gson.annotations.SerializedName;

public class MinorHeadRecord {

    @SerializedName("ID")
    public String recordID;

    @SerializedName("Activity_Details")
    public String Activity_Detail;

    @SerializedName("Number")
    public String number;

    @SerializedName("Head_Name")
    public String headName;

    @SerializedName("Minor_Head_ID")
    public int headId;

}
