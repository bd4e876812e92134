/*
 * Runs a splash screen that loads a full-screen interstitial ad, sets up the NewPipe extractor,
 * and resets a set of public static settings that any class can read. A 4-second countdown shows a
 * spinner and then swaps it for an enter button. Tapping the button shows the ad if it has loaded;
 * the main screen then opens only once the ad is dismissed. If the ad is not ready, the tap opens
 * the main screen at once. Each path to the main screen finishes this activity, and the ad is
 * destroyed in onDestroy.
 */
package com.pelriNia.tubMusicDownloader.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.pelriNia.tubMusicDownloader.R;
import com.pelriNia.tubMusicDownloader.asynctask.DownloaderImpl;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.Localization;

public class MusicDownloader_SplashAdActivity extends AppCompatActivity {

    public static String ImgUrl,admob_App_id, admob_banner_ad, admob_interstitial_ad ,countryCodeValue,APIUrl;
    public static String AppUrl,YesButton,NoButton;
    public static int Inter_is_onCreate,AlertActivation;
    private String TAG = "SplashAd";
    SpinKitView spinKitView;



    private InterstitialAd interstitialAd;

    Button btn_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_splash_ad__playplaytwo);
        // The ad placement id comes from a string resource, and this same instance is the one
        // released in onDestroy.
        interstitialAd = new InterstitialAd(MusicDownloader_SplashAdActivity.this, getString(R.string.facebook_intertitail_splash));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Fb failed :: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "onAdLoaded: ");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            // This is the only way to reach the main screen once the ad has been shown, because
            // the enter button hands control to the ad and does not navigate itself.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                Intent intent = new Intent(MusicDownloader_SplashAdActivity.this, MusicDownloader_MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        };


        // The listener is attached through the load config, so the error, load and dismiss
        // callbacks above all come from this load.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());
        interstitialAd.loadAd();

        // Used only to read the network country ISO code into countryCodeValue below.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // NewPipe must be initialised before any extractor call; this registers the downloader
        // from getDownloader together with language "en" and country "usa".
        NewPipe.init(getDownloader(), new Localization("en","usa"));
        // These shared statics are reset every time this screen is created, so values from an
        // earlier launch in the same process do not carry over. The country code is read anew.
        admob_App_id = "";
        admob_banner_ad = "";
        admob_interstitial_ad = "";
        Inter_is_onCreate = 0 ;
        ImgUrl="";
        AlertActivation=0;
        AppUrl = "http";
        YesButton = "";
        NoButton = "";
        countryCodeValue = tm.getNetworkCountryIso();
        APIUrl = "";


        btn_enter = findViewById(R.id.btn_enter);
        spinKitView = findViewById(R.id.spin_kit);

        // Runs for 4000 ms and ticks every 800 ms, but the ticks do nothing, so only the finish
        // matters: after about 4 seconds the button appears and the spinner is set to GONE, which
        // also frees its layout space.
        new CountDownTimer(4000, 800) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                btn_enter.setVisibility(View.VISIBLE);
                spinKitView.setVisibility(View.GONE);

            }
        }.start();


        btn_enter.setOnClickListener(view -> {

            // The result depends on load state. Ad still loading or failed: go straight to the
            // main screen. Ad loaded: show it and leave navigation to onInterstitialDismissed.
            if (interstitialAd.isAdLoaded()){
                interstitialAd.show();
            }else {
                Intent intent = new Intent(MusicDownloader_SplashAdActivity.this,MusicDownloader_MainActivity.class);
                startActivity(intent);
                finish();
            }

        });

     }

    @Override
    protected void onDestroy() {
        // The ad is released before the superclass teardown, and this happens whether or not the
        // ad was ever shown.
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Supplies the Downloader that NewPipe.init registers in onCreate.
     */
    public Downloader getDownloader() {
        return DownloaderImpl.init(null);
    }

    }
