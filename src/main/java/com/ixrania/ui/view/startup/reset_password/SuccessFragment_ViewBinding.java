/*
 * Binds the view with id bt_continue into SuccessFragment's bt_continues field.
 * findRequiredViewAsType throws if that view is absent. unbind nulls the field and throws if it is
 * called a second time.
 */
package com.ixrania.ui.view.startup.reset_password;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrania.R;

public class SuccessFragment_ViewBinding implements Unbinder {
  private SuccessFragment target;

  @UiThread
  public SuccessFragment_ViewBinding(SuccessFragment target, View source) {
    this.target = target;

    target.bt_continues = Utils.findRequiredViewAsType(source, R.id.bt_continue, "field 'bt_continues'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_continues = null;
  }
}
