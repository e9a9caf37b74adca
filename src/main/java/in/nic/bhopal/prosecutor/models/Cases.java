/*
 * Holds one case row for Gson, each field filled from the exactly spelled, case-sensitive JSON key
 * in its annotation; the keys mix styles such as ID and accused. All values, dates included, stay
 * strings, so callers parse them.
 */
package in.nic.bhopal.prosecutor.models;

import com.google.gson.annotations.SerializedName;

public class Cases {

    @SerializedName("ID")
    public String caseId;

    @SerializedName("DW")
    public String dw;

    /**
     * Java names differ from the keys here, so renaming a field is harmless but changing an
     * annotation breaks the mapping.
     */
    @SerializedName("NextHearingDate")
    public String nextDate;

    @SerializedName("accused")
    public String accused;

    @SerializedName("description")
    public String description;

    @SerializedName("fromDate")
    public String fromDate;

    @SerializedName("remark")
    public String remark;

    @SerializedName("toDate")
    public String toDate;

    @SerializedName("judgeRemark")
    public String judgeRemark;

    @SerializedName("nameDesignation")
    public String nameDesignation;

    @SerializedName("number")
    public String number;

    @SerializedName("RepDate")
    public String reportingDate;

    @SerializedName("PW")
    public String pw;

    @SerializedName("CaseNumber")
    public String caseNumber;

    @SerializedName("ActivityID")
    public String activityId;

    @SerializedName("CaseType")
    public String caseType;

    @SerializedName("WitnessName")
    public String witnessName;

}
