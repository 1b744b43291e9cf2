/*
 * Shows the frame assets in a grid and passes the tapped frame to EditActivity. The frame category
 * is loaded into AppConstants.assetPaths and the grid adapter is built over it. A tap stores the
 * position in AppConstants.selectedFrameIndex before starting EditActivity, which reloads the same
 * category and loads that index. An interstitial is requested at start and shown on back if
 * loaded, and a banner loads only with a network.
 */
package solution.valentinephotoframe;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AdEventListener;
import unnamed.AdRequest;
import unnamed.AppConstants;
import unnamed.FrameAdapter;
import unnamed.InterstitialAd;

public class ListFrameActivity extends AppCompatActivity {
    GridView frameGrid;
    FrameAdapter frameAdapter;
    Typeface typeface;
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_frame);
        interstitialAd = createInterstitialAd();
        loadAd();
        loadBannerAd();
        // Must run before the adapter is built, since the adapter is given AppConstants.assetPaths
        // as filled here.
        AppConstants.loadCategory("frame", this);
        typeface = AppConstants.loadTypeface(ListFrameActivity.this);

        TextView title = findViewById(R.id.tv_title);
        title.setTypeface(typeface);

        frameGrid = findViewById(R.id.list_grid);
        frameAdapter = new FrameAdapter(AppConstants.assetPaths, ListFrameActivity.this);
        frameGrid.setAdapter(frameAdapter);
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is passed, through AppConstants rather than the intent;
                // EditActivity reloads the frame list before using it.
                AppConstants.selectedFrameIndex = position;
                startActivity(new Intent(ListFrameActivity.this, EditActivity.class));
            }
        });
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_Insti));
        interstitialAd.setAdListener(new AdEventListener() {
            @Override
            public void onAdClosed() {
                // Requests the next interstitial once one is closed, so a later back press can
                // show it.
                loadAd(); // Load a new ad after closing the current one
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad() {

            }
        });
        return interstitialAd;
    }
    private void showAdIfReady() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    private void loadBannerAd() {
        com.google.android.gms.ads.AdView adView = findViewById(R.id.adView);

        // Without an active network, the banner is hidden and no request is made.
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the interstitial is shown if it has loaded.
        super.onBackPressed();
        showAdIfReady();
    }
}
