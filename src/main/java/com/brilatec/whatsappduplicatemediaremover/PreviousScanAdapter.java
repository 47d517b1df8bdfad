/*
 * Feeds the previous-scan ListView from the fragment's statLabels and statValues, which onCreate
 * fills in step, one row per value. Row views are reused through a StatViewHolder stored in each
 * view's tag.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class PreviousScanAdapter extends BaseAdapter {

    final DuplicateSearchFragment fragment;

    PreviousScanAdapter(DuplicateSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Counts values, not labels. With no saved scan each list holds one entry, and otherwise
        // four.
        return fragment.statValues.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.statValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        StatViewHolder holder;
        // A fresh row is inflated once and its two TextViews cached in the tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_stat_element, parent, false);
            holder = new StatViewHolder();
            holder.label = (TextView) vi.findViewById(R.id.stat_label);
            holder.value = (TextView) vi.findViewById(R.id.stat);
            vi.setTag(holder);
        } else {
            holder = (StatViewHolder) vi.getTag();
        }
        // Relies on both lists having the same length, which holds because onCreate always adds a
        // label and a value together.
        holder.label.setText((CharSequence) fragment.statLabels.get(position));
        holder.value.setText((CharSequence) fragment.statValues.get(position));
        return vi;
    }
}
