// Stand-in for a Facebook Audience Network banner: an empty view of the banner's height that shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final int height;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        height = (int) (adSize.heightDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * Fetches nothing, unlike the real banner, which loads and shows an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
