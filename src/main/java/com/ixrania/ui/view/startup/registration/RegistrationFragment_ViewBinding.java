/*
 * Binds the registration form's views into RegistrationFragment's fields and releases them again.
 * The constructor looks up each view by id in the inflated layout, checks its type, and assigns it
 * to the matching package-private field, so the fragment can use those fields only after binding.
 * unbind drops the fragment reference and sets every bound field to null. It may run only once; a
 * second call throws IllegalStateException.
 */
package com.ixrania.ui.view.startup.registration;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixrania.R;

public class RegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; a null target marks the bindings as cleared.
   */
  private RegistrationFragment target;

  @UiThread
  public RegistrationFragment_ViewBinding(RegistrationFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class throws, and the quoted
    // field name appears in that error message.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.et_email_id = Utils.findRequiredViewAsType(source, R.id.et_email_id, "field 'et_email_id'", TextInputEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", TextInputEditText.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirm_password'", TextInputEditText.class);
    target.et_first_name = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'et_first_name'", TextInputEditText.class);
    target.et_last_name = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'et_last_name'", TextInputEditText.class);
    target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", TextInputEditText.class);
    target.et_category_others = Utils.findRequiredViewAsType(source, R.id.et_category_others, "field 'et_category_others'", TextInputEditText.class);
    target.et_department = Utils.findRequiredViewAsType(source, R.id.et_department, "field 'et_department'", TextInputEditText.class);
    target.et_department_others = Utils.findRequiredViewAsType(source, R.id.et_department_others, "field 'et_department_others'", TextInputEditText.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    target.btCreateAccount = Utils.findRequiredViewAsType(source, R.id.bt_create, "field 'btCreateAccount'", Button.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.bt_student = Utils.findRequiredViewAsType(source, R.id.bt_student, "field 'bt_student'", RadioButton.class);
    target.bt_staff = Utils.findRequiredViewAsType(source, R.id.bt_staff, "field 'bt_staff'", RadioButton.class);
    target.bt_other = Utils.findRequiredViewAsType(source, R.id.bt_other, "field 'bt_other'", RadioButton.class);
    target.cb_remember_me = Utils.findRequiredViewAsType(source, R.id.cb_remember_me, "field 'cb_remember_me'", CheckBox.class);
    target.til_other_category = Utils.findRequiredViewAsType(source, R.id.til_other_category, "field 'til_other_category'", TextInputLayout.class);
    target.til_other_department = Utils.findRequiredViewAsType(source, R.id.til_other_department, "field 'til_other_department'", TextInputLayout.class);
    target.et_college = Utils.findRequiredViewAsType(source, R.id.et_college, "field 'et_college'", AutoCompleteTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field cleared before the views are nulled, so any
    // later call sees null and throws.
    RegistrationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the old views be collected once the fragment's view is gone,
    // and any later access to these fields meets null.
    target.tvLogin = null;
    target.et_email_id = null;
    target.et_password = null;
    target.et_confirm_password = null;
    target.et_first_name = null;
    target.et_last_name = null;
    target.et_phone_number = null;
    target.et_category_others = null;
    target.et_department = null;
    target.et_department_others = null;
    target.tvTerms = null;
    target.btCreateAccount = null;
    target.radioGroup = null;
    target.bt_student = null;
    target.bt_staff = null;
    target.bt_other = null;
    target.cb_remember_me = null;
    target.til_other_category = null;
    target.til_other_department = null;
    target.et_college = null;
  }
}
