/*
 * Connects OtpVerificationFragment's annotated fields to the resend text, description, Continue
 * button and four code boxes in its layout, and clears them on unbind. The constructor looks up
 * each view by id in source, failing if one is missing or of another type; unbind nulls the target
 * reference and every field, so the fragment drops its view references.
 */
package com.ixrania.ui.view.startup.otp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrania.R;

public class OtpVerificationFragment_ViewBinding implements Unbinder {
  private OtpVerificationFragment target;

  @UiThread
  public OtpVerificationFragment_ViewBinding(OtpVerificationFragment target, View source) {
    this.target = target;

    target.tvResend = Utils.findRequiredViewAsType(source, R.id.tv_resend, "field 'tvResend'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btContinue = Utils.findRequiredViewAsType(source, R.id.bt_continue, "field 'btContinue'", Button.class);
    target.etCodeOne = Utils.findRequiredViewAsType(source, R.id.code_one, "field 'etCodeOne'", EditText.class);
    target.etCodeTwo = Utils.findRequiredViewAsType(source, R.id.code_two, "field 'etCodeTwo'", EditText.class);
    target.etCodeThree = Utils.findRequiredViewAsType(source, R.id.code_three, "field 'etCodeThree'", EditText.class);
    target.etCodeFour = Utils.findRequiredViewAsType(source, R.id.code_four, "field 'etCodeFour'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtpVerificationFragment target = this.target;
    // Throws on a second unbind because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResend = null;
    target.tvDesc = null;
    target.btContinue = null;
    target.etCodeOne = null;
    target.etCodeTwo = null;
    target.etCodeThree = null;
    target.etCodeFour = null;
  }
}
