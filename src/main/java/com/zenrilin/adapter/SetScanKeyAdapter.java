/*
 * Shows saved ScanKey entries, one row each with the key name, its code and a delete icon. A tap
 * on the icon is only reported as a position through OnDeleteListener; removing the entry from the
 * list and calling notifyDataSetChanged are up to the listener.
 */
package com.zenrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilin.R;
import com.zenrilin.bean.ScanKey;

import java.util.List;

/**
 * List of the saved scan keys (name and key code), each with a delete icon that reports its
 * position.
 */
public class SetScanKeyAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list; the adapter reads it but never changes it.
     */
    private List<ScanKey> list;
    private OnDeleteListener onDeleteListener;

    public SetScanKeyAdapter(Context context, List<ScanKey> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ada_set_scan_key, parent, false);
            viewHolder.tv_key_name = (TextView) convertView.findViewById(R.id.tv_key_name);
            viewHolder.tv_scan_code = (TextView) convertView.findViewById(R.id.tv_scan_code);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ScanKey scanKey = list.get(position);
        viewHolder.tv_key_name.setText(scanKey.getKeyName());
        // A null code shows as empty text; otherwise the Integer becomes its decimal text, so 131
        // shows as "131".
        viewHolder.tv_scan_code.setText(scanKey.getScanCode() == null ? "" : "" + scanKey.getScanCode());
        // A new listener is set on each bind because rows are recycled: the final position
        // captured here is the row's current one, while a listener made at inflate time would keep
        // the first position the view showed.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before SetOnDeleteListener is called are ignored; the field is read at tap
                // time, so a listener set after the rows are drawn still gets taps.
                if (onDeleteListener != null)
                    onDeleteListener.onDelete(position);
            }
        });
        return convertView;
    }

    public void SetOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Receives the list position from the row's last bind, which is the index to remove.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    static class ViewHolder {
        TextView tv_key_name;
        TextView tv_scan_code;
        ImageView iv_delete;
    }
}
