/*
 * Two string key constants; Is_Minor_Updated's value carries a trailing 2.
 */
package in.nic.bhopal.prosecutor.helper;

public class PrefrenceKey {

    public static final String Diary1_Last_Saved = "Diary1_Last_Saved";
    public static final String Is_Minor_Updated = "Is_Minor_Updated2";
}
