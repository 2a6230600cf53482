/*
 * Supplies rows for a ListView-style widget from a list of GetCompanyWtBean, and each row shows
 * one bean's name in an inflated ada_select_enum layout. Rows are recycled through a ViewHolder
 * stored as the row view's tag, so findViewById runs only when a row is first inflated.
 * refreshList can swap in a new list, and the owning widget then has to be told to redraw.
 */
package com.mivivia.adapter.znyw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivivia.R;
import com.mivivia.bean.znyw.GetCompanyWtBean;

import java.util.List;

public class AdaSelectEnum extends BaseAdapter {

    /**
     * Holds the holder of the row bound most recently and is reassigned on every getView call, so
     * it carries no state from one row to the next.
     */
    ViewHolder viewHolder;
    private Context context;
    private List<GetCompanyWtBean> list;
    private String selectId;

    public AdaSelectEnum(Context context, List<GetCompanyWtBean> list, String selectId) {
        this.context = context;
        this.list= list;
        this.selectId = selectId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows at all.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ada_select_enum,null);
            viewHolder.linear_item = (LinearLayout) convertView.findViewById(R.id.linear_item);
            viewHolder.tv_name = (AppCompatTextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_name.setText(list.get(position).getName());


        return convertView;
    }

    static class ViewHolder{
        LinearLayout linear_item;

        AppCompatTextView tv_name;
        ImageView iv_select;
    }

    public void refreshList(List<GetCompanyWtBean> list){
        // Only the reference is replaced; the widget shows the new rows once notifyDataSetChanged
        // is called on this adapter.
        this.list = list;
    }
}
