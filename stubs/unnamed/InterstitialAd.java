// Stand-in for the ad SDK's full-screen interstitial. It reaches no network: loadAd marks the ad
// loaded at once, and show logs that it is shown and closes it straight away.
package unnamed;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and calls back synchronously, unlike the SDK's network load.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "shown: " + adUnitId);
        loaded = false;
        listener.onAdClosed();
    }
}
