/*
 * Holds one birthday entry parsed by Gson, which matches each JSON key named in @SerializedName to
 * the field under it; every value, the date of birth included, stays a raw string for callers to
 * format.
 */
package in.nic.bhopal.prosecutor.models;

import com.google.gson.annotations.SerializedName;

public class Birthdays {

    @SerializedName("Designation")
    public String designation;

    @SerializedName("District_Name")
    public String districtName;

    @SerializedName("DOB")
    public String dob;

    @SerializedName("Mobile_Number")
    public String mobileNumber;

    @SerializedName("Mobile_Number_Office")
    public String mobileNumberOffice;

    @SerializedName("Name")
    public String name;

    @SerializedName("Premise")
    public String premise;

    @SerializedName("Premise_Type")
    public String premiseType;

}
