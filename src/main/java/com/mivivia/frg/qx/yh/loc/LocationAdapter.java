/*
 * Backs a RecyclerView list of LocationBean rows, each showing a name, an address and a selection
 * icon. A tap on a row reports that row's position to the registered OnGetSelectListener. The
 * adapter never changes isSelect itself, so the icon moves only after the beans are updated and
 * the rows are bound again.
 */
package com.mivivia.frg.qx.yh.loc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.R;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, so edits to the caller's list show up on the next bind; a null list
     * counts as zero items.
     */
    private List<LocationBean> datalist;
    private LocationAdapter.OnGetSelectListener onGetSelectListener;

    public LocationAdapter(Context context, List<LocationBean> list) {
        this.context = context;
        this.datalist = list;
    }

    @NonNull
    @Override
    public LocationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.location_item, parent, false);
        LocationAdapter.ViewHolder holder = new LocationAdapter.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LocationAdapter.ViewHolder holder, int position) {
        LocationBean bean = datalist.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvAddress.setText(bean.getAddress());
        if (bean.isSelect()) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so selected and unselected rows share the same
            // layout.
            holder.iv_select.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on each bind because holders are recycled; it reports the position
        // captured at bind time.
        holder.linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (onGetSelectListener != null) {
                    onGetSelectListener.getSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linear_item;
        private TextView tvName;
        private TextView tvAddress;
        private ImageView iv_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            linear_item=itemView.findViewById(R.id.linear_item);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * The listener is read at click time, so it can be set or replaced after the rows are bound.
     */
    public void setOnGetSelectListener(LocationAdapter.OnGetSelectListener onGetSelectListener) {
        this.onGetSelectListener = onGetSelectListener;
    }

    public interface OnGetSelectListener {
        void getSelect(int position);
    }


}
