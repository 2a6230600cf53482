/*
 * Adapts a list of Group beans for an expandable list. Each group row and each child row shows a
 * name and an optional icon, read straight from the Group and its child list at the given
 * positions. Group and child rows use different layouts but share one ViewHolder, which is built
 * once per inflated row and kept in the view's tag.
 */
package com.zenrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilin.R;
import com.zenrilin.bean.Child;
import com.zenrilin.bean.Group;

import java.util.List;

/**
 * Two-level list of the sorts screens: each Group with its Child entries (icon and name).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so a change to it shows after notifyDataSetChanged; a null
     * list counts as no groups.
     */
    private List<Group> groupList;

    public ExpandableListAdapter(Context context, List<Group> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    /**
     * Reads the group's own child list; Group starts each with an empty list, so a group without
     * children gives 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getChildList().get(childPosition);
    }

    /**
     * Ids are plain positions, so they shift when the list changes; hasStableIds returns false to
     * match.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ada_sorts_group, parent, false);
            viewHolder = new ViewHolder(convertView);
            // The holder rides in the tag, so a recycled row skips the findViewById lookups and
            // only rebinds.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Group group = groupList.get(groupPosition);
        viewHolder.bind(group.getName(), group.getResId());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ada_sorts_child, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Child child = groupList.get(groupPosition).getChildList().get(childPosition);
        viewHolder.bind(child.getName(), child.getResId());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list's child-click listener to fire.
        return true;
    }

    /**
     * Both ada_sorts_group and ada_sorts_child need views with ids iv_icon and tv_name, since this
     * one holder serves both.
     */
    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;

        ViewHolder(View view) {
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }

        /**
         * A null icon hides the image.
         */
        void bind(String name, Integer resId) {
            tv_name.setText(name);
            // Both branches set the visibility because a recycled row may still show the previous
            // row's icon or hidden state.
            if (resId != null) {
                iv_icon.setImageResource(resId);
                iv_icon.setVisibility(View.VISIBLE);
            } else {
                // GONE takes the icon out of the layout so it keeps no space, unlike INVISIBLE.
                iv_icon.setVisibility(View.GONE);
            }
        }
    }
}
