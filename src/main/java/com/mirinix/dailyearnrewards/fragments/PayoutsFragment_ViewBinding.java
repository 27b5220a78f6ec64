/*
 * Binds the payouts screen's views into PayoutsFragment's fields and clears them again later. The
 * constructor looks up each id in source and assigns the typed view to its field. unbind drops the
 * target and nulls every field, so the fragment keeps no views once its view is gone. Each
 * instance serves one bind and then one unbind.
 */
package com.mirinix.dailyearnrewards.fragments;

import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinix.dailyearnrewards.R;

public class PayoutsFragment_ViewBinding implements Unbinder {
  private PayoutsFragment target;

  public PayoutsFragment_ViewBinding(PayoutsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source or has another type, and names
    // the field in the message.
    target.noHistoryView = Utils.findRequiredViewAsType(source, R.id.noHistoryView, "field 'noHistoryView'", CardView.class);
    target.payoutTextView = Utils.findRequiredViewAsType(source, R.id.payouts, "field 'payoutTextView'", TextView.class);
    target.historyTextView = Utils.findRequiredViewAsType(source, R.id.history, "field 'historyTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'historyRecyclerView'", RecyclerView.class);
    target.payoutLayout = Utils.findRequiredViewAsType(source, R.id.paylay, "field 'payoutLayout'", LinearLayout.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'historyLayout'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_history, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * A subclass that overrides this must call super, or the fields set here stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    PayoutsFragment target = this.target;
    // A second unbind throws rather than quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noHistoryView = null;
    target.payoutTextView = null;
    target.historyTextView = null;
    target.progressBar = null;
    target.historyRecyclerView = null;
    target.payoutLayout = null;
    target.historyLayout = null;
    target.swipeRefreshLayout = null;
  }
}
