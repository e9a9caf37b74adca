package in.nic.bhopal.prosecutor.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date as the app shows and stores it, and a time stamp for file names.
 */
public class DateUtil {

    public static String getCurrentDate() {
        // Two-digit day and month, then a four-digit year. Locale.ENGLISH keeps the digits ASCII
        // on any device.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
    }

    public static String getCurrentDateTime() {
        // Fourteen digits on a 24-hour clock, so these stamps sort by time as plain text.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
    }
}
