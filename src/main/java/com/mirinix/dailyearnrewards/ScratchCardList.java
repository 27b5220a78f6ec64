/*
 * Lists the user's stored scratch cards and tops the list up over time. LoadCardsTask reads the
 * saved cards in the background, clears the daily pool on a new day and moves three pool cards per
 * elapsed hour into the list, capped at 36; onPostExecute then builds the list or shows the wait
 * dialog. The RecyclerView pages in five cards at a time through Paginate when more than one full
 * page exists. Tapping a card starts ScrachCard with request code 1, and a revealed result removes
 * that card, saves the rest and may request an interstitial. The adapter holds a leading run of
 * scratchCards in the same order, so one position indexes both.
 */
package com.mirinix.dailyearnrewards;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.mirinix.dailyearnrewards.models.RewardItem;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ScratchCardList extends AppCompatActivity implements Paginate.Callbacks {
    @BindView(R.id.scratch_list)
    RecyclerView recyclerView;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.credits_text)
    TextView creditsTextView;
    private List<RewardItem> scratchCards;
    private InterstitialAd interstitialAd;
    private Adapter cardAdapter;
    private Handler handler;
    /**
     * Page size for the first slice and for each later Paginate load.
     */
    private int cardsPerPage = 5;
    private boolean loading = false;
    /**
     * pageIndex counts the pages loaded after the first; hasLoadedAllItems stops paging when it
     * reaches pageCount.
     */
    private int pageIndex = 0;
    private int pageCount = 0;
    private Paginate pagerHelper;
    /**
     * Posted by onLoadMore after a two-second delay; clearing loading lets Paginate ask for the
     * next page.
     */
    private Runnable loadNextPageTask = new Runnable() {
        @Override
        public void run() {
            pageIndex++;
            cardAdapter.addCards(getCurrentPageCards());
            loading = false;
        }
    };
    /**
     * Card artwork; each card's image index must fall in 0 to 6 to pick one of these seven
     * drawables.
     */
    private int[] cardImages = {R.drawable.scrh_1, R.drawable.scrh_2, R.drawable.scrh_3, R.drawable.scrh_4, R.drawable.scrh_5,
            R.drawable.scrh_6, R.drawable.scrh_7};


    /**
     * Moves up to three cards per hour from the daily pool into the saved list. With 33 cards
     * stored and hours = 2, cardCount starts at 6 but the cap of 36 cuts it to 3, so pool items 0
     * to 2 move. Returns without saving or touching the last scratch time when the pool is empty
     * or the list already holds 36.
     */
    private void addCardsForHours(long hours) {
        List<RewardItem> rewardItems = PNEApp.getUserPrefs().getDailyScratches();

        if (rewardItems.size() == 0) {
            return;
        }

        int maxCards = 36;

        if (scratchCards.size() == maxCards) {
            return;
        }
        //don't allow to show scratch card more than 36
        int cardCount = (int) (3 * hours);
        if ((maxCards - scratchCards.size()) < cardCount) {
            cardCount = maxCards - scratchCards.size();
        }
        List<RewardItem> rewardItemList = new ArrayList<>();
        // Only the first cardCount pool items move; a smaller pool moves all it has.
        for (int i = 0; i < cardCount; i++) {
            if (i < rewardItems.size())
                scratchCards.add(rewardItems.get(i));
        }

        // Cards past the moved count stay in the pool. If the pool held fewer than cardCount, it is
        // saved empty.
        for (int i = cardCount; i < rewardItems.size(); i++) {
            if (i < rewardItems.size())
                rewardItemList.add(rewardItems.get(i));
        }
        PNEApp.getUserPrefs().saveDailyScratches(rewardItemList);
        PNEApp.getUserPrefs().saveScratchCards(scratchCards);
        // Stamping the server time makes later loads count elapsed hours from this top-up.
        PNEApp.getUserPrefs().setLastScratchTime(PNEApp.getServerTime());
    }

    /**
     * Only creates the ad and its listener; nothing is requested until showInterstitial calls
     * loadAd.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.interstial_ad));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad shows as soon as it loads. Resetting the reveal count restarts the
                // two-reveal count used in onActivityResult.
                interstitialAd.show();
                PNEApp.setRevealCount(0);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void showWaitDialog() {
        AlertDialog.Builder builder;
        // From API 22 up, the dialog uses the light device-default alert theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        // Not cancelable, and OK finishes the activity, so the user leaves this screen through
        // that button.
        builder.setMessage("You will get your next scratch cards after hour")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    private void showInterstitial() {
        // A load is requested only when no ad is ready; the ad is then shown from onAdLoaded.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Next slice of five after the cards already shown: with ten shown it covers indices 10 to 14,
     * cut short at the end of the list. Counting shown cards keeps a removed card from shifting it.
     */
    private List<RewardItem> getCurrentPageCards() {
        List<RewardItem> items = new ArrayList<>();
        int initPos = cardAdapter.getItemCount();
        for (int i = 0; i < cardsPerPage; i++) {
            if (i + initPos >= scratchCards.size()) {
                break;
            }
            items.add(scratchCards.get(i + initPos));
        }
        return items;
    }

    public void removeCard(int position) {
        // Positions at or beyond the adapter's row count are ignored.
        if (position < cardAdapter.getItemCount()) {
            scratchCards.remove(scratchCards.get(position));
            cardAdapter.removeItem(position);
            // Removing the last card shows the wait dialog, which ends the screen on OK.
            if (scratchCards.size() == 0) {
                showWaitDialog();
            }
            //always save rest of the cards it could be 0 or more
            PNEApp.getUserPrefs().saveScratchCards(scratchCards);
        }
    }

    public void updateCredits() {
        creditsTextView.setText(String.valueOf(PNEApp.getUserPrefs().getDailyCredits()));
    }

    /**
     * Rebuilds the list from scratchCards. Any previous Paginate and pending page task are dropped
     * first, so a delayed load cannot add cards to the new adapter or advance pageIndex. pageCount
     * counts whole pages: 12 cards give 2, so five show now and two loads add items 5 to 9 and
     * then 10 and 11; 9 cards give 1 and all show at once.
     */
    protected void setupList() {
        if (pagerHelper != null) {
            pagerHelper.unbind();
        }

        handler.removeCallbacks(loadNextPageTask);
        loading = false;
        pageIndex = 0;
        pageCount = scratchCards.size() / cardsPerPage;

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cardAdapter = new Adapter();
        recyclerView.setAdapter(cardAdapter);

        if (pageCount > 1) {
            cardAdapter.addCards(getCurrentPageCards());
            // Threshold 1 asks for more when the list is within one row of its end; the loading
            // row spans a single column.
            pagerHelper = Paginate.with(recyclerView, this)
                    .setLoadingTriggerThreshold(1)
                    .addLoadingListItem(true)
                    .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                        @Override
                        public int getSpanSize() {
                            return 1;
                        }
                    })
                    .build();
        } else {
            cardAdapter.addCards(scratchCards);
        }
    }

    @Override
    public synchronized void onLoadMore() {
        // Paginate can call this repeatedly while scrolling; the loading flag lets only one
        // delayed page load be pending.
        if (isLoading() || hasLoadedAllItems()) return;

        loading = true;
        //call local next page task
        handler.postDelayed(loadNextPageTask, 2000);
    }

    @Override
    public synchronized boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        // pageIndex rises by one per load from 0, so with pageCount 2 exactly two loads run after
        // the first page.
        return pageIndex == pageCount;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the launch in bindCard; credits are refreshed only for this
        // result.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                boolean isRevealed = data.getBooleanExtra("is_revealed", false);
                if (isRevealed) {
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        // The position returned by ScrachCard is the one captured when the tapped
                        // row was bound.
                        removeCard(position);
                    }
                    // With more than 10 cards left, an ad is requested only after at least two
                    // reveals since the last loaded ad; with 10 or fewer, after every reveal.
                    if (scratchCards.size() > 10) {
                        if (PNEApp.getRevealCount() >= 2) {
                            showInterstitial();
                        }
                    } else {
                        showInterstitial();
                    }
                }
            }
            update();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scratch_cards_list);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        creditsTextView = findViewById(R.id.credits_text);
        TextView txt = findViewById(R.id.title_text);
        txt.setText("Scratch and Win");
        creditsTextView.setText(String.valueOf(PNEApp.getUserPrefs().getDailyCredits()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        updateCredits();
        handler = new Handler();
        // Cards are read and topped up off the UI thread; the list is built in onPostExecute.
        new LoadCardsTask().execute();
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void update() {
        updateCredits();
    }

    public class Adapter extends RecyclerView.Adapter {
        private List<RewardItem> cards = new ArrayList<>();
        private RelativeLayout.LayoutParams cardParams;
        private RelativeLayout.LayoutParams firstCardParams;
        /**
         * LayoutParams margins are in pixels.
         */
        private int margin = 15;

        public Adapter() {
            // Card height is the display width divided by 2.1, so a 1080-pixel-wide display gives
            // 514-pixel cards.
            cardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (PNEApp.getAppDisplay().getWidth() / 2.1));
            cardParams.setMargins(margin, 0, margin, margin);
            firstCardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (PNEApp.getAppDisplay().getWidth() / 2.1));
            // Only the first card gets a top margin, so the gap above the list matches the gap
            // between cards.
            firstCardParams.setMargins(margin, margin, margin, margin);
        }

        public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.scratch_raw_1, parent, false));
        }

        public void removeItem(int position) {
            cards.remove(position);
            notifyItemRemoved(position);
            // Rebinding the rows after the removed one refreshes the positions captured by their
            // click listeners.
            notifyItemRangeChanged(position, cards.size());
        }

        public void bindCard(final MyViewHolder viewHolder, final int position) {
            if (position == 0) {
                viewHolder.cardView.setLayoutParams(firstCardParams);
            } else {
                viewHolder.cardView.setLayoutParams(cardParams);
            }
            viewHolder.imageView.setImageResource(cardImages[cards.get(position).getImageIndex()]);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the bound position and the card as JSON; ScrachCard returns that
                    // position with is_revealed.
                    startActivityForResult(new Intent(ScratchCardList.this, ScrachCard.class)
                                    .putExtra("position", position)
                                    .putExtra("scratch", new Gson().toJson(cards.get(position))),
                            1);
                }
            });
        }

        public void addCards(List<RewardItem> rewardItems) {
            notifyDataSetChanged();
            for (RewardItem item : rewardItems) {
                cards.add(item);
                notifyItemInserted(cards.size() - 1);
                notifyItemRangeChanged(0, cards.size());
            }
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCard((MyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.card)
            CardView cardView;
            @BindView(R.id.img)
            ImageView imageView;

            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public class LoadCardsTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Runs from doInBackground. Returns false without topping up when the server time is
         * earlier than the last stored scratch time; onLoadFinished treats both results alike.
         */
        protected Boolean loadCards(Void... params) {
            scratchCards = PNEApp.getUserPrefs().getScratchCards();

            long last = PNEApp.getUserPrefs().getLastScratchTime();
            //check for server time change do nothing
            if (PNEApp.getServerTime() < last) {
                return false;
            }

            //check for new day
            if (PNEApp.isNewDay(last)) {
                // A new day empties the daily pool; unless this is the first use, last then
                // becomes the value PNEApp.parseDate gives for the current server time.
                PNEApp.getUserPrefs().saveDailyScratches(null);

                if (last != 0) {
                    // On a ParseException, last keeps its old value.
                    try {
                        last = PNEApp.parseDate(PNEApp.getServerTime());
                        PNEApp.getUserPrefs().setLastScratchTime(last);
                    } catch (ParseException e) {
                    }
                }
            }

            //if use user first time just load 3 Cards
            if (last == 0 && scratchCards.size() == 0) {
                addCardsForHours(1);
            } else if (PNEApp.getServerTime() > last) {
                // Whole hours elapsed: 7300 seconds gives 2, so six cards move, and less than an
                // hour adds none.
                long diff = (PNEApp.getServerTime() - last) / 3600;
                if (diff >= 1) {
                    addCardsForHours(diff);
                }
            }

            return true;
        }

        protected void onLoadFinished(Boolean result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);
            // Reloaded from preferences because addCardsForHours saved the updated list there.
            scratchCards = PNEApp.getUserPrefs().getScratchCards();
            // A null list leaves the screen with only the progress bar hidden.
            if (scratchCards != null) {
                if (scratchCards.size() != 0) {
                    setupList();
                } else {
                    showWaitDialog();
                }
            }

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return loadCards(params);
        }

        protected void onPostExecute(Boolean result) {
            onLoadFinished(result);
        }
    }

}
