/*
 * Binds the four views of one home-list row to the fields of HomeFragment.Adapter.MyViewHolder by
 * id, and clears them on unbind. ButterKnife.bind in the holder's constructor creates this
 * binding, and each lookup throws if its id is missing from the row layout or has another view
 * type.
 */
package com.mirinix.dailyearnrewards.fragments;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinix.dailyearnrewards.R;

public class HomeFragment$Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private HomeFragment.Adapter.MyViewHolder target;

  public HomeFragment$Adapter$MyViewHolder_ViewBinding(HomeFragment.Adapter.MyViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.offer_img, "field 'imageView'", ImageView.class);
    target.offerName = Utils.findRequiredViewAsType(source, R.id.offer_name, "field 'offerName'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lay_card, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment.Adapter.MyViewHolder target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.offerName = null;
    target.subtitle = null;
    target.linearLayout = null;
  }
}
