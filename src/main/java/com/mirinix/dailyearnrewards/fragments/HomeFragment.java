/*
 * Shows the home screen as a vertical list of action rows, each with an icon, title and subtitle,
 * and routes a tap on a row to the matching feature. Titles and subtitles come from string array
 * resources loaded in onCreateView, and icons come from a fixed drawable array; all three are
 * indexed by row position. Rows 0 to 2 start activities for a result with request codes from
 * MainActivity, rows 3 to 5 call methods on the hosting MainActivity, and row 6 opens a web page.
 */
package com.mirinix.dailyearnrewards.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirinix.dailyearnrewards.CheckInActivity;
import com.mirinix.dailyearnrewards.MainActivity;
import com.mirinix.dailyearnrewards.PNEApp;
import com.mirinix.dailyearnrewards.R;
import com.mirinix.dailyearnrewards.ScratchCardList;
import com.mirinix.dailyearnrewards.SpinActivity;

public class HomeFragment extends Fragment {

    private View rootView;
    /**
     * Ordered to match array_1 and array_2. The title array must have at most seven entries, or
     * onBindViewHolder indexes past the end of this array.
     */
    private int[] icons = new int[]{
            R.drawable.daily_check, R.drawable.spin, R.drawable.scratch,
            R.drawable.watch_video, R.drawable.earn, R.drawable.fb, R.drawable.like
    };

    private String[] titles;
    private String[] subtitles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.layout_home_fragment, container, false);

        // Loaded before the adapter is set, because getItemCount and onBindViewHolder read these
        // arrays; array_2 must be at least as long as array_1.
        titles = getActivity().getResources().getStringArray(R.array.array_1);
        subtitles = getActivity().getResources().getStringArray(R.array.array_2);


        RecyclerView reOfferList = rootView.findViewById(R.id.action_list);
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        reOfferList.setLayoutManager(myLayoutManager);
        reOfferList.setAdapter(new Adapter());

        return rootView;
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
        private FrameLayout.LayoutParams itemLayoutParams;

        public Adapter() {
            // Every row gets the same height, one ninth of the display height with integer
            // division: a display 1920 px tall gives rows of 213 px.
            this.itemLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, PNEApp.getAppDisplay().getHeight()/9);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.offer_img)
            ImageView imageView;

            @BindView(R.id.offer_name)
            TextView offerName;

            @BindView(R.id.subtitle)
            TextView subtitle;

            @BindView(R.id.lay_card)
            LinearLayout linearLayout;

            public MyViewHolder(View view) {
                super(view);

                ButterKnife.bind(this, view);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.offer_raw, viewGroup, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // Reapplied on every bind, so recycled rows also keep the fixed height instead of the
            // layout's own.
            holder.linearLayout.setLayoutParams(itemLayoutParams);
            holder.imageView.setImageResource(icons[position]);
            holder.offerName.setText(titles[position]);
            holder.subtitle.setText(subtitles[position]);

            // The listener captures the position at bind time; that stays correct because the row
            // contents are fixed after onCreateView.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows 3 to 5 cast the host to MainActivity, so this fragment must be attached
                    // to one; a position above 6 does nothing.
                    if(position == 0) {
                        HomeFragment.this.startActivityForResult(new Intent(HomeFragment.this.getActivity(), CheckInActivity.class), MainActivity.REQUEST_CHECK_IN);
                    } else if(position == 1) {
                        HomeFragment.this.startActivityForResult(new Intent(HomeFragment.this.getActivity(), SpinActivity.class), MainActivity.REQUEST_SPIN);
                    } else if(position == 2) {
                        HomeFragment.this.startActivityForResult(new Intent(HomeFragment.this.getActivity(), ScratchCardList.class), MainActivity.REQUEST_SCRATCH_CARDS);
                    }else if(position == 3) {
                        ((MainActivity)HomeFragment.this.getActivity()).startWatchVideo();
                    }else if(position == 4) {
                        ((MainActivity)HomeFragment.this.getActivity()).shareApp();
                    }else if(position == 5) {
                        ((MainActivity)HomeFragment.this.getActivity()).shareOnFacebook();
                    }else if(position == 6) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.facebook.com/example.page"));
                        // The chooser makes the system ask which app opens the page each time
                        // instead of using a default.
                        Intent chooserIntent = Intent.createChooser(intent, "Select Browser");
                        HomeFragment.this.startActivity(chooserIntent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }
}
