/*
 * Reuses the part 2 report screen and filters from its superclass and changes only two things:
 * what View does, and how part 1 results are shown. The button handler sends the filters to
 * DailyDiaryReport1Service, and completed, when called for the part 1 task, closes the progress
 * dialog and shows the rows.
 */
package in.nic.bhopal.prosecutor.activity;

import android.os.Bundle;
import android.view.View;

import in.nic.bhopal.prosecutor.adapter.CommonAdapter;
import in.nic.bhopal.prosecutor.database.model.DailyDiary1Report;
import in.nic.bhopal.prosecutor.helper.EnumUtil;
import in.nic.bhopal.prosecutor.services.DailyDiaryReport1Service;

import java.util.List;

/**
 * Part 1 of the daily diary report: the screen and filters of DailyDiary2ReportActivity, whose View
 * here asks DailyDiaryReport1Service.
 */
public class DailyDiary1ReportActivity extends DailyDiary2ReportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the listener the superclass set on btnView. With a date typed, the spinners are
        // not checked at all. With none, etNextDate gets an error mark, and the year and month
        // must both be past their placeholders.
        btnView.setOnClickListener(view -> {
            // Either a date, or both a year and a month, must be chosen.
            if (isHaveNetworkConnection() && (checkETValidation(etNextDate)
                    || (checkSpinnerValidation(spinYear) && checkSpinnerValidation(spinMonth)))) {
                // Year position 0 is the placeholder and is sent as "0"; otherwise the shown year
                // text is sent. The month goes as its spinner position, so its placeholder sends
                // 0.
                yearId = spinYear.getSelectedItemPosition() == 0 ? "0" : spinYear.getSelectedItem().toString();
                new DailyDiaryReport1Service(this).getData(userId, yearId, spinMonth.getSelectedItemPosition(),
                        etNextDate.getText().toString());
            }
        });
    }

    @Override
    public void completed(Object obj, EnumUtil.ApiTask api) {
        stopProgress();
        if (api == EnumUtil.ApiTask.Get_Daily_Diary_Reporting_Part_1) {
            List<DailyDiary1Report> rows = (List<DailyDiary1Report>) obj;
            ivNoDataFound.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            // A null adapter clears rows left from an earlier search when this one finds none.
            recyclerView.setAdapter(rows.isEmpty() ? null : new CommonAdapter(this, rows));
        }
    }
}
