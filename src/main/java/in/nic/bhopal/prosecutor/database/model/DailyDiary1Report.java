/*
 * Carries one first-diary entry as Gson maps it from JSON. Each field takes the key named in its
 * @SerializedName, and every value, including the date and status, stays a string. The accessors
 * use camel-case names while the keys keep their underscores, so renaming a Java field leaves the
 * JSON unchanged, and only the annotation decides which key is read. toString joins the values one
 * per line in a fixed order.
 */
package in.nic.bhopal.prosecutor.database.model;

import com.google.gson.annotations.SerializedName;

public class DailyDiary1Report {

    @SerializedName("Activities")
    private String Activities;

    @SerializedName("DW")
    private String DW;

    @SerializedName("PW")
    private String PW;

    @SerializedName("Case_Number")
    private String Case_Number;

    /**
     * The key is lowercase "accused", unlike the capitalised keys around it, and Gson matches keys
     * case-sensitively.
     */
    @SerializedName("accused")
    private String accused;

    @SerializedName("Court_Type_E")
    private String Court_Type_E;

    @SerializedName("Case_Type")
    private String Case_Type;

    @SerializedName("Date")
    private String Date;

    @SerializedName("Status")
    private String Status;

    public void setStatus(String status) {
        this.Status = status;
    }

    /**
     * Method to get Status.
     *
     */
    public String getStatus() {
        return this.Status;
    }

    public void setActivities(String activities) {
        this.Activities = activities;
    }

    public String getActivities() {
        return this.Activities;
    }

    public void setDW(String DW) {
        this.DW = DW;
    }

    public String getDW() {
        return this.DW;
    }

    public void setPW(String PW) {
        this.PW = PW;
    }

    public String getPW() {
        return this.PW;
    }

    public void setCaseNumber(String Case_Number) {
        this.Case_Number = Case_Number;
    }

    public String getCaseNumber() {
        return this.Case_Number;
    }

    public void setAccused(String accused) {
        this.accused = accused;
    }

    public String getAccused() {
        return this.accused;
    }

    public void setCourtTypeE(String Court_Type_E) {
        this.Court_Type_E = Court_Type_E;
    }

    public String getCourtTypeE() {
        return this.Court_Type_E;
    }

    public void setCaseType(String Case_Type) {
        this.Case_Type = Case_Type;
    }

    public String getCaseType() {
        return this.Case_Type;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getDate() {
        return this.Date;
    }

    @Override
    public String toString() {
        // The order is Status first and then the remaining fields as declared, so Status comes
        // before Activities. An unset field prints as the word null; for example, an entry with
        // only Status "A" prints "A", then eight lines of null.
        return "" + Status + "\n" + Activities + "\n" + DW + "\n" + PW + "\n" + Case_Number + "\n"
                + accused + "\n" + Court_Type_E + "\n" + Case_Type + "\n" + Date;

    }
}
