/*
 * Shows today's cases as rows with reporting date, court and case type, case number, activities
 * and witness counts, giving even positions a pink background. Rows are inflated from
 * item_list_cases and filled by position in onBindViewHolder; taps on a row are accepted but have
 * no effect.
 */
package in.nic.bhopal.prosecutor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.nic.bhopal.prosecutor.R;
import in.nic.bhopal.prosecutor.helper.RecyclerViewClickListener;
import in.nic.bhopal.prosecutor.models.CasesToday;

import java.util.List;

public class CasesTodayAdapter extends RecyclerView.Adapter<CasesTodayAdapter.MyViewHolder> {

    private List<CasesToday> casesList;
    private Context mContext;
    private RecyclerViewClickListener itemListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvReportDate, tvCourtType, tvCaseType, tvCaseNumber, tvActivities, tvPw, tvDw;
        /**
         * The whole row view, kept so onBindViewHolder can set its background colour.
         */
        View v;

        public MyViewHolder(View view) {
            super(view);
            this.v = view;
            view.setOnClickListener(this);

            tvReportDate = view.findViewById(R.id.tvReportDate);
            tvCourtType = view.findViewById(R.id.tvCourtType);
            tvCaseType = view.findViewById(R.id.tvCaseType);
            tvCaseNumber = view.findViewById(R.id.tvCaseNumber);
            tvActivities = view.findViewById(R.id.tvActivities);
            tvPw = view.findViewById(R.id.tvPW);
            tvDw = view.findViewById(R.id.tvDW);
        }

        /**
         * Registered on the row in the constructor but empty, so a tap changes nothing.
         */
        @Override
        public void onClick(View v) {
        }
    }

    public CasesTodayAdapter(Context mContext, List<CasesToday> casesList) {
        this.mContext = mContext;
        this.casesList = casesList;
        // The cast fails with ClassCastException if the context does not implement
        // RecyclerViewClickListener.
        this.itemListener = (RecyclerViewClickListener) mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_cases, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only even rows are given a colour; odd rows are reset, since a recycled even row may
        // be reused as an odd row.
        if (position % 2 == 0)
            holder.v.setBackgroundColor(Color.parseColor("#FFFCB4B4"));
        else
            holder.v.setBackgroundColor(Color.TRANSPARENT);

        CasesToday m = casesList.get(position);
        // Keeps only the text before the first 'T', dropping any time part; reportedDate must
        // contain a 'T', since indexOf returns -1 otherwise and substring then throws.
        String date = m.reportedDate.substring(0, m.reportedDate.indexOf('T'));
        holder.tvReportDate.setText("Rep. Date:- " + date);
        holder.tvCourtType.setText("Court Type:- " + m.courtType);
        holder.tvCaseType.setText("Case Type:- " + m.caseType);
        holder.tvCaseNumber.setText("Case Number:- " + m.caseNumber);
        holder.tvActivities.setText("Activities:- " + m.activities);
        holder.tvPw.setText("PW:- " + m.pw);
        holder.tvDw.setText("DW:- " + m.dw);
    }

    @Override
    public int getItemCount() {
        return casesList.size();
    }
}
