/*
 * Lists DataCenter names in a drop-down and marks the selected one with a check image. The
 * selection is kept as a name, not a position, so each getView compares the row's name with it,
 * and refresh(position) swaps the name and redraws.
 */
package com.zenrilin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilin.R;
import com.zenrilin.bean.DataCenter;

import java.util.List;

/**
 * Drop-down list of names; the row whose name is the selected one is marked.
 */
public class FilterUserNameAdapter extends BaseAdapter {

    private Context context;
    private List<DataCenter> list;
    /**
     * Matched with TextUtils.equals, so two rows with the same name are both marked, and a null
     * selection marks rows whose name is null.
     */
    private String selectName;

    public FilterUserNameAdapter(Context context, List<DataCenter> list, String selectName) {
        this.context = context;
        this.list = list;
        this.selectName = selectName;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ada_filter_user_name, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String name = list.get(position).getName();
        viewHolder.tv_name.setText(name);
        // INVISIBLE keeps the mark's space so names line up whether marked or not; every bind sets
        // it, since a recycled row may carry the old state.
        viewHolder.iv_select.setVisibility(TextUtils.equals(name, selectName) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * Marks the row at position as the selected one.
     */
    public void refresh(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
        selectName = list.get(position).getName();
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tv_name;
        ImageView iv_select;
    }
}
