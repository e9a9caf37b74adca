/*
 * Builds a fixed two-row list on the shared list layout with CustomListViewAdapter, under a
 * toolbar titled with the app name and version.
 */
package in.nic.bhopal.prosecutor.activity;

import android.os.Bundle;
import android.widget.ListView;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.adapter.CustomListViewAdapter;
import in.nic.bhopal.prosecutor.models.RowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The public reports: row 0 is the state report, the others the premise report; each asks for a
 * date.
 */
public class Reports extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // setVersion falls back to the bare app name if the package info cannot be read.
        initToolbar(setVersion());
        // Insertion order fixes each row's position, so adding, removing or reordering rows shifts
        // which position means which report.
        List<RowItem> rowItems = new ArrayList<>();
        rowItems.add(new RowItem(R.mipmap.ic_launcher, "State Report", "Prosecution report of the state for a date"));
        rowItems.add(new RowItem(R.mipmap.ic_launcher, "Premise Report", "Prosecution report of each premise for a date"));
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new CustomListViewAdapter(this, R.layout.list_item, rowItems));
    }
}
