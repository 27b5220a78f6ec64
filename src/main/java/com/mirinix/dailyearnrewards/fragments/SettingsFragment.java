/*
 * Inflates the settings screen, fills in the name and email from the saved user, and opens the
 * privacy policy in WebActivity.
 */
package com.mirinix.dailyearnrewards.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirinix.dailyearnrewards.PNEApp;
import com.mirinix.dailyearnrewards.R;
import com.mirinix.dailyearnrewards.WebActivity;
import com.mirinix.dailyearnrewards.models.User;

public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_settings_fragment, container, false);

        // The user is read only when the view is created, so later changes show only after the
        // view is rebuilt; a saved user must exist.
        User user = PNEApp.getUserPrefs().getUser();
        ((TextView) rootView.findViewById(R.id.first_name_text)).setText(user.getFirstName());
        ((TextView) rootView.findViewById(R.id.last_name_text)).setText(user.getLastName());
        ((TextView) rootView.findViewById(R.id.email_text)).setText(user.getEmail());

        rootView.findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivityTest checks that WebActivity shows the "title" extra in its action
                // bar and loads the "url" extra.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", getString(R.string.privacy_policy));
                intent.putExtra("url", getString(R.string.privacy_policy_url));
                startActivity(intent);
            }
        });

        return rootView;
    }
}
