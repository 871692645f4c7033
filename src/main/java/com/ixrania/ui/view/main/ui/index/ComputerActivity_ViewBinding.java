/*
 * Connects the views of a ComputerActivity's layout to its fields, and disconnects them later. The
 * constructor finds each view by resource id under a root view, checks its type and stores it in
 * the matching activity field. unbind nulls those same fields and drops the activity reference, so
 * it must come after construction and can succeed only once.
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

public class ComputerActivity_ViewBinding implements Unbinder {
  private ComputerActivity target;

  @UiThread
  public ComputerActivity_ViewBinding(ComputerActivity target) {
    // Uses the whole window's decor view as the search root, so the activity's content must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComputerActivity_ViewBinding(ComputerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not the given class; the
    // quoted field name is only used in that error message.
    target.rvIndex = Utils.findRequiredViewAsType(source, R.id.rvIndex, "field 'rvIndex'", RecyclerView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.imgTitle, "field 'imgTitle'", ImageView.class);
    target.btnView = Utils.findRequiredViewAsType(source, R.id.btnView, "field 'btnView'", Button.class);
    target.btnAuthors = Utils.findRequiredViewAsType(source, R.id.btnAuthors, "field 'btnAuthors'", Button.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", Button.class);
    target.llMechanical = Utils.findRequiredViewAsType(source, R.id.ll_mechanical, "field 'llMechanical'", LinearLayout.class);
    target.tvNoDownloadedFiles = Utils.findRequiredViewAsType(source, R.id.tvNoDownloadedFiles, "field 'tvNoDownloadedFiles'", TextView.class);
    target.rlAuthor = Utils.findRequiredViewAsType(source, R.id.rl_author, "field 'rlAuthor'", RelativeLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ComputerActivity target = this.target;
    // The reference held in target doubles as the "still bound" flag, so a second unbind call
    // throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIndex = null;
    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.imgTitle = null;
    target.btnView = null;
    target.btnAuthors = null;
    target.btnDownload = null;
    target.llMechanical = null;
    target.tvNoDownloadedFiles = null;
    target.rlAuthor = null;
    target.coordinatorLayout = null;
  }
}
