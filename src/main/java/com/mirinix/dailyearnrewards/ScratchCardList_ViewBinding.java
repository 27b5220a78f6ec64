/*
 * Looks up the activity's list, progress bar and credit label by id and stores them in its fields,
 * then nulls them on unbind. Each lookup throws if its view is missing or of another type, and
 * unbind may run only once; a second call throws.
 */
package com.mirinix.dailyearnrewards;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScratchCardList_ViewBinding implements Unbinder {
  private ScratchCardList target;

  public ScratchCardList_ViewBinding(ScratchCardList target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.scratch_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.creditsTextView = Utils.findRequiredViewAsType(source, R.id.credits_text, "field 'creditsTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScratchCardList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a repeat unbind reach the exception above.
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.creditsTextView = null;
  }
}
