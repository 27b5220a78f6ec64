/*
 * Binds Splash's annotated view fields to views in the given source view. For each id the
 * constructor assigns the found view to the target, and a missing or wrongly typed view makes
 * ButterKnife throw. unbind clears its own target reference before nulling every field, so a
 * second call throws IllegalStateException.
 */
package com.mirinix.dailyearnrewards;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Splash_ViewBinding implements Unbinder {
  private Splash target;

  public Splash_ViewBinding(Splash target, View source) {
    this.target = target;

    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameEditText'", EditText.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.country_spinner, "field 'countrySpinner'", Spinner.class);
    target.refferalCodeEditText = Utils.findRequiredViewAsType(source, R.id.reffral_code, "field 'refferalCodeEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_id, "field 'emailEditText'", EditText.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_lay, "field 'headLayout'", LinearLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom_lay, "field 'bottom'", RelativeLayout.class);
    target.sign_up_lay = Utils.findRequiredViewAsType(source, R.id.sign_up_lay, "field 'sign_up_lay'", LinearLayout.class);
    // The dummy field is a plain View, so it is bound without a type check.
    target.dummyView = Utils.findRequiredView(source, R.id.dummy, "field 'dummyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Splash target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.countrySpinner = null;
    target.refferalCodeEditText = null;
    target.emailEditText = null;
    target.headLayout = null;
    target.bottom = null;
    target.sign_up_lay = null;
    target.dummyView = null;
  }
}
