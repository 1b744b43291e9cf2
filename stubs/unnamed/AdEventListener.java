// Stand-in for the ad SDK's listener of interstitial events.
package unnamed;

public interface AdEventListener {
    void onAdClosed();

    void onAdLoaded();

    void onAdFailedToLoad();
}
