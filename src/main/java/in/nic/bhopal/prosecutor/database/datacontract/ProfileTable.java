/*
 * Names the Profile table and its sixteen columns, and assembles the CREATE TABLE statement from
 * the same constants, so queries and schema share one spelling of each column. ID is an INTEGER
 * primary key without AUTOINCREMENT, and every other column is TEXT, including the birth and
 * joining dates and the phone numbers.
 */
package in.nic.bhopal.prosecutor.database.datacontract;

public abstract class ProfileTable {

    public static final String TABLE_NAME = "Profile";

    public static final String ID = "ID";
    public static final String District_Name = "District_Name";
    public static final String Code = "Code";
    public static final String F_Name = "F_Name";
    public static final String L_Name = "L_Name";
    public static final String Father_Name = "Father_Name";
    public static final String Gender = "Gender";
    public static final String Email = "Email";
    public static final String Email_Office = "Email_Office";
    /**
     * DOB and DOJ are plain TEXT, so any sorting or comparison on them follows the string format
     * that was written, not calendar order.
     */
    public static final String DOB = "DOB";
    public static final String DOJ = "DOJ";
    public static final String Mobile_Number = "Mobile_Number";
    public static final String Mobile_Number_Office = "Mobile_Number_Office";
    public static final String Designation = "Designation";
    public static final String PremiseType = "PremiseType";
    public static final String Premise = "Premise";

    /**
     * Every column line ends with ", " except the last, Premise, whose trailing space runs
     * straight into the closing parenthesis. A column added after Premise needs a comma added to
     * the Premise line first, or the statement fails to parse.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + ProfileTable.TABLE_NAME + "("
                    + ProfileTable.ID + " INTEGER PRIMARY KEY NOT NULL, "
                    + ProfileTable.District_Name+" TEXT, "
                    + ProfileTable.Code+" TEXT, "
                    + ProfileTable.F_Name+" TEXT, "
                    + ProfileTable.L_Name+" TEXT, "
                    + ProfileTable.Father_Name+" TEXT, "
                    + ProfileTable.Gender+" TEXT, "
                    + ProfileTable.Email+" TEXT, "
                    + ProfileTable.Email_Office+" TEXT, "
                    + ProfileTable.DOB+" TEXT, "
                    + ProfileTable.DOJ+" TEXT, "
                    + ProfileTable.Mobile_Number+" TEXT, "
                    + ProfileTable.Mobile_Number_Office+" TEXT, "
                    + ProfileTable.Designation+" TEXT, "
                    + ProfileTable.PremiseType+" TEXT, "
                    + ProfileTable.Premise+" TEXT "
                    + ")";

}
