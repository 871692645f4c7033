/*
 * Connects a MechanicalAdapter.MechanicalViewHolder to the views of its row. The constructor looks
 * up twelve views by id in the given source view and stores them in the holder's fields, and
 * unbind later clears those same fields. The constructor must run before the holder's fields are
 * read, and unbind may be called only once per binding.
 */
package com.ixrania.ui.view.main.ui.index.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrania.R;

public class MechanicalAdapter$MechanicalViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private MechanicalAdapter.MechanicalViewHolder target;

  @UiThread
  public MechanicalAdapter$MechanicalViewHolder_ViewBinding(MechanicalAdapter.MechanicalViewHolder target,
      View source) {
    this.target = target;

    // The quoted description names the holder field and appears in the error raised when the id is
    // absent from the source. Plain views are looked up without a type check; the rest are also
    // checked against the given class.
    target.dotedLine = Utils.findRequiredView(source, R.id.viewDoted, "field 'dotedLine'");
    target.viewSeparator = Utils.findRequiredView(source, R.id.viewSeparator, "field 'viewSeparator'");
    target.viewEndSeparator = Utils.findRequiredView(source, R.id.viewEndSeparator, "field 'viewEndSeparator'");
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_downloaded = Utils.findRequiredViewAsType(source, R.id.iv_downloaded, "field 'iv_downloaded'", ImageView.class);
    target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_download'", ImageView.class);
    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    target.flDownload = Utils.findRequiredViewAsType(source, R.id.fl_download, "field 'flDownload'", FrameLayout.class);
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.downloadLottie = Utils.findRequiredViewAsType(source, R.id.downloadProgress, "field 'downloadLottie'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MechanicalAdapter.MechanicalViewHolder target = this.target;
    // A repeated unbind finds the target already null and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dotedLine = null;
    target.viewSeparator = null;
    target.viewEndSeparator = null;
    target.tvCount = null;
    target.tv_title = null;
    target.iv_downloaded = null;
    target.iv_download = null;
    target.tv_download = null;
    target.flDownload = null;
    target.llDownload = null;
    target.llMain = null;
    target.downloadLottie = null;
  }
}
