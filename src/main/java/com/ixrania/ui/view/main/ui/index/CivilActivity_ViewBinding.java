/*
 * Fills the view fields of a CivilActivity with views found by resource id under one root view,
 * and later clears them. The one-argument constructor uses the activity window's decor view as
 * that root, and the two-argument constructor accepts any root. Each lookup uses Butter Knife's
 * required lookup, which throws if the id is absent or the view has another type. unbind drops the
 * stored target first, so calling it a second time throws.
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

public class CivilActivity_ViewBinding implements Unbinder {
  private CivilActivity target;

  @UiThread
  public CivilActivity_ViewBinding(CivilActivity target) {
    // The decor view is the window's root, so the layout must already be set, or every required
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CivilActivity_ViewBinding(CivilActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the exception thrown when the lookup fails.
    target.rvIndex = Utils.findRequiredViewAsType(source, R.id.rvIndex, "field 'rvIndex'", RecyclerView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.imgTitle, "field 'imgTitle'", ImageView.class);
    target.btnView = Utils.findRequiredViewAsType(source, R.id.btnView, "field 'btnView'", Button.class);
    target.btnAuthors = Utils.findRequiredViewAsType(source, R.id.btnAuthors, "field 'btnAuthors'", Button.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", Button.class);
    // The id and field names need not match: here ll_mechanical fills llMechanical.
    target.llMechanical = Utils.findRequiredViewAsType(source, R.id.ll_mechanical, "field 'llMechanical'", LinearLayout.class);
    target.tvNoDownloadedFiles = Utils.findRequiredViewAsType(source, R.id.tvNoDownloadedFiles, "field 'tvNoDownloadedFiles'", TextView.class);
    target.rlAuthor = Utils.findRequiredViewAsType(source, R.id.rl_author, "field 'rlAuthor'", RelativeLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CivilActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The local copy keeps the activity reachable after the stored reference is cleared, so its
    // fields can be nulled here.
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
