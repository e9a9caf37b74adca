/*
 * Shows a date-picker dialog set to today and reports the chosen date to the host activity as a
 * day/month/year string together with this fragment's tag, so one activity can tell several
 * pickers apart by tag.
 */
package in.nic.bhopal.prosecutor.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Must be set before the dialog is created. When it is true, the picker's minimum becomes the
     * current moment and earlier days cannot be chosen.
     */
    public boolean validationEnable;

    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        DatePicker datepicker = datePickerDialog.getDatePicker();
        if (validationEnable) {
            datepicker.setMinDate(c.getTime().getTime());
        }
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        String tag = getTag();

        // The host activity must implement IDatePicker, or this cast throws ClassCastException.
        IDatePicker iDatePicker = (IDatePicker) getActivity();
        // Calendar months are zero-based, so one is added, and only the month is zero-padded. For
        // example, the fifth day of the third month arrives as month 2 and produces "5/03/"
        // followed by the year.
        int localMonth = month + 1;
        String monthSt = localMonth < 10 ? "0" + localMonth : "" + localMonth;
        iDatePicker.onDateSelected(day + "/" + monthSt + "/" + year, tag);
    }

    public interface IDatePicker {
        public void onDateSelected(String date, String tag);
    }

}
