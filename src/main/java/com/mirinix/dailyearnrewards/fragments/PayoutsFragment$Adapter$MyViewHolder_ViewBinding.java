/*
 * Looks up the view holder's seven fields by id in the inflated row view and clears them again on
 * unbind. Each lookup throws if its id is missing from the row or the view has a different type,
 * so the row layout must contain all seven. The binding can be undone only once: unbind nulls the
 * stored target, and a second call finds it null.
 */
package com.mirinix.dailyearnrewards.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinix.dailyearnrewards.R;

public class PayoutsFragment$Adapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the same holder later; it becomes null once unbind has run, which
   * marks the binding as spent.
   */
  private PayoutsFragment.Adapter.MyViewHolder target;

  public PayoutsFragment$Adapter$MyViewHolder_ViewBinding(PayoutsFragment.Adapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.payout = Utils.findRequiredViewAsType(source, R.id.payout, "field 'payout'", TextView.class);
    target.pending = Utils.findRequiredViewAsType(source, R.id.pending, "field 'pending'", TextView.class);
    target.success = Utils.findRequiredViewAsType(source, R.id.success, "field 'success'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.lay_card, "field 'relativeLayout'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PayoutsFragment.Adapter.MyViewHolder target = this.target;
    // A repeated unbind fails here instead of doing nothing, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.date = null;
    target.payout = null;
    target.pending = null;
    target.success = null;
    target.relativeLayout = null;
    target.imageView = null;
  }
}
