/*
 * Connects a HomeFragment to the views of its layout and later disconnects it. The constructor
 * finds thirteen views in the source view by resource id and stores them in the fragment's fields:
 * seven buttons and six text views. unbind drops the fragment reference and sets those same fields
 * back to null. Each binding can be unbound only once.
 */
package com.ixrania.ui.view.main.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrania.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs. Null afterwards marks the binding as cleared, which is
   * what makes a second unbind throw.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Every lookup is required: it fails if the id is absent or the view is not of the given
    // class, and the quoted field name appears in that error message.
    target.btn_buy_now_mechanical = Utils.findRequiredViewAsType(source, R.id.btn_buy_now_mechanical, "field 'btn_buy_now_mechanical'", Button.class);
    target.btn_buy_now_civil = Utils.findRequiredViewAsType(source, R.id.btn_buy_now_civil, "field 'btn_buy_now_civil'", Button.class);
    target.btn_buy_now_computer = Utils.findRequiredViewAsType(source, R.id.btn_buy_now_computer, "field 'btn_buy_now_computer'", Button.class);
    target.btnSyllabus = Utils.findRequiredViewAsType(source, R.id.btnSyllabus, "field 'btnSyllabus'", Button.class);
    // The resource id here is btn_sample_mech, which differs from the field name. The quoted
    // string only labels the error.
    target.btn_sample_mechanical = Utils.findRequiredViewAsType(source, R.id.btn_sample_mech, "field 'btn_sample_mechanical'", Button.class);
    target.btn_sample_civil = Utils.findRequiredViewAsType(source, R.id.btn_sample_civil, "field 'btn_sample_civil'", Button.class);
    target.btn_sample_computer = Utils.findRequiredViewAsType(source, R.id.btn_sample_computer, "field 'btn_sample_computer'", Button.class);
    target.tvMechanicalDepartment = Utils.findRequiredViewAsType(source, R.id.tv_mechanical_department, "field 'tvMechanicalDepartment'", TextView.class);
    target.tvMechanicalPrice = Utils.findRequiredViewAsType(source, R.id.tv_mech_price, "field 'tvMechanicalPrice'", TextView.class);
    target.tvCivilDepartment = Utils.findRequiredViewAsType(source, R.id.tv_civil_department, "field 'tvCivilDepartment'", TextView.class);
    target.tvCivilPrice = Utils.findRequiredViewAsType(source, R.id.tv_civil_price, "field 'tvCivilPrice'", TextView.class);
    target.tvCompDepartment = Utils.findRequiredViewAsType(source, R.id.tv_comp_department, "field 'tvCompDepartment'", TextView.class);
    target.tvCompPrice = Utils.findRequiredViewAsType(source, R.id.tv_comp_price, "field 'tvCompPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable after this.target is nulled, so its fields can
    // still be cleared below.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the view references, so after unbind the fragment holds none of
    // these views and any later access sees null.
    target.btn_buy_now_mechanical = null;
    target.btn_buy_now_civil = null;
    target.btn_buy_now_computer = null;
    target.btnSyllabus = null;
    target.btn_sample_mechanical = null;
    target.btn_sample_civil = null;
    target.btn_sample_computer = null;
    target.tvMechanicalDepartment = null;
    target.tvMechanicalPrice = null;
    target.tvCivilDepartment = null;
    target.tvCivilPrice = null;
    target.tvCompDepartment = null;
    target.tvCompPrice = null;
  }
}
