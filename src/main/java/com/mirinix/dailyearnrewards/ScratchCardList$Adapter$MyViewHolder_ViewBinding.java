/*
 * Fills a list row holder's image and card fields from an inflated row view and clears them again
 * on unbind. findRequiredViewAsType throws when a required id is missing or has the wrong type,
 * and a second unbind throws because target is already null.
 */
package com.mirinix.dailyearnrewards;

import android.support.annotation.CallSuper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScratchCardList$Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private ScratchCardList.Adapter.MyViewHolder target;

  public ScratchCardList$Adapter$MyViewHolder_ViewBinding(ScratchCardList.Adapter.MyViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScratchCardList.Adapter.MyViewHolder target = this.target;
    // Clearing target right after this check makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.cardView = null;
  }
}
