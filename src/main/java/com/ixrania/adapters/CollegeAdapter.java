/*
 * Supplies college names as strings to a filterable list, inflating one row per name and narrowing
 * the names by a case-insensitive prefix. The adapter keeps its own list instead of using
 * ArrayAdapter's storage, so getCount, getItem and getView all read collegeList. The first filter
 * pass copies that list into dataListAllItems, and every pass matches against that copy.
 * publishResults then replaces collegeList with the matches and notifies observers, so the
 * displayed rows follow the latest filter.
 */
package com.ixrania.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrania.R;
import com.ixrania.ui.model.data.CollegeData;

import java.util.ArrayList;

public class CollegeAdapter extends ArrayAdapter {
    /**
     * Unfiltered copy of the names, created on the first filter pass; because later passes match
     * against it and not the current list, widening a prefix brings back names an earlier,
     * narrower prefix removed.
     */
    private ArrayList<String> dataListAllItems;
    private Context mContext;
    private ArrayList<CollegeData> collegesArrayList;
    /**
     * Names currently shown; starts as the constructor's list and is replaced by each published
     * filter result.
     */
    private ArrayList<String> collegeList;
    private ListFilter listFilter = new ListFilter();
    private int itemLayout;

    public CollegeAdapter(@NonNull Context context, int resource, ArrayList<String> collegesList) {
        // No objects are passed to super, so the base class's storage stays empty and the
        // overrides below supply every row.
        super(context, resource);
        mContext = context;
        collegeList = collegesList;
        itemLayout = resource;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Inflates only when no recycled row is offered; a recycled row just has its text
        // replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(itemLayout, parent, false);
        }

        ((TextView) convertView.findViewById(R.id.tv_name)).setText(collegeList.get(position));

        return convertView;
    }

    @Override
    public int getCount() {
        return collegeList.size();
    }

    @Override
    public String getItem(int position) {
        Log.d("CustomListAdapter", collegeList.get(position));
        return collegeList.get(position);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return listFilter;
    }

    /**
     * <p>An array filter constrains the content of the array adapter with
     * a prefix. Each item that does not start with the supplied prefix
     * is removed from the list.</p>
     */

    public class ListFilter extends Filter {
        private Object lock = new Object();


        /*
         * @param sequence is the prefix matched against the college names
         */

        protected FilterResults performFiltering(CharSequence sequence) {

            FilterResults filterResults = new FilterResults();

            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<String>(collegeList);
                }
            }

            // A null or empty constraint returns the snapshot list itself, not a copy, with its
            // full size as the count.
            if (sequence == null || sequence.length() == 0) {
                synchronized (lock) {
                    filterResults.values = dataListAllItems;
                    filterResults.count = dataListAllItems.size();
                }
            } else {
                // Both sides are lowercased before comparing, so the prefix "st" matches "St.
                // Xavier" but not "East College", since only the start of each name is tested.
                String searchStrLowerCase = sequence.toString().toLowerCase();

                ArrayList<String> matchValues = new ArrayList<String>();

                for (String dataItem : dataListAllItems) {
                    if (dataItem.toLowerCase().startsWith(searchStrLowerCase)) {
                        matchValues.add(dataItem);
                    }
                }

                filterResults.values = matchValues;
                filterResults.count = matchValues.size();
            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence sequence, FilterResults filterResults) {
            if (filterResults.values != null) {
                collegeList = (ArrayList<String>) filterResults.values;
            } else {
                collegeList = null;
            }

            // Any match triggers a redraw; zero matches marks the data invalidated instead.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }
}
