package com.mirinix.dailyearnrewards;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;

public class Splash_ViewBinding implements Unbinder {
  private Splash target;

  public Splash_ViewBinding(Splash target, View source) {
    this.target = target;

    target.firstNameEditText = butterknife.a.a_2.a(source, R.id.first_name, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = butterknife.a.a_2.a(source, R.id.last_name, "field 'lastNameEditText'", EditText.class);
    target.countrySpinner = butterknife.a.a_2.a(source, R.id.country_spinner, "field 'countrySpinner'", Spinner.class);
    target.refferalCodeEditText = butterknife.a.a_2.a(source, R.id.reffral_code, "field 'refferalCodeEditText'", EditText.class);
    target.emailEditText = butterknife.a.a_2.a(source, R.id.email_id, "field 'emailEditText'", EditText.class);
    target.headLayout = butterknife.a.a_2.a(source, R.id.head_lay, "field 'headLayout'", LinearLayout.class);
    target.bottom = butterknife.a.a_2.a(source, R.id.bottom_lay, "field 'bottom'", RelativeLayout.class);
    target.sign_up_lay = butterknife.a.a_2.a(source, R.id.sign_up_lay, "field 'sign_up_lay'", LinearLayout.class);
    target.dm = butterknife.a.a_2.a(source, R.id.dummy, "field 'dm'");
  }
}
