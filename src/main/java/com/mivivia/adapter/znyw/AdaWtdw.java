/*
 * Binds a list of GetCompanyWtBean to RecyclerView rows that show each name and report taps.
 * onCreateViewHolder inflates ada_wtdw, and the ViewHolder caches the row container and the name
 * view. onBindViewHolder fills in the name and sets a click handler that passes the row position
 * to the OnGetSelectListener set through setOnGetSelectListener. Taps made before any listener is
 * set do nothing.
 */
package com.mivivia.adapter.znyw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.R;
import com.mivivia.bean.znyw.GetCompanyWtBean;

import java.util.List;

public class AdaWtdw extends RecyclerView.Adapter<AdaWtdw.ViewHolder> {

    private Context context;
    private List<GetCompanyWtBean> datalist;
    private OnGetSelectListener onGetSelectListener;

    public AdaWtdw(Context context, List<GetCompanyWtBean> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ada_wtdw, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GetCompanyWtBean item = datalist.get(position);

        holder.tvName.setText(item.getName());

        // The reported index is the position given to this bind, and a listener uses it to index
        // the same datalist that was passed to the constructor.
        holder.linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGetSelectListener != null)
                    onGetSelectListener.getSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so onBindViewHolder is never asked to read from it.
        return datalist == null ? 0 : datalist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linear_item;
        private TextView tvName;

        public ViewHolder(View view) {
            super(view);
            linear_item = (LinearLayout) view.findViewById(R.id.linear_item);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    public void setOnGetSelectListener(OnGetSelectListener onGetSelectListener) {
        this.onGetSelectListener = onGetSelectListener;
    }

    /**
     * Receives the index of the tapped row within the adapter's datalist.
     */
    public interface OnGetSelectListener {
        void getSelect(int position);
    }
}
