/*
 * Binds and releases the department name TextView of a DepartmentAdapter row holder. The
 * constructor looks the view up by id and fails if the layout lacks it, and unbind clears the
 * field once.
 */
package com.ixrania.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrania.R;

public class DepartmentAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private DepartmentAdapter.MyViewHolder target;

    @UiThread
    public DepartmentAdapter$MyViewHolder_ViewBinding(DepartmentAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.tvDepartmentName = Utils.findRequiredViewAsType(source, R.id.tv_department_name, "field 'tvDepartmentName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DepartmentAdapter.MyViewHolder target = this.target;
        // target is nulled on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDepartmentName = null;
    }
}
