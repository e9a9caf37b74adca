/*
 * Shows a list of Birthdays records in a RecyclerView, one card per record with each field
 * prefixed by its label. Rows are created from item_list_birthdays and filled in onBindViewHolder
 * by position, and a tap on a row is passed to the context through RecyclerViewClickListener.
 */
package in.nic.bhopal.prosecutor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.helper.RecyclerViewClickListener;
import in.nic.bhopal.prosecutor.models.Birthdays;

import java.util.List;

public class BirthdayListAdapter extends RecyclerView.Adapter<BirthdayListAdapter.MyViewHolder> {

    private List<Birthdays> birthdaysList;
    private Context mContext;
    /**
     * The same object as mContext, cast once in the constructor so clicks can be forwarded.
     */
    private RecyclerViewClickListener itemListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvDistrict, tvName, tvDOB, tvDesignation, tvMobile, tvPremise;
        public View v;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            v = view;

            tvDistrict = view.findViewById(R.id.tvDistrict);
            tvName = view.findViewById(R.id.tvName);
            tvDOB = view.findViewById(R.id.tvDOB);
            tvDesignation = view.findViewById(R.id.tvDesignation);
            tvMobile = view.findViewById(R.id.tvMobile);
            tvPremise = view.findViewById(R.id.tvPremise);
        }

        @Override
        public void onClick(View v) {
            // Reports the tapped row view and its position to the listener; the adapter itself
            // does nothing else on click.
            itemListener.recyclerViewListClicked(v, this.getPosition());
        }
    }

    public BirthdayListAdapter(Context mContext, List<Birthdays> birthdaysList) {
        this.mContext = mContext;
        this.birthdaysList = birthdaysList;
        // The cast throws ClassCastException at construction if the context does not implement
        // RecyclerViewClickListener.
        this.itemListener = (RecyclerViewClickListener) mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_birthdays, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null field is shown as the text null after its label, since string concatenation
        // converts it.
        Birthdays m = birthdaysList.get(position);
        holder.tvDistrict.setText("District:- " + m.districtName);
        holder.tvName.setText("Name:- " + m.name);
        holder.tvDesignation.setText("Designation:- " + m.designation);
        holder.tvDOB.setText("DOB:- " + m.dob);
        holder.tvMobile.setText("Mobile:- " + m.mobileNumber);
        holder.tvPremise.setText("Premise:- " + m.premise);
    }

    @Override
    public int getItemCount() {
        return birthdaysList.size();
    }
}
