package com.mirinix.dailyearnrewards.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirinix.dailyearnrewards.R;

public class HomeFragment$Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private HomeFragment.Adapter.MyViewHolder target;

  public HomeFragment$Adapter$MyViewHolder_ViewBinding(HomeFragment.Adapter.MyViewHolder target, View source) {
    this.target = target;

    target.imageView = butterknife.a.a_2.a(source, R.id.offer_img, "field 'imageView'", ImageView.class);
    target.offerName = butterknife.a.a_2.a(source, R.id.offer_name, "field 'offerName'", TextView.class);
    target.subtitle = butterknife.a.a_2.a(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.linearLayout = butterknife.a.a_2.a(source, R.id.lay_card, "field 'linearLayout'", LinearLayout.class);
  }
}
