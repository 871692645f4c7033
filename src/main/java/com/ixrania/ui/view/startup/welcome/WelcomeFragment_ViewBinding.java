/*
 * Butter Knife binding for WelcomeFragment. The constructor finds the two buttons in the
 * fragment's inflated view and stores them in the fragment's fields, and unbind clears those
 * fields again. Unbind works once; a second call throws.
 */
package com.ixrania.ui.view.startup.welcome;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrania.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  @UiThread
  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not a Button,
    // and names the quoted field in its message.
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.btn_new_user = Utils.findRequiredViewAsType(source, R.id.btn_new_user, "field 'btn_new_user'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the check above.
    this.target = null;

    target.btn_login = null;
    target.btn_new_user = null;
  }
}
