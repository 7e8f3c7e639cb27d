// Stand-in for the Google Mobile Ads SDK's app open ad. The ad service is not rebuilt: a load
// answers later on the main looper, failing for a blank unit id, and a shown ad is closed by a
// viewer on the main looper right after it appears.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {

    private FullScreenContentCallback callback;

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) { }

        public void onAdFailedToLoad(LoadAdError loadAdError) { }
    }

    /**
     * Context, request and orientation are ignored here, unlike the SDK, which fetches an ad from
     * the network.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback loadCallback) {
        onMainLooper(() -> {
            if (adUnitId.trim().isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError("ad unit id is blank"));
            } else {
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.onAdFailedToShowFullScreenContent(
                    new AdError("activity is finishing or destroyed"));
            return;
        }
        callback.onAdShowedFullScreenContent();
        onMainLooper(callback::onAdDismissedFullScreenContent);
    }

    private static void onMainLooper(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
