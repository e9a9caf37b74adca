/*
 * Two string constants whose values equal their own names.
 */
package in.nic.bhopal.prosecutor.helper;

public class ExtraArgs {

    public final static String COURT = "COURT";
    public final static String PROFILE = "PROFILE";


}
