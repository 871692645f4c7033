/*
 * Copies the views of a MechanicalActivity layout into that activity's fields and later clears
 * them. The constructor looks up each required view by id in a source view, casts it to the
 * field's type and assigns it. unbind drops the activity reference and nulls the same fields.
 * Binding must happen once the layout is in the window, and each instance can be unbound only
 * once.
 */
package com.ixrania.ui.view.main.ui.index;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrania.R;

public class MechanicalActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null marks this binding as already cleared.
     */
    private MechanicalActivity target;

    @UiThread
    public MechanicalActivity_ViewBinding(MechanicalActivity target) {
        // Searches the window's whole decor view, so the activity's content must already be set or
        // the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MechanicalActivity_ViewBinding(MechanicalActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has another type; the quoted
        // field text names the field in that error.
        target.rvIndex = Utils.findRequiredViewAsType(source, R.id.rvIndex, "field 'rvIndex'", RecyclerView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.imgTitle = Utils.findRequiredViewAsType(source, R.id.imgTitle, "field 'imgTitle'", ImageView.class);
        // Field and id names differ here and on the next few lines (btnViewSyllabus reads btnView,
        // btnViewAuthors reads btnAuthors, llMechanical reads ll_mechanical), so renaming either
        // side means updating this mapping.
        target.btnViewSyllabus = Utils.findRequiredViewAsType(source, R.id.btnView, "field 'btnViewSyllabus'", Button.class);
        target.btnViewAuthors = Utils.findRequiredViewAsType(source, R.id.btnAuthors, "field 'btnViewAuthors'", Button.class);
        target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", Button.class);
        target.llMechanical = Utils.findRequiredViewAsType(source, R.id.ll_mechanical, "field 'llMechanical'", LinearLayout.class);
        target.tvNoDownloadedFiles = Utils.findRequiredViewAsType(source, R.id.tvNoDownloadedFiles, "field 'tvNoDownloadedFiles'", TextView.class);
        target.rlAuthor = Utils.findRequiredViewAsType(source, R.id.rl_author, "field 'rlAuthor'", RelativeLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MechanicalActivity target = this.target;
        // A second unbind ends here with an exception instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the check above rejects every later call.
        this.target = null;

        target.rvIndex = null;
        target.tvToolbarTitle = null;
        target.toolbar = null;
        target.imgTitle = null;
        target.btnViewSyllabus = null;
        target.btnViewAuthors = null;
        target.btnDownload = null;
        target.llMechanical = null;
        target.tvNoDownloadedFiles = null;
        target.rlAuthor = null;
        target.coordinatorLayout = null;
    }
}
