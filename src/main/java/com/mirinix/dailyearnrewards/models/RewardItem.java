/*
 * Holds a reward's image index, fixed when the item is built, and its credit amount, which
 * setCredits can change later.
 */
package com.mirinix.dailyearnrewards.models;

public class RewardItem {

    private int imageIndex;

    private int credits;

    public RewardItem(int imageIndex, int credits) {
        this.imageIndex = imageIndex;
        this.credits = credits;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }
}
