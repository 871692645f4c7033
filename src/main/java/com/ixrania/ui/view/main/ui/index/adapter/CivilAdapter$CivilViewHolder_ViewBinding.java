/*
 * Fills the view fields of one CivilAdapter row holder from its item view and empties them again
 * on unbind. The holder's constructor calls ButterKnife.bind with its item view, which reaches the
 * constructor here. Three separator views stay plain View, and the rest are looked up and cast to
 * their widget types. Every lookup is required, so the row layout must contain every id used here.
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

public class CivilAdapter$CivilViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind; used to reject a repeated unbind.
     */
    private CivilAdapter.CivilViewHolder target;

    @UiThread
    public CivilAdapter$CivilViewHolder_ViewBinding(CivilAdapter.CivilViewHolder target, View source) {
        this.target = target;

        // Plain lookups with no cast, matching the View-typed separator fields; they still throw
        // when the id is missing from the row.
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
        // The Lottie view sits under the id downloadProgress, unlike its field name, so both must
        // change together.
        target.downloadLottie = Utils.findRequiredViewAsType(source, R.id.downloadProgress, "field 'downloadLottie'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CivilAdapter.CivilViewHolder target = this.target;
        // Calling unbind twice on the same binding stops here with an exception.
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
