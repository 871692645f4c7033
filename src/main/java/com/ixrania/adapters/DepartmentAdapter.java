/*
 * Shows departments in a RecyclerView, one row per DepartmentData, with its name in the row. A tap
 * on a name is reported to the listener set through setDepartmentClick, together with that
 * department's id and name. Rows are inflated from one layout, and their views are filled by
 * ButterKnife in the holder. The list is used as passed in, so its size and order drive
 * getItemCount and binding.
 */
package com.ixrania.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrania.R;
import com.ixrania.common_interfaces.onDepartmentClick;
import com.ixrania.ui.model.data.DepartmentData;

import java.util.ArrayList;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.MyViewHolder> {

    private ArrayList<DepartmentData> departmentDataArrayList;
    private Context mContext;
    /**
     * Should be set before any row is tapped, since the click handler calls it directly.
     */
    private onDepartmentClick departmentClick;

    public DepartmentAdapter(Context mContext, ArrayList<DepartmentData> departmentDataArray) {
        this.mContext = mContext;
        this.departmentDataArrayList = departmentDataArray;
    }

    public void setDepartmentClick(onDepartmentClick departmentClick) {
        this.departmentClick = departmentClick;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_department, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Declared final so the anonymous listener can capture it; a new listener is attached on
        // every bind, so a recycled holder always reports the item it was last bound to.
        final DepartmentData item = departmentDataArrayList.get(position);
        holder.tvDepartmentName.setText(item.getName());

        holder.tvDepartmentName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int departmentId = item.getId();
                departmentClick.onDepartmentItemClick(departmentId, item.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return departmentDataArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_department_name)
        TextView tvDepartmentName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills tvDepartmentName through the generated binding class for this holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
