/*
 * Lists courts as coloured cards with case and witness counts, each with an add and an edit
 * button. The card and both buttons share one click handler that first reports the click to the
 * listener, then dispatches by view id. Add switches DairyOneActivity's flipper to its second
 * child, stores the chosen court and populates its activities. Edit opens NewEditFormOneActivity
 * for that court's type and reporting date. Both buttons find their court through the position tag
 * set in onBindViewHolder, and edit is shown only for courts with cases.
 */
package in.nic.bhopal.prosecutor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.activity.DairyOneActivity;
import in.nic.bhopal.prosecutor.activity.NewEditFormOneActivity;
import in.nic.bhopal.prosecutor.helper.RecyclerViewClickListener;
import in.nic.bhopal.prosecutor.models.Courts;

import java.util.List;

public class CourtAdapter extends RecyclerView.Adapter<CourtAdapter.MyViewHolder> {

    private List<Courts> courtList;
    private Context mContext;
    private RecyclerViewClickListener itemListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvName, tvNoOfCases, tvPW, tvDW;
        /**
         * Each button carries its row position as a tag, set on every bind.
         */
        public Button btnAdd, btnEdit;
        public CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            tvName = view.findViewById(R.id.tvCourtName);
            tvNoOfCases = view.findViewById(R.id.tvNoOfCases);
            tvPW = view.findViewById(R.id.tvPW);
            tvDW = view.findViewById(R.id.tvDW);

            btnAdd = view.findViewById(R.id.btnAdd);
            btnAdd.setOnClickListener(this);
            btnEdit = view.findViewById(R.id.btnEdit);
            btnEdit.setOnClickListener(this);
            card_view = view.findViewById(R.id.card_view);
        }

        @Override
        public void onClick(View v) {
            // Called for every click on the card or either button, before the id-specific action.
            itemListener.recyclerViewListClicked(v, this.getPosition());
            switch (v.getId()) {
                // mContext must be a DairyOneActivity here; the court is stored before
                // populateActivities is called, after the flipper has moved to child 1.
                case R.id.btnAdd:
                    ((DairyOneActivity) mContext).flipper.setDisplayedChild(1);
                    ((DairyOneActivity) mContext).courts = courtList.get((Integer) v.getTag());
                    ((DairyOneActivity) mContext).populateActivities();
                    break;
                case R.id.btnEdit:
                    Intent i = new Intent(mContext, NewEditFormOneActivity.class);
                    // Passes the court type id and reporting date under the keys CourtId and
                    // Rep_Date for the opened activity to read.
                    i.putExtra("CourtId", courtList.get((Integer) v.getTag()).courtTypeId);
                    i.putExtra("Rep_Date", courtList.get((Integer) v.getTag()).repDate);
                    mContext.startActivity(i);
            }
        }
    }

    public CourtAdapter(Context mContext, List<Courts> courtList) {
        this.mContext = mContext;
        this.courtList = courtList;
        this.itemListener = (RecyclerViewClickListener) mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_courts, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Courts m = courtList.get(position);
        holder.tvName.setText("Court Name - " + m.courtName);
        holder.tvNoOfCases.setText("No. Of Cases - " + m.noOfCases);
        holder.tvPW.setText("Total Prosecution witness - " + m.pw);
        holder.tvDW.setText("Total Defence witness - " + m.dw);
        holder.btnAdd.setTag(position);
        holder.btnEdit.setTag(position);
        // Colours the card by the "(A)", "(B)" or "(C)" marker in the court name. Other names get
        // a white card, whatever colour the recycled card had.
        if (m.courtName.contains("(A)"))
            holder.card_view.setCardBackgroundColor(Color.parseColor("#B4EEB4"));
        else if (m.courtName.contains("(B)"))
            holder.card_view.setCardBackgroundColor(Color.parseColor("#C1F0F6"));
        else if (m.courtName.contains("(C)"))
            holder.card_view.setCardBackgroundColor(Color.parseColor("#ffcccc"));
        else
            holder.card_view.setCardBackgroundColor(Color.WHITE);

        // noOfCases is text and must parse as an integer, or NumberFormatException is thrown while
        // binding. For example "3" shows the edit button and "0" hides it; the GONE branch also
        // resets a recycled card that had the button visible.
        if ((Integer.parseInt(m.noOfCases)) > 0 && holder.getAdapterPosition() == position)
            holder.btnEdit.setVisibility(View.VISIBLE);
        else
            holder.btnEdit.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return courtList.size();
    }
}
