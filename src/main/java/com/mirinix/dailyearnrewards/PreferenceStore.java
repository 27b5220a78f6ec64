/*
 * Persists the app's per-user state in one private SharedPreferences file: reward card lists and
 * the signed-up user as Gson JSON strings, and activity timestamps and credit totals as longs.
 * Every setter writes through the single editor created in the constructor and calls apply, so the
 * in-memory values change at once. Getters fall back to an empty list, null or a numeric default
 * when a key is absent. Adding credits updates the stored daily total and, when a source label is
 * given, also reports the amount to PNEApp's transaction log.
 */
package com.mirinix.dailyearnrewards;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirinix.dailyearnrewards.models.DeviceInfo;
import com.mirinix.dailyearnrewards.models.RewardItem;
import com.mirinix.dailyearnrewards.models.User;

import java.util.ArrayList;
import java.util.List;

public class PreferenceStore {

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private static String scratchCardsKey ="SCRATCH_CARDS";
    private static String lastScratchTimeKey ="LAST_SCRATCH_TIME";
    private static String lastSpinTimeKey ="LAST_SPIN_TIME";
    private static String currentUserKey ="CURRENT_USER";
    private static String lastWatchVideoTimeKey ="LAST_WATCH_VIDEO_TIME";
    private static String checkInTimeKey = "CHECK_IN_TIME";
    private static String dailyScratchesKey = "DAILY_SCRATCHES";
    private static String dailyCreditsKey = "daily_earn_credits";

    public PreferenceStore(Context context) {
        pref = context.getSharedPreferences("DailyBonus_pref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void saveScratchCards(List<RewardItem> rewardItems){
        editor.putString(scratchCardsKey, new Gson().toJson(rewardItems));
        editor.apply();
    }

    /**
     * A null list is replaced by the generated default set, so after this call the daily scratches
     * key holds a JSON array.
     */
    public void saveDailyScratches(List<RewardItem> rewardItems){
        if(rewardItems == null){
            rewardItems = defaultScratchCards();
        }
        editor.putString(dailyScratchesKey, new Gson().toJson(rewardItems));
        editor.apply();
    }

    /**
     * Builds 36 items from nine passes over the four prices. The first constructor argument is the
     * list size before the add, taken modulo 7, so it cycles 0 to 6 across the whole list rather
     * than restarting each pass. For example, the eighth item (price 30, second pass) gets 7 % 7 =
     * 0.
     */
    private List<RewardItem> defaultScratchCards(){
        List<RewardItem> items = new ArrayList<>();
        Integer[] prices = {11,20,25,30};
        for(int x = 0; x < 9; x++){
            for (Integer i : prices) {
                items.add(new RewardItem(items.size()%7, i));
            }
        }
        return items;
    }
    
    public void setLastScratchTime(Long time){
        editor.putLong(lastScratchTimeKey,time);
        editor.apply();
    }

    public void setLastSpinTime(Long time){
        editor.putLong(lastSpinTimeKey,time);
        editor.apply();
    }

    public void setLastWatchVideoTime(Long time){
        editor.putLong(lastWatchVideoTimeKey,time);
        editor.apply();
    }

    public void setCheckInTime(Long time){
        editor.putLong(checkInTimeKey,time);
        editor.apply();
    }

    public void setScratchNotiTime(Long time){
        editor.putLong("scratch_noti_time",time);
        editor.apply();
    }

    public void setSpinNotiTime(Long time){
        editor.putLong("spin_noti_time",time);
        editor.apply();
    }

    /**
     * Zero points return early, so nothing is logged. The stored daily total is read back and the
     * sum is written under the same key. Because apply updates the in-memory map at once,
     * back-to-back calls accumulate: 50 and then 1000 on a stored 0 leave 1050. A null source
     * updates the total without logging a transaction.
     */
    public void addCredits(int earnedPoints, String source){
        if(earnedPoints ==0) return;
        editor.putLong(dailyCreditsKey, getDailyCredits() + earnedPoints);
        editor.apply();
        if(source!=null) {
            PNEApp.getInstance().saveTransaction(source, earnedPoints);
        }
    }

    /**
     * Returns an empty list when nothing is stored; otherwise Gson rebuilds the list through a
     * TypeToken so the element type is kept.
     */
    public List<RewardItem> getScratchCards(){
        if(pref.getString(scratchCardsKey,null)!=null)
        return (new Gson().fromJson(pref.getString(scratchCardsKey,null), new TypeToken<List<RewardItem>>(){}.getType()));
        return new ArrayList<>();
    }

    public List<RewardItem> getDailyScratches(){
        if(pref.getString(dailyScratchesKey,null)!=null)
        return (new Gson().fromJson(pref.getString(dailyScratchesKey,null), new TypeToken<List<RewardItem>>(){}.getType()));
        return new ArrayList<>();
    }

    public Long getLastScratchTime(){
        return pref.getLong(lastScratchTimeKey, 0);
    }

    public Long getLastSpinTime(){
        return pref.getLong(lastSpinTimeKey, 0);
    }

    public Long getLastWatchVideoTime(){
        return pref.getLong(lastWatchVideoTimeKey, 0);
    }

    public Long getCheckInTime(){
        return pref.getLong(checkInTimeKey, 0);
    }

    public Long getScratchNotiTime(){
        return pref.getLong("scratch_noti_time", 0);
    }

    public Long getSpinNotiTime(){
        return pref.getLong("spin_noti_time", 0);
    }

    /**
     * Reads a separate "credits" key, not the daily total, and yields 100 when it is absent;
     * registration sends this value to the server.
     */
    public Long getCredits(){
        return pref.getLong("credits", 100);
    }

    public Long getDailyCredits(){
        return pref.getLong(dailyCreditsKey, 0);
    }

    /**
     * Gson writes a null user as the JSON literal null, which getUser then parses back to null.
     */
    public void saveUser(User user){
        editor.putString(currentUserKey,new Gson().toJson(user));
        editor.apply();
    }

    public User getUser(){
        if(pref.getString(currentUserKey,null)!=null)
            return new Gson().fromJson(pref.getString(currentUserKey,null),User.class);
        return null;
    }

    /**
     * Returns null when "user_config" is absent, which makes sign-up fall back to the system
     * ANDROID_ID.
     */
    public DeviceInfo getUserConfig(){
        if(pref.getString("user_config",null)!=null)
            return new Gson().fromJson(pref.getString("user_config",null),DeviceInfo.class);
        return null;
    }
}
