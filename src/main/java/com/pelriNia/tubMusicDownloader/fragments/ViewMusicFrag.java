/*
 * Lists the audio files in the device's Downloads folder whose names end in "tubedownloader.mp3"
 * and hands a tapped one to the host activity for playback. onCreateView inflates the layout,
 * starts a rectangle ad and binds a RecyclerView to an adapter over viewMusicModelArrayList.
 * onResume then empties that list, rescans the folder through getVideosFromStorage, sorts the
 * entries by title and notifies the adapter. Taps come back through onPlayClicked, which passes
 * the whole list and the tapped position to MusicDownloader_MainActivity. The ad view lives from
 * onCreateView until onDestroyView destroys it.
 */
package com.pelriNia.tubMusicDownloader.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.pelriNia.tubMusicDownloader.R;
import com.pelriNia.tubMusicDownloader.activites.MusicDownloader_MainActivity;
import com.pelriNia.tubMusicDownloader.adapters.ViewMusicAdapter;
import com.pelriNia.tubMusicDownloader.model.ViewMusicModel;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

import org.apache.commons.text.StringEscapeUtils;

public class ViewMusicFrag extends Fragment implements ViewMusicAdapter.OnVideoListener {




    RecyclerView rv;


    ArrayList<ViewMusicModel> viewMusicModelArrayList;
    ViewMusicAdapter viewMusicAdapter;


    private NativeAd nativeAd;
    private AdView adView;
    /**
     * Log tag used only for ad load errors.
     */
    private String TAG = "sufi";

    RelativeLayout BannerLayout2;


    private RequestQueue mQueue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.content_show_downloadedfragmnet, container, false);

        // The inflated layout must contain native_ad_container, because loadAds adds the ad view
        // to it without a null check.
        loadAds(rootView);


        rv = rootView.findViewById(R.id.RVFiles);
        viewMusicModelArrayList = new ArrayList<>();

        // The adapter gets the list field and this fragment as its click listener; the list starts
        // empty and is filled in onResume, which runs after the view is created.
        viewMusicAdapter = new ViewMusicAdapter(viewMusicModelArrayList, getContext(), this);
        rv.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(viewMusicAdapter);

        return rootView;
    }

    private void loadAds(View view) {


        // A new AdView is built on each onCreateView; the one held in adView is the one
        // onDestroyView destroys.
        adView = new AdView(getActivity(), getString(R.string.facebook_rectangualr_ad), AdSize.RECTANGLE_HEIGHT_250);


// Find the Ad Container
        LinearLayout adContainer = view.findViewById(R.id.native_ad_container);

// Add the ad view to the layout
        adContainer.addView(adView);

// Create a load config for an ad


        AdListener listener = new AdListener() {
            // Load failures are only logged under TAG; the ad container stays in the layout either
            // way.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };


        // Attaches the listener to this load and starts the request; its outcome arrives in the
        // callbacks above.
        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(listener).build();

// Load an ad with the new config
        adView.loadAd(loadAdConfig);

    }


    @Override
    public void onDestroyView() {
        // Releases the ad made in loadAds before the view hierarchy goes away.
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        // The scan appends to the list, so clearing first keeps a return to this fragment from
        // listing each file twice.
        viewMusicModelArrayList.clear();
        getVideosFromStorage();
        viewMusicAdapter.notifyDataSetChanged();
        super.onResume();

    }

    private void getVideosFromStorage() {


        // Targets the public Downloads folder on external storage; mkdir's result is not checked,
        // so the isDirectory test below decides whether anything is scanned.
        File RootPath = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);

        if (!RootPath.exists()) {
            // Make it, if it doesn't exist
            RootPath.mkdir();
        }

        Log.d("iaminm", "RootPath:" + RootPath.getAbsolutePath());
        // When the path is not a directory nothing is added, and the list stays empty after the
        // clear in onResume.
        if (RootPath.isDirectory()) {
            File[] FilesArray = RootPath.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The match ignores case and looks only at the end of the name, so
                    // "Song_TubeDownloader.MP3" is listed and "song.mp3" is not.
                    return name.toLowerCase().endsWith("tubedownloader.mp3");
                }
            });
            // listFiles gives null when the folder can't be read, as without the storage permission.
            if (FilesArray == null) {
                return;
            }
            Log.d("iaminm", "Size: " + FilesArray.length);
            for (int i = 0; i < FilesArray.length; i++) {

                // size in KB, formatted as MB
                Float size = Float.valueOf(FilesArray[i].length() / (1024));

                // The formatted size is only written to the log; the model below keeps just the
                // name and the file Uri.
                String Formatted = String.format("%.2f", size.doubleValue() / 1024.0);


                Log.d("iaminm", "FileName:" + FilesArray[i].getName());
                Log.d("iaminm", "FileSize:" + Formatted + " MB");
                Log.d("iaminm", "FilePath:" + FilesArray[i].getAbsolutePath());

                // Java escape sequences in the file name, such as a backslash followed by n, are
                // turned into the characters they stand for before the name becomes the title.
                viewMusicModelArrayList.add(new ViewMusicModel(StringEscapeUtils.unescapeJava(FilesArray[i].getName()), Uri.fromFile(FilesArray[i])));
                Log.d("FilesThis", "Name " + FilesArray[i].getName());
            }


            // String.compareTo orders by character code, so titles starting with a capital come
            // before lowercase ones, e.g. "Zed" before "abc".
            Collections.sort(viewMusicModelArrayList, new Comparator<ViewMusicModel>() {
                @Override
                public int compare(final ViewMusicModel object1, final ViewMusicModel object2) {
                    return object1.Title.compareTo(object2.Title);
                }
            });

            // onResume notifies the adapter again right after this returns.
            viewMusicAdapter.notifyDataSetChanged();


        }
    }


    /**
     * Needs the fragment attached to a MusicDownloader_MainActivity: requireNonNull throws when
     * there is no activity, and the cast fails for any other host.
     */
    @Override
    public void onPlayClicked(int position) {

        ((MusicDownloader_MainActivity) Objects.requireNonNull(getActivity())).setSongData(viewMusicModelArrayList, position);
    }


}
