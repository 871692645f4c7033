/*
 * Wires the fragment's two view fields to views found by id in the given root, and clears them
 * again on unbind.
 */
package com.ixrania.ui.view.startup.forgot_password;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ixrania.R;

public class ForgotPasswordEmailFragment_ViewBinding implements Unbinder {
  private ForgotPasswordEmailFragment target;

  /**
   * findRequiredViewAsType throws if either id is missing from the layout or belongs to a view of
   * another type.
   */
  @UiThread
  public ForgotPasswordEmailFragment_ViewBinding(ForgotPasswordEmailFragment target, View source) {
    this.target = target;

    target.etEmailId = Utils.findRequiredViewAsType(source, R.id.et_email_id, "field 'etEmailId'", TextInputEditText.class);
    target.btEmailSent = Utils.findRequiredViewAsType(source, R.id.bt_email_sent, "field 'btEmailSent'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordEmailFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference before nulling its
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmailId = null;
    target.btEmailSent = null;
  }
}
