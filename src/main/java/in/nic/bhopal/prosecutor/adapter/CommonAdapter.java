/*
 * Generic RecyclerView adapter that shows any list as rows, each displaying its item's toString()
 * in the one text view from list_common_item.
 */
package in.nic.bhopal.prosecutor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.nic.bhopal.prosecutor.R;

import java.util.List;

public class CommonAdapter<T> extends RecyclerView.Adapter<CommonAdapter.MyViewHolder> {

    private List<T> memberList;
    private Context mContext;

    /**
     * Static, as it holds only the text view and needs no reference to the adapter.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDetail;

        public MyViewHolder(View view) {
            super(view);

            tvDetail = view.findViewById(R.id.tvDetail);
        }
    }

    /**
     * Keeps the given list itself, so changes made to it appear once the adapter is notified.
     */
    public CommonAdapter(Context mContext, List<T> memberList) {
        this.mContext = mContext;
        this.memberList = memberList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_common_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        T m = memberList.get(position);
        // The item's own toString decides the row text; a null item in the list throws here.
        holder.tvDetail.setText(m.toString());
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }
}
