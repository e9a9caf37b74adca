/*
 * Shows cases for a court as cards with reporting date, case number, next date, witness counts and
 * accused. onBindViewHolder stores the row position as the edit button's tag. The holder's click
 * handler, shared by the card and the button, first reports the click to the listener. For the
 * edit button it then looks the case up by that tag and hands it to the activity's form.
 */
package in.nic.bhopal.prosecutor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.activity.NewEditFormOneActivity;
import in.nic.bhopal.prosecutor.helper.RecyclerViewClickListener;
import in.nic.bhopal.prosecutor.models.Cases;

import java.util.List;

/**
 * Lists cases. The context must implement RecyclerViewClickListener, and it must be an
 * NewEditFormOneActivity for the edit button to work.
 */
public class CasesListAdapter extends RecyclerView.Adapter<CasesListAdapter.MyViewHolder> {

    private List<Cases> casesList;
    private Context mContext;
    private RecyclerViewClickListener itemListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvRepDate, tvCaseNumber, tvNextDate, tvPW, tvAccused, tvDW;
        public Button btnEdit;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            tvRepDate = view.findViewById(R.id.tvReportDateEdit);
            tvCaseNumber = view.findViewById(R.id.tvCaseNumberEdit);
            tvNextDate = view.findViewById(R.id.tvNextDateEdit);
            tvPW = view.findViewById(R.id.tvPWEdit);
            tvAccused = view.findViewById(R.id.tvAccused);
            tvDW = view.findViewById(R.id.tvDWEdit);
            btnEdit = view.findViewById(R.id.btnEdit);

            // The card and the edit button share this handler, so onClick tells them apart by view
            // id.
            btnEdit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Runs for every click, card or edit button, before the edit-specific handling below.
            itemListener.recyclerViewListClicked(v, this.getAdapterPosition());
            switch (v.getId()) {
                // The case is taken from the tag set in onBindViewHolder, not from the adapter
                // position, so the tag must be set for every bound row.
                case R.id.btnEdit:
                    ((NewEditFormOneActivity) mContext).showDataInForm(casesList.get((Integer) v.getTag()));
                    break;
            }
        }
    }

    public CasesListAdapter(Context mContext, List<Cases> casesList) {
        this.mContext = mContext;
        this.casesList = casesList;
        this.itemListener = (RecyclerViewClickListener) mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_cases_by_court, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Cases m = casesList.get(position);
        holder.tvRepDate.setText("Rep. Date - " + m.reportingDate);
        holder.tvCaseNumber.setText("Case Number - " + m.caseNumber);
        holder.tvNextDate.setText("Next Date - " + m.nextDate);
        holder.tvPW.setText("Total Prosecution witness - " + m.pw);
        holder.tvDW.setText("Total Defence witness - " + m.dw);
        holder.tvAccused.setText("Accused - " + m.accused);
        // Rebinding a recycled holder overwrites the tag, keeping it in step with the case shown.
        holder.btnEdit.setTag(position);
    }

    @Override
    public int getItemCount() {
        return casesList.size();
    }
}
