/*
 * Backs a ListView of Circulars with subject, issue date and hit count per row, colouring even
 * rows pink. When the list is empty one placeholder row is still produced.
 */
package in.nic.bhopal.prosecutor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.models.Circulars;

import java.util.ArrayList;

public class CircularListAdapter extends BaseAdapter {
    ArrayList<Circulars> data;
    Activity activity;
    LayoutInflater inflater;

    public CircularListAdapter(Activity act, ArrayList<Circulars> data) {
        this.activity = act;
        this.data = data;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // An empty list still shows one (blank) row
        if (data.size() > 0)
            return data.size();
        else
            return 1;
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated on every call, so odd rows never
        // carry over an earlier pink background.
        View vi = inflater.inflate(R.layout.item_circular, null);
        if (position % 2 == 0)
            vi.setBackgroundColor(Color.parseColor("#FFFCB4B4"));
        TextView tvDisplayName = vi.findViewById(R.id.tvDisplayName);
        TextView tvUploadDate = vi.findViewById(R.id.tvUploadDate);
        TextView tvHits = vi.findViewById(R.id.tvHits);

        // For the placeholder row of an empty list, data.get(0) throws and the catch leaves the
        // layout's own texts in place.
        try {
            tvDisplayName.setText("Subject:- " + data.get(position).getSubject());
            tvUploadDate.setText("Issue Date:- " + data.get(position).getUploadDate());
            tvHits.setText("Hits:- " + data.get(position).getHits());

        } catch (Exception e) {
        }
        return vi;
    }
}
