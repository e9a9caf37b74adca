/*
 * Holds one second-diary entry as Gson reads it from JSON, with each field bound to the key in its
 * @SerializedName and every value kept as a string.
 */
package in.nic.bhopal.prosecutor.database.model;

import com.google.gson.annotations.SerializedName;

public class DailyDiary2Report {

    @SerializedName("Documentation_Work_Type")
    private String Documentation_Work_Type;

    /**
     * The key has lowercase "work", unlike Documentation_Work_Type, and Gson matches keys
     * case-sensitively.
     */
    @SerializedName("Document_work_Number")
    private String Document_work_Number;

    @SerializedName("Remarks")
    private String Remarks;

    @SerializedName("Date")
    private String Date;

    @SerializedName("Status")
    private String Status;

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setDocumentationWorkType(String Documentation_Work_Type) {
        this.Documentation_Work_Type = Documentation_Work_Type;
    }

    public String getDocumentationWorkType() {
        return this.Documentation_Work_Type;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getRemarks() {
        return this.Remarks;
    }

    public void setDocumentWorkNumber(String Document_work_Number) {
        this.Document_work_Number = Document_work_Number;
    }

    public String getDocumentWorkNumber() {
        return this.Document_work_Number;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getDate() {
        return this.Date;
    }

    @Override
    public String toString() {
        // Prints Status, work type, Remarks, work number and Date, one per line, with Remarks
        // before the number even though the fields are declared the other way. Any unset value
        // shows as null.
        return "" + Status + "\n" + Documentation_Work_Type + "\n" + Remarks + "\n"
                + Document_work_Number + "\n" + Date;
    }

}
