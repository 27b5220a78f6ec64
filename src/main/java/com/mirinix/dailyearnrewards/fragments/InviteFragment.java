/*
 * Inflates the invite screen, shows the saved user's referral code in upper case, and passes both
 * share buttons on to the hosting MainActivity.
 */
package com.mirinix.dailyearnrewards.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirinix.dailyearnrewards.MainActivity;
import com.mirinix.dailyearnrewards.PNEApp;
import com.mirinix.dailyearnrewards.R;

public class InviteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_invite_fragment, container, false);

        TextView referralCode = rootView.findViewById(R.id.referral_code);
        // Needs a saved user with a referral code; MainActivityTest expects a stored "qwer1" to
        // show as "QWER1".
        referralCode.setText(PNEApp.getUserPrefs().getUser().getReferralCode().toUpperCase());

        // The casts in both listeners assume the host is MainActivity; with any other activity
        // they throw ClassCastException.
        rootView.findViewById(R.id.share_app_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).shareApp();
            }
        });

        rootView.findViewById(R.id.share_fb_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).shareOnFacebook();
            }
        });

        return rootView;
    }
}
