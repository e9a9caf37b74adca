/*
 * Holds ApiTask; three of its four constants share names with AppConstants fields.
 */
package in.nic.bhopal.prosecutor.helper;

public class EnumUtil {

    public enum ApiTask {
        Get_Daily_Diary_Reporting_Part_2,
        Get_Daily_Diary_Reporting_Part_1,
        Fill_Activity,
        USER_PROFILE


    }
}
