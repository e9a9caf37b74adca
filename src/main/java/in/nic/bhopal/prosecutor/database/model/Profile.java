/*
 * Mirrors a user profile as Gson reads it from JSON, with each field bound by @SerializedName to a
 * key. ID is an int and every other value is a string. The keys match the column names in the
 * Profile table definition, but UserType has no column in that list. The class holds no logic. The
 * authorized-user screen loads stored profiles as a list of this type and greets the user by the
 * first profile's first name.
 */
package in.nic.bhopal.prosecutor.database.model;

import com.google.gson.annotations.SerializedName;

public class Profile {

    /**
     * When the JSON has no ID key, the int stays 0 because a primitive cannot be null. Missing
     * string keys leave their fields null instead.
     */
    @SerializedName("ID")
    private int ID;

    @SerializedName("District_Name")
    private String District_Name;

    @SerializedName("Code")
    private String Code;

    @SerializedName("F_Name")
    private String F_Name;

    @SerializedName("L_Name")
    private String L_Name;

    @SerializedName("Father_Name")
    private String Father_Name;

    @SerializedName("Gender")
    private String Gender;

    @SerializedName("Email")
    private String Email ;

    @SerializedName("Email_Office")
    private String Email_Office;

    /**
     * DOB and DOJ are kept as raw strings with no date parsing, so their format is whatever the
     * JSON carried.
     */
    @SerializedName("DOB")
    private String DOB;

    @SerializedName("DOJ")
    private String DOJ;

    @SerializedName("Mobile_Number")
    private String Mobile_Number ;

    @SerializedName("Mobile_Number_Office")
    private String Mobile_Number_Office ;

    @SerializedName("Designation")
    private String Designation ;

    @SerializedName("PremiseType")
    private String PremiseType;

    @SerializedName("Premise")
    private String Premise;

    /**
     * This is the only field whose Java name differs from its key: the JSON key is UserType and
     * the field is userType.
     */
    @SerializedName("UserType")
    private String userType;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getDistrict_Name() {
        return District_Name;
    }

    public void setDistrict_Name(String district_Name) {
        this.District_Name = district_Name;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    /**
     * The accessors keep the fields' underscores, such as getF_Name, rather than switching to
     * camel case.
     */
    public String getF_Name() {
        return F_Name;
    }

    public void setF_Name(String f_Name) {
        this.F_Name = f_Name;
    }

    public String getL_Name() {
        return L_Name;
    }

    public void setL_Name(String l_Name) {
        this.L_Name = l_Name;
    }

    public String getFather_Name() {
        return Father_Name;
    }

    public void setFather_Name(String father_Name) {
        this.Father_Name = father_Name;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        this.Gender = gender;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public String getEmail_Office() {
        return Email_Office;
    }

    public void setEmail_Office(String email_Office) {
        this.Email_Office = email_Office;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getDOJ() {
        return DOJ;
    }

    public void setDOJ(String DOJ) {
        this.DOJ = DOJ;
    }

    public String getMobile_Number() {
        return Mobile_Number;
    }

    public void setMobile_Number(String mobile_Number) {
        this.Mobile_Number = mobile_Number;
    }

    public String getMobile_Number_Office() {
        return Mobile_Number_Office;
    }

    public void setMobile_Number_Office(String mobile_Number_Office) {
        this.Mobile_Number_Office = mobile_Number_Office;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        this.Designation = designation;
    }

    public String getPremiseType() {
        return PremiseType;
    }

    public void setPremiseType(String premiseType) {
        this.PremiseType = premiseType;
    }

    public String getPremise() {
        return Premise;
    }

    public void setPremise(String premise) {
        // Assigns the field without this., which reaches the same field because the parameter name
        // differs in case.
        Premise = premise;
    }
}
