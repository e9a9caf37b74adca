/*
 * Shows a list of RowItem rows (title, description, icon) and turns a tap on a row into a date
 * prompt whose answer opens LoadPageURLWithoutDrive with a report address. getView fills a new row
 * view or reuses an old one through a ViewHolder kept in the view's tag. It then attaches a click
 * listener that captures the row position. After a date is picked, the date listener builds the
 * date string and chooses the report type from that captured position.
 */
package in.nic.bhopal.prosecutor.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.activity.LoadPageURLWithoutDrive;
import in.nic.bhopal.prosecutor.models.RowItem;

import java.util.Calendar;
import java.util.List;

public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

	/**
	 * Kept from the constructor and used both to get the inflater for rows and to start the report
	 * activity.
	 */
	Context context;
	private int year, month, day;
	private DatePicker datePicker;
	private Calendar calendar;

	public CustomListViewAdapter(Context context, int resourceId,
			List<RowItem> items) {
		super(context, resourceId, items);
		this.context = context;
	}

	private class ViewHolder {
		TextView txtDesc;
		TextView txtTitle;
		ImageView imageView;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		RowItem rowItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled convertView already carries its ViewHolder in its tag, so the findViewById
		// lookups run only once per inflated row; a new row inflates list_item and stores a fresh
		// holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.txtDesc = convertView.findViewById(R.id.desc);
			holder.txtTitle = convertView.findViewById(R.id.title);
			holder.imageView = convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txtDesc.setText(rowItem.getDesc());
		holder.txtTitle.setText(rowItem.getTitle());
		holder.imageView.setImageResource(rowItem.getImageId());

		// The listener is set again on every bind and replaces the one from the row's earlier
		// position, so a recycled view always acts on the position it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DatePickerDialog.OnDateSetListener datesetlistener = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth,
											  int selectedDay) {
						// DatePicker months are zero-based, hence the +1, and nothing is
						// zero-padded: day 5 of month index 2 gives "5/3/" followed by the year.
						String date = selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
						Intent intent = new Intent(context, LoadPageURLWithoutDrive.class);
						// the first row opens the state-wide report, every other row the premise report
						if (position == 0) {
							intent.putExtra("url",
									"http://reports.example/Mobile_Reports/Test_Page.aspx?Date="+date+"&reportType=state");
						} else {
							intent.putExtra("url",
									"http://reports.example/Mobile_Reports/Test_Page.aspx?Date="+date+"&reportType=Premise&DID=0");
						}
						context.startActivity(intent);
					}

				};

				// A fresh Calendar is read on each click, so the dialog always opens on the
				// current date.
				calendar = Calendar.getInstance();
				new DatePickerDialog(getContext(), datesetlistener,
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		return convertView;
	}

	private void showDate(int year, int month, int day) {

	}

}
