/*
 * Binds MakePaymentActivity's item, price and confirm-button fields to views in its layout, and
 * clears them again on unbind.
 */
package com.ixrania.ui.view.main.ui.payment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrania.R;

public class MakePaymentActivity_ViewBinding implements Unbinder {
  private MakePaymentActivity target;

  @UiThread
  public MakePaymentActivity_ViewBinding(MakePaymentActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakePaymentActivity_ViewBinding(MakePaymentActivity target, View source) {
    this.target = target;

    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
    target.tvItemCost = Utils.findRequiredViewAsType(source, R.id.tvItemCost, "field 'tvItemCost'", TextView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakePaymentActivity target = this.target;
    // Throws on a second unbind, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItem = null;
    target.tvItemCost = null;
    target.btConfirm = null;
  }
}
