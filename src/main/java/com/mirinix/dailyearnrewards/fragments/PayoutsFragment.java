/*
 * Shows a screen with two tabs: one starts a payout request and the other lists past requests
 * fetched from the API service. Tapping a method button reloads credits and checks them against
 * minimumPoints, then sets up one shared payout dialog for that method. Each spinner pick checks
 * the credits again for the chosen option and stores its cost in selectedPoints. The redeem button
 * checks the visible contact field and calls submitPayout, which sends selectedPoints and
 * payoutType, subtracts the points locally on success and reloads the history. The dialog, its
 * child views and progressDialog are built once in setupPayoutDialog and must exist before any
 * click or spinner callback runs.
 */
package com.mirinix.dailyearnrewards.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirinix.dailyearnrewards.MainActivity;
import com.mirinix.dailyearnrewards.PNEApp;
import com.mirinix.dailyearnrewards.R;
import com.mirinix.dailyearnrewards.models.ApiResponse;
import com.mirinix.dailyearnrewards.models.PayoutInfo;
import com.mirinix.dailyearnrewards.models.RedeemRecord;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Listens for clicks on the two tab headers and the three method buttons, and onClick tells them
 * apart by view id.
 */
public class PayoutsFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.noHistoryView)
    CardView noHistoryView;

    @BindView(R.id.payouts)
    TextView payoutTextView;

    @BindView(R.id.history)
    TextView historyTextView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.history_rv)
    RecyclerView historyRecyclerView;

    @BindView(R.id.paylay)
    LinearLayout payoutLayout;

    @BindView(R.id.history_layout)
    LinearLayout historyLayout;

    @BindView(R.id.swipe_history)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Used by formatDate for history rows: a two-digit day, a short month name and a four-digit
     * year, in the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Kept between onCreateView calls so that inflating, binding, building the dialog and the
     * first history load happen only once per fragment instance.
     */
    private View rootView;

    private Resources resources;
    private Adapter historyAdapter;
    private MainActivity mainActivity;
    private Dialog payoutDialog;
    private ProgressDialog progressDialog;

    private EditText paypalEmailEditText;
    private EditText paypalNameEditText;
    private EditText paytmMobileEditText;
    private EditText emailEditText;
    private Button redeemButton;
    private TextView redeemCreditTextView;
    private TextView payoutAmountTextView;
    private Spinner payoutSpinner;

    /**
     * The options the spinner shows, swapped per method by selectRedeemType. Both the spinner
     * listener and PayoutSpinnerAdapter read it by position, so it must be the same list the
     * current adapter was built from.
     */
    private List<PayoutInfo> payoutOptions;
    /**
     * Cost of the last affordable option, as a decimal string. It is sent to the server and parsed
     * back to be subtracted on success, and it stays empty until checkPoints accepts an option.
     */
    private String selectedPoints = "";

    // 11 = PayPal, 12 = Paytm, 13 = Amazon Pay
    private int payoutType = 11;

    /**
     * Credit floor that selectRedeemType checks before opening the dialog. Below it, the shortfall
     * is shown instead: 40000 credits gives 60,000.
     */
    private int minimumPoints = 100000;

    /**
     * Reloads credits in the background and compares them with the option's cost, with the
     * progress dialog blocking input until the result arrives. Resetting the spinner to position 0
     * fires onItemSelected again when the selection really changes, so an unaffordable pick leads
     * to a second check, this time for option 0.
     */
    private void checkPoints(final PayoutInfo payoutInfo) {
        progressDialog.show();
        new PNEApp.CreditsLoadTask(new PNEApp.CreditsListener() {
            @Override
            public void onCreditsChanged(int credits) {
                progressDialog.dismiss();
                // Equal credits count as enough: a cost of 1000 with exactly 1000 credits passes.
                if (credits < payoutInfo.getCredit()) {

                    // Reset spinner if not enough credits
                    payoutSpinner.setSelection(0);
                    Toast.makeText(getActivity(), "You don't have enough points", Toast.LENGTH_LONG).show();

                } else {

                    // The credit is grouped with US separators, so 250000 shows as 250,000.
                    redeemCreditTextView.setText(String.format("Redeem Credit : %s", NumberFormat.getNumberInstance(Locale.US).format(payoutInfo.getCredit())));
                    payoutAmountTextView.setText(String.format("Payout : %s", payoutInfo.getPayout()));

                    selectedPoints = String.valueOf(payoutInfo.getCredit());
                    // Show payout dialog
                    if (!payoutDialog.isShowing()) {
                        payoutDialog.show();
                    }

                }
            }
        }).execute();
    }

    /**
     * Sends the redeem request with the stored selectedPoints and payoutType. The name is always
     * read from paypalNameEditText, whatever the type. The dialog is closed and the button
     * disabled first so the same request can't be sent twice while it is in flight, and every
     * response and failure path enables the button again.
     */
    private void submitPayout(String paypalEmail, String paytmMobile) {
        progressBar.setVisibility(View.VISIBLE);
        payoutDialog.dismiss();
        redeemButton.setEnabled(false);
        // payoutType goes out as a string, so 12 becomes "12". Callers pass an empty string for
        // whichever contact argument their type doesn't use.
        PNEApp.getApiService().redeemCredit(PNEApp.getNonce(), PNEApp.getUserPrefs().getUser().getUserId(), selectedPoints, paypalEmail, paytmMobile, paypalNameEditText.getText().toString(), "" + payoutType, PNEApp.getIpAddress(true)).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                // Only HTTP 200 is examined; any other code just enables the button again and
                // shows no message.
                if (response.code() == 200) {
                    if (response.body().getSuccess() == 1) {
                        // Negated so addCredits subtracts: "250000" becomes -250000. The local
                        // balance changes only after the server reports success.
                        int points = -Integer.parseInt(selectedPoints);
                        PNEApp.getUserPrefs().addCredits(points, "PAYOUT REQUEST");
                        mainActivity.updateCreditsText();
                        paypalNameEditText.getText().clear();
                        paypalEmailEditText.getText().clear();
                        paytmMobileEditText.getText().clear();
                        emailEditText.getText().clear();
                        paypalEmailEditText.clearFocus();
                        redeemButton.setEnabled(true);
                        showResultDialog("Done", mainActivity.getString(R.string.reddem_success_msg), R.drawable.right);
                        // Reloads the history so the new request appears in the list.
                        loadHistory();
                    } else {
                        redeemButton.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                        showResultDialog("Failed", mainActivity.getString(R.string.redeem_failed_msg), R.drawable.wrong);
                    }

                } else {
                    redeemButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                paypalNameEditText.getText().clear();
                paypalEmailEditText.getText().clear();
                paypalEmailEditText.clearFocus();
                redeemButton.setEnabled(true);
                if (mainActivity != null && mainActivity.snackbar != null) {
                    mainActivity.snackbar.show();
                }
            }
        });

    }

    /**
     * Builds a fresh dialog on each call, with a transparent window so the layout's own card shape
     * shows through. The close button dismisses it, and being cancelable also lets back close it.
     */
    private void showResultDialog(String title, String message, int icon) {
        final Dialog dialog = new Dialog(mainActivity);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.result_daiog);
        dialog.setCancelable(true);
        TextView msgTv = dialog.findViewById(R.id.msg);
        ImageView iconView = dialog.findViewById(R.id.icon_action);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iconView.setImageResource(icon);
        msgTv.setText(message);
        dialog.show();
    }

    /**
     * Empty or null text fails before the pattern runs. Otherwise the whole text must match the
     * platform email pattern, so text with a trailing space fails.
     */
    public static boolean isValidEmail(CharSequence target) {

        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Makes a new adapter over the current payoutOptions on every call, so it must run after
     * payoutOptions is replaced for the spinner to show the new list.
     */
    private void setupSpinner() {
        PayoutSpinnerAdapter adapter = new PayoutSpinnerAdapter(getActivity(), payoutOptions);

        payoutSpinner.setAdapter(adapter);
    }

    /**
     * Fetches the user's redeem records and refills the adapter. It runs on the first view
     * creation, after a successful payout and on swipe refresh. The refresh and progress
     * indicators are stopped on every response and on failure.
     */
    private void loadHistory() {
        PNEApp.getApiService().redeemCreditList(PNEApp.getNonce(), PNEApp.getUserPrefs().getUser().getUserId()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // A non-200 response, an unsuccessful body or null data leaves both the list and
                // noHistoryView as they were.
                if (response.code() == 200) {

                    if (response.body().getSuccess() == 1) {
                        if (response.body().getData()!=null) {
                            noHistoryView.setVisibility(View.GONE);
                            Type type = new TypeToken<List<RedeemRecord>>() {
                            }.getType();
                            // getData arrives as a generic structure, so it is turned back into
                            // JSON and parsed again with the TypeToken to get typed RedeemRecord
                            // objects.
                            List<RedeemRecord> historyRecords = new Gson().fromJson(new Gson().toJson(response.body().getData()), type);
                            if (historyRecords != null && historyRecords.size() > 0) {
                                historyAdapter.setItems(historyRecords);
                            } else {
                                noHistoryView.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if (mainActivity != null && mainActivity.snackbar != null)
                    mainActivity.snackbar.show();
            }
        });
    }

    /**
     * Builds the one payout dialog that all methods reuse and keeps its child views in fields.
     * selectRedeemType, checkPoints and submitPayout use these fields, so this must run before any
     * method button or spinner callback.
     */
    private void setupPayoutDialog() {
        payoutDialog = new Dialog(mainActivity);
        payoutDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        payoutDialog.setContentView(R.layout.payout_dialog);
        payoutDialog.setCancelable(true);
        LinearLayout linearLayout = payoutDialog.findViewById(R.id.lay_card);
        // The card is sized from the display: the width minus a tenth of it, and the height
        // divided by 1.8. A 1080x1920 display gives 972 by 1066.
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(PNEApp.getAppDisplay().getWidth() - PNEApp.getAppDisplay().getWidth() / 10, (int) (PNEApp.getAppDisplay().getHeight() / 1.8)));

        paypalEmailEditText = payoutDialog.findViewById(R.id.paypal_email);
        paypalNameEditText = payoutDialog.findViewById(R.id.paypal_name);
        redeemButton = payoutDialog.findViewById(R.id.redeem);
        payoutDialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payoutDialog.dismiss();
            }
        });
        redeemCreditTextView = payoutDialog.findViewById(R.id.redeem_Credit);
        payoutAmountTextView = payoutDialog.findViewById(R.id.payout);
        paytmMobileEditText = payoutDialog.findViewById(R.id.paytm_mob);
        emailEditText = payoutDialog.findViewById(R.id.email);

        payoutSpinner = payoutDialog.findViewById(R.id.spinner);

        // Starts with the options list that selectRedeemType also uses for type 11, matching the
        // initial payoutType.
        payoutOptions = PNEApp.getDollarPayoutOptions();
        setupSpinner();

        payoutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection, including the reset to position 0 in checkPoints, checks the
                // credits again for that option.
                checkPoints(payoutOptions.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation follows payoutType. If a required field is empty, the click returns
                // quietly without an error message.
                if (payoutType == 11) {

                    if (paypalEmailEditText.getText().toString().isEmpty() || paypalNameEditText.getText().toString().isEmpty())
                        return;
                    if (isValidEmail(paypalEmailEditText.getText().toString())) {
                        submitPayout(paypalEmailEditText.getText().toString(), "");
                    } else {
                        paypalEmailEditText.setError("Enter Valid  Email");
                    }

                } else if (payoutType == 12) {

                    if (paytmMobileEditText.getText().toString().isEmpty() || paypalNameEditText.getText().toString().isEmpty())
                        return;
                    // Only the length is checked, and it must be exactly 12 characters; an
                    // 11-character entry shows the error.
                    if (paytmMobileEditText.getText().length() == 12) {
                        submitPayout("", paytmMobileEditText.getText().toString());
                    } else {
                        paytmMobileEditText.setError("Enter valid  mobile number with country code");
                    }

                } else if (payoutType == 13) {
                    if (emailEditText.getText().toString().isEmpty() || paypalNameEditText.getText().toString().isEmpty())
                        return;
                    if (isValidEmail(emailEditText.getText().toString())) {
                        // Type 13 sends its address in the same argument as type 11, with an empty
                        // mobile number.
                        submitPayout(emailEditText.getText().toString(), "");
                    } else {
                        emailEditText.setError("Enter Valid  Email");
                    }
                }
            }
        });


        // Guarded so that building the dialog again keeps the existing progress dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Checks a fresh credit total against minimumPoints before switching the dialog to the tapped
     * method. It sets payoutType, shows only that method's contact field, swaps payoutOptions and
     * rebuilds the spinner. Below the minimum, the current type and options stay unchanged and the
     * activity shows the shortfall.
     */
    private void selectRedeemType(final int viewId) {
        progressDialog.show();
        new PNEApp.CreditsLoadTask(new PNEApp.CreditsListener() {
            @Override
            public void onCreditsChanged(int credits) {
                progressDialog.dismiss();
                if (credits >= minimumPoints) {
                    switch (viewId) {
                        case R.id.paypal_redeem:
                            payoutType = 11;
                            paypalEmailEditText.setVisibility(View.VISIBLE);
                            paytmMobileEditText.setVisibility(View.GONE);
                            emailEditText.setVisibility(View.GONE);
                            payoutOptions = PNEApp.getDollarPayoutOptions();
                            break;
                        case R.id.paytm_redeem:
                            payoutType = 12;
                            paypalEmailEditText.setVisibility(View.GONE);
                            paytmMobileEditText.setVisibility(View.VISIBLE);
                            emailEditText.setVisibility(View.GONE);
                            payoutOptions = PNEApp.getRupeePayoutOptions();
                            break;
                        case R.id.amazon_redeem:
                            payoutType = 13;
                            paypalEmailEditText.setVisibility(View.GONE);
                            paytmMobileEditText.setVisibility(View.GONE);
                            emailEditText.setVisibility(View.VISIBLE);
                            payoutOptions = PNEApp.getDollarPayoutOptions();
                            break;

                    }

                    // Rebuilding the adapter makes the spinner list match the new payoutOptions
                    // before the dialog opens.
                    setupSpinner();

                    if (!payoutDialog.isShowing()) {
                        payoutDialog.show();
                    }
                } else {
                    // The shortfall is grouped with US separators for the not_enough_rewards
                    // string: a minimum of 100000 with 35500 credits gives 64,500.
                    String remainingCredits = NumberFormat.getNumberInstance(Locale.US).format(minimumPoints - credits);
                    ((MainActivity) getActivity()).showErrorAlert(String.format(getString(R.string.not_enough_rewards), remainingCredits));

                }
            }
        }).execute();

    }

    /**
     * Does all inflating and wiring only on the first call; later calls return the cached
     * rootView, so listeners, the dialog and the first history load are not set up twice.
     * mainActivity and resources are taken from the host here and used by later callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_payuots_fragment, container, false);
            ButterKnife.bind(this, rootView);
            mainActivity = (MainActivity) getActivity();
            resources = getActivity().getResources();
            payoutTextView.setOnClickListener(this);
            historyTextView.setOnClickListener(this);
            rootView.findViewById(R.id.paypal_redeem).setOnClickListener(this);
            rootView.findViewById(R.id.paytm_redeem).setOnClickListener(this);
            rootView.findViewById(R.id.amazon_redeem).setOnClickListener(this);
            historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            historyAdapter = new Adapter();
            historyRecyclerView.setAdapter(historyAdapter);

            setupPayoutDialog();

            loadHistory();
            TextView instruction = rootView.findViewById(R.id.instruction);
            instruction.setSelected(true);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadHistory();
                }
            });
        }

        return rootView;
    }

    /**
     * time is in epoch milliseconds; a null value throws when it is unboxed.
     */
    public String formatDate(Long time) {
        return dateFormat.format(new Date(time));
    }

    @Override
    public void onClick(View v) {
        // The three method buttons share one path. The two tab headers swap the highlight, the
        // text colour and which layout is visible.
        switch (v.getId()) {
            case R.id.paypal_redeem:
            case R.id.paytm_redeem:
            case R.id.amazon_redeem:
                selectRedeemType(v.getId());
                break;

            case R.id.payouts:
                historyTextView.setBackgroundDrawable(null);
                historyTextView.setTextColor(resources.getColor(R.color.colorPrimary));
                payoutTextView.setBackgroundDrawable(resources.getDrawable(R.drawable.selected_tab));
                payoutTextView.setTextColor(Color.WHITE);
                historyLayout.setVisibility(View.GONE);
                payoutLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.history:
                payoutTextView.setBackgroundDrawable(null);
                payoutTextView.setTextColor(resources.getColor(R.color.colorPrimary));
                historyTextView.setBackgroundDrawable(resources.getDrawable(R.drawable.selected_tab_r));
                historyTextView.setTextColor(Color.WHITE);
                payoutLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);

                break;

        }
    }


    /**
     * Holds the history records and binds each one to a row whose card height is a ninth of the
     * display height, so a 1920-pixel display gives 213.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.email)
            TextView email;

            @BindView(R.id.date)
            TextView date;

            @BindView(R.id.payout)
            TextView payout;

            @BindView(R.id.pending)
            TextView pending;

            @BindView(R.id.success)
            ImageView success;
            @BindView(R.id.lay_card)
            RelativeLayout relativeLayout;
            @BindView(R.id.logo_img)
            ImageView imageView;

            /**
             * ButterKnife fills the seven bound fields from the row view passed in here.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        private List<RedeemRecord> items;
        private FrameLayout.LayoutParams itemLayoutParams;

        public Adapter() {
            items = new ArrayList<>();
            itemLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PNEApp.getAppDisplay().getHeight() / 9);
        }

        /**
         * Clears the adapter's own list and copies the given records into it, so later changes to
         * the caller's list don't reach the adapter. The items argument must not be null, because
         * the loop runs over it.
         */
        public void setItems(List<RedeemRecord> items) {
            this.items.clear();
            notifyDataSetChanged();
            for (RedeemRecord item : items) {
                this.items.add(item);
                notifyItemInserted(this.items.size() - 1);
                notifyItemRangeChanged(0, this.items.size());
            }
        }

        @Override
        public Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.payout_history_raw, parent, false));
        }

        @Override
        public void onBindViewHolder(Adapter.MyViewHolder holder, int position) {
            holder.relativeLayout.setLayoutParams(itemLayoutParams);

            // Type codes are compared as strings, and any type other than these three skips the
            // amount, logo and contact views.
            switch (items.get(position).getType()) {
                case "13":
                    holder.payout.setText(String.format("%s$", items.get(position).getRedeemAmount()));
                    holder.imageView.setImageResource(R.drawable.amazon_pay);
                    holder.email.setText(items.get(position).getEmail());
                    break;
                case "11":
                    holder.payout.setText(String.format("%s$", items.get(position).getRedeemAmount()));
                    holder.imageView.setImageResource(R.drawable.paypal_fo);
                    holder.email.setText(items.get(position).getEmail());
                    break;
                case "12":
                    // Type 12 amounts get the rupee sign, and the row shows the phone number
                    // instead of an email.
                    holder.payout.setText(String.format("%s\u20b9", items.get(position).getRedeemAmount()));
                    holder.imageView.setImageResource(R.drawable.paytm);
                    holder.email.setText(items.get(position).getPhoneNumber());
                    break;
            }


            holder.date.setText(formatDate(items.get(position).getCreatedDate()));
            // Status "0" shows the pending label and status "1" the success icon; any other value
            // changes neither view.
            if (items.get(position).getStatus().equals("0")) {
                holder.pending.setVisibility(View.VISIBLE);
                holder.success.setVisibility(View.GONE);
            } else if (items.get(position).getStatus().equals("1")) {
                holder.success.setVisibility(View.VISIBLE);
                holder.pending.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Builds each row from the fragment's payoutOptions by position, while the list passed to
     * super only sets the count. Both must therefore be the same list, which holds because
     * setupSpinner passes payoutOptions.
     */
    public class PayoutSpinnerAdapter extends ArrayAdapter {

        public PayoutSpinnerAdapter(Context context, List<PayoutInfo> options) {
            super(context, 0, options);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return inflateItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return inflateItemView(position, convertView, parent);
        }

        public View inflateItemView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and never reuses convertView, so the closed spinner
            // and its dropdown rows look the same.
            View row = getLayoutInflater().inflate(R.layout.item_raw_spiner, parent, false);
            TextView payoutText = row.findViewById(R.id.spinner_item_name);
            payoutText.setText(payoutOptions.get(position).getPayout());
            return row;
        }
    }

}
