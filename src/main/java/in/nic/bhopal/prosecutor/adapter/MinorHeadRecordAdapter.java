/*
 * Binds a list of MinorHeadRecord into item_list_document rows, each showing the head name, its
 * number and an edit button. Clicks on the row or on its button go to the hosting context. That
 * context must be a RecyclerViewClickListener, and for edits also a DairyTwoActivity. The row
 * index reaches editMinor through the button tag that is set during binding.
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
import in.nic.bhopal.prosecutor.activity.DairyTwoActivity;
import in.nic.bhopal.prosecutor.helper.RecyclerViewClickListener;
import in.nic.bhopal.prosecutor.models.MinorHeadRecord;

import java.util.List;

public class MinorHeadRecordAdapter extends RecyclerView.Adapter<MinorHeadRecordAdapter.MyViewHolder> {

    private RecyclerViewClickListener itemListener;
    private Context mContext;
    private List<MinorHeadRecord> mhList;

    public MinorHeadRecordAdapter(Context mContext, List<MinorHeadRecord> mhList) {
        this.mContext = mContext;
        this.mhList = mhList;
        // The cast throws ClassCastException at construction if the given context does not
        // implement RecyclerViewClickListener.
        this.itemListener = (RecyclerViewClickListener)mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvDocWorkType, tvNumber;
        public Button btnEdit;

        public MyViewHolder(View view) {
            super(view);
            // One handler serves both the whole row and the edit button; the clicked view's id
            // tells them apart in onClick.
            view.setOnClickListener(this);

            tvDocWorkType = view.findViewById(R.id.tvDocWorkType);
            tvNumber = view.findViewById(R.id.tvDocNumber);
            btnEdit =  view.findViewById(R.id.btnEdit);
            btnEdit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is told first for either kind of click; only an edit-button click then
            // calls editMinor, which needs mContext to be a DairyTwoActivity.
            itemListener.recyclerViewListClicked(v, this.getPosition());
            if(v.getId() == R.id.btnEdit)
                ((DairyTwoActivity)mContext).editMinor((Integer)btnEdit.getTag());
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_document, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MinorHeadRecord minorHeadRecord = mhList.get(position);
        holder.tvDocWorkType.setText("Document work type- "+minorHeadRecord.headName);

        holder.tvNumber.setText("Number - "+minorHeadRecord.number);
        // The tag holds the bound position, so a click on a recycled row's button passes the index
        // into mhList of the record it now shows.
        holder.btnEdit.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mhList.size();
    }
}
