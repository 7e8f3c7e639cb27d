/*
 * Loads and shows an AdMob app-open ad for a Unity game, and reports each stage to Unity as a
 * numeric string code. The public entry points frechAd and showAdIfAvailable move onto the
 * activity's UI thread before doing any work. They share three pieces of state: the cached
 * appOpenAd, its loadTime and the isShowingAd flag. A load stores the ad and its time, a show
 * needs an ad less than four hours old, and dismissal clears the ad and requests a new one.
 * setAdUnitId must be called first, or every load is skipped with an error log.
 */
package sd.sdk.sdopenads;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.player.UnityPlayer;

import java.util.Date;

public class AdOpenManager {

    /**
     * Codes sent to Unity over the ad's life: request, loaded, load failed, will show, shown, show
     * failed, closed.
     */
    private final static String AdOpen_Request = "1000";
    private final static String AdOpen_Loaded = "1001";
    private final static String AdOpen_LoadFailed = "1002";
    private final static String AdOpen_WillShow = "1003";
    private final static String AdOpen_Show = "1004";
    private final static String AdOpen_ShowFail = "1005";
    private final static String AdOpen_Close = "1006";

    private static final String LOG_TAG = "[SD] AppOpenManager";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Epoch milliseconds of the last successful load; while it is zero, the age is huge, so
     * freshness checks fail before any load.
     */
    private long loadTime = 0;
    private Activity activity;
    private Application application;
    /**
     * Set only when full-screen content actually appears and cleared on dismissal, so a second
     * show is refused while one is on screen.
     */
    private boolean isShowingAd;
    private String adUnitId;

    public AdOpenManager(Activity activity) {
        this.activity = activity;
        this.application = activity.getApplication();
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }

    public void frechAd(){
        if (activity == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                doFrechAd();
            }
        });
    }

    private void doFrechAd() {

        // A cached ad still under four hours old makes a reload pointless, so no request or
        // message is sent.
        if (isAdAvailable()) {
            return;
        }

        if (adUnitId == null) {
            Log.e(LOG_TAG, "adUnitId is empty!");
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                        /**
                         * Called when an app open ad has loaded.
                         *
                         * @param ad the loaded app open ad.
                         */
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            Log.d(LOG_TAG, "load!");
                            loadTime = (new Date()).getTime();

                            sendUnityMessage(AdOpen_Loaded);
                        }

                        /**
                         * Called when an app open ad has failed to load.
                         *
                         * @param loadAdError the error.
                         */
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(LOG_TAG, "load failed:" + loadAdError.getMessage());
                            sendUnityMessage(AdOpen_LoadFailed);
                        }
                    };

        // Request an ad.
        Log.d(LOG_TAG, "req open ad!");
        // Sent before the load starts, so Unity always sees 1000 before 1001 or 1002.
        sendUnityMessage(AdOpen_Request);
        AppOpenAd.load(application, adUnitId, getAdRequest(),
                1, loadCallback);

    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {

        if (activity == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                doShowAdIfAvailable();
            }
        });
    }

    public void doShowAdIfAvailable() {

        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Log.d(LOG_TAG, "isShowing!");
            return;
        }

        // No ad loaded yet, nothing to show.
        if (appOpenAd == null) {
            Log.d(LOG_TAG, "no ad for show!");
            return;
        }

        // For example, an ad loaded five hours ago has an age of 18,000,000 ms, which is not below
        // 14,400,000, so it is not shown; a new load starts instead and this call shows nothing.
        if (!wasLoadTimeLessThanNHoursAgo(4)) {
            Log.d(LOG_TAG, "load time more than 4 hour!");
            // The stale ad still sits in appOpenAd, but isAdAvailable rejects it by age, so this
            // reload really runs.
            frechAd();
            return;
        }

        Log.d(LOG_TAG, "ad will show!");
        sendUnityMessage(AdOpen_WillShow);

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                        Log.d(LOG_TAG, "show");
                        sendUnityMessage(AdOpen_Show);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The ad is cleared before frechAd so that isAdAvailable returns false and
                        // the reload is not skipped.
                        appOpenAd = null;
                        isShowingAd = false;

                        Log.d(LOG_TAG, "dismissed");
                        sendUnityMessage(AdOpen_Close);


                        frechAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // The unusable ad is dropped so the next refresh loads a new one.
                        appOpenAd = null;
                        Log.d(LOG_TAG, "fail to show");
                        sendUnityMessage(AdOpen_ShowFail);
                    }
                };

        // The callback is attached before show so the show, dismiss and fail events reach this
        // manager.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(activity);
    }

    /**
     * Request an ad.
     */
    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // For example, an ad loaded two hours ago gives 7,200,000 ms, which is below 4 × 3,600,000
        // = 14,400,000, so the result is true.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // Uses the same four-hour limit as doShowAdIfAvailable, so an ad counted as available here
        // also passes the show check.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private void sendUnityMessage(String message) {
        // Calls the OnAdOpenCallback method on the Unity GameObject named AdCanvas, passing the
        // code string.
        UnityPlayer.UnitySendMessage("AdCanvas", "OnAdOpenCallback", message);
    }
}
