/*
 * Runs the app's main screen: a fragment area, a navigation drawer, and a sliding-up player panel
 * that plays either search results or local files through one shared MediaPlayer. Fragments hand
 * in a list and position through one of the two setSongData overloads, which set index, the list
 * field and currentlyPlaying; the prev/next buttons and the completion listener then move index
 * through that list. Search entries with a watch link go through playMusic, which resolves a
 * stream either with ExtractUrlTask or by loading the page in a WebView and catching its audio
 * request, and both routes end in startMusic. A polling thread mirrors the playback position onto
 * the seek bar, and the back button collapses the panel, closes the drawer, or shows a rate or
 * exit dialog chosen from counters kept in shared preferences.
 */
package com.pelriNia.tubMusicDownloader.activites;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.RequestQueue;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.DialogOnAnyDeniedMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.pelriNia.tubMusicDownloader.MyWorkerNotificaion;
import com.pelriNia.tubMusicDownloader.R;
import com.pelriNia.tubMusicDownloader.asynctask.ExtractUrlTask;
import com.pelriNia.tubMusicDownloader.fragments.MusicSearchFrag;
import com.pelriNia.tubMusicDownloader.fragments.ViewMusicFrag;
import com.pelriNia.tubMusicDownloader.model.NewAppInstallModel;
import com.pelriNia.tubMusicDownloader.model.SearchMusicModel;
import com.pelriNia.tubMusicDownloader.model.ViewMusicModel;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.schabi.newpipe.extractor.stream.AudioStream;

/**
 * The activity is its own click listener for the six panel controls and its own drawer item
 * listener. The single MediaPlayer is created in initViews, reused for every track through reset,
 * and released in onDestroy.
 */
public class MusicDownloader_MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Preferences file holding the back-press counter under "idName" and the rated flag under
     * "idrate", read by loadData and written by saveData and UserRated.
     */
    public static final String MY_PREFS_NAME = "sharedPr";
    /**
     * Store page for this package, filled in onCreate from getPackageName and used by the drawer's
     * more-apps, rate and share items.
     */
    public static String APP_URL = "";
    /**
     * Set to 0 by loadPage and to 1 once shouldInterceptRequest has captured an audio stream;
     * onLoadResource reads it to tear down the WebView.
     */
    public int streamFound;
    public Boolean isVideoFound;
    public String Title;
    /**
     * Local file list from the most recent setSongData(list, position) call; the storage prev/next
     * methods and the completion listener index into it.
     */
    ArrayList<ViewMusicModel> viewMusicModelArrayList;
    /**
     * A new WebView is created for each playMusic call that takes the page-loading route, and
     * loadPage then drives it.
     */
    private WebView pageWebView;
    /**
     * Playback source: empty before the first track, "fromUrl" after setSongData(position, list)
     * and "fromStorage" after setSongData(list, position). It selects which prev/next pair runs,
     * whether a finished track auto-advances, and whether download is offered.
     */
    String currentlyPlaying = "";

    /**
     * Set to this activity in onCreate; the WebView and the toasts inside WebViewClient callbacks
     * use it.
     */
    Context ctx;
    public SlidingUpPanelLayout slidingUpPanelLayout;
    RelativeLayout BannerLayout2;

    /**
     * Filled in playMusic from HttpsURLConnection just before a page load starts.
     */
    public SSLSocketFactory defaultSSLSF;

    /**
     * Redraws the seek bar and both time labels from the player when a message arrives. The
     * remaining label is totaltime minus the position with a leading minus: at 200000 ms total and
     * 65000 ms played it shows "-2:15".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int currentPosition = mediaPlayer.getCurrentPosition();
            SPSeekBar.setProgress(currentPosition);
            SPStartTime.setText(createTimeLabel(mediaPlayer.getCurrentPosition()));
            String time = createTimeLabel(totaltime - mediaPlayer.getCurrentPosition());
            SPRemainingTime.setText("-" + time);
        }
    };

    /**
     * Position of the current track in whichever list currentlyPlaying selects; it is -1 until the
     * first setSongData call, and PlayNextFromStorage does nothing while it stays -1.
     */
    int index = -1;
    String permission = "";
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    Toolbar toolbar;

    /**
     * Counts download taps in this activity instance; onDestroy resets it to 0.
     */
    public int download_clic = 0;

    ImageView SPArrow;
    ImageView SPPlay;
    ImageView SPDownloadBtn;
    TextView SPTitle;
    ImageView SPPoster;
    ImageView SPPrev;
    ImageView SPNext;
    SeekBar SPSeekBar;
    TextView SPRemainingTime;
    TextView SPStartTime;
    ProgressBar SPProgressBar;
    MediaPlayer mediaPlayer;
    /**
     * Duration in milliseconds of the last prepared track, set next to every SPSeekBar.setMax call
     * so the seek bar range and this value match.
     */
    public int totaltime = 0;
    /**
     * Search results from the most recent setSongData(position, list) call; URL prev/next and the
     * download button index into it.
     */
    private ArrayList<SearchMusicModel> searchMusicModelArrayList;
    private RequestQueue mQueue;
    /**
     * The latest seek-bar polling thread. startSeekBarThread replaces the reference each time, and
     * a drag on the seek bar interrupts whichever thread it holds.
     */
    Thread thread;
    /**
     * Shown by setSongData for search results and dismissed by startMusic once the stream is
     * prepared or its data source fails.
     */
    ProgressDialog progressDialog;
    /**
     * Exit dialog built on first use by initads and reused by showAdsNative afterwards.
     */
    public Dialog mDialog;

    //ad memb
    private AdView adView;

    public Dialog dialogRating;

    /**
     * The node and its listener are kept as a pair so onDestroy can detach the listener from the
     * same node it was added to.
     */
    private DatabaseReference updateReference;
    private ValueEventListener updateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Dexter reports the permission result later through its listener, so the rest of onCreate
        // runs whether or not storage access is granted.
        getPermissions();
        ctx = this;
        APP_URL = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // initViews must run first: it finds the sliding panel and creates the MediaPlayer that
        // initSlidingPanelViews and the listeners below use.
        initViews();
        initSlidingPanelViews();
        progressDialog = new ProgressDialog(this, R.style.App_Dialog);
        progressDialog.setMessage("Loading...");

        // The search fragment fills fragmentMain at start; the options menu later swaps in the
        // files fragment on top of it.
        setFragment(new MusicSearchFrag());

        slidingPanelListener();

        // The notification worker runs every 3 days and only while a network is connected.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                MyWorkerNotificaion.class, 3, TimeUnit.DAYS)
                .addTag("musicappsufi")
                .setConstraints(constraints)
                .build();
        // With the KEEP policy an existing job named "musicappsufi" is left as it is, so each new
        // launch neither resets its schedule nor adds a second copy.
        WorkManager.getInstance().enqueueUniquePeriodicWork("musicappsufi", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    private void slidingPanelListener() {
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // The icon follows the panel's current state: down arrow when expanded, up arrow
                // when collapsed; ANCHORED, DRAGGING and HIDDEN leave the icon unchanged.
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    SPArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                } else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    SPArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                }
            }
        });
    }

    /**
     * Starts a loop that posts the player's position to the UI every 50 ms while it plays. The
     * loop ends by itself once playback pauses or completes, so every start, resume and seek-bar
     * release calls this again to get a new thread.
     */
    public void startSeekBarThread() {
        thread = new Thread() {
            @Override
            public void run() {
                // The condition is checked again on every tick, so a pause ends the thread after
                // at most one more sleep.
                while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    try {

                        // 50 ms between ticks gives about twenty seek-bar updates a second.
                        Thread.sleep(50);

                        // Views may only be touched on the UI thread, so each tick posts its
                        // update there. An update that runs after onDestroy released the player
                        // does nothing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaPlayer == null) {
                                    return;
                                }
                                int currentPosition = mediaPlayer.getCurrentPosition();
                                int totalPosition = mediaPlayer.getDuration();
                                SPSeekBar.setProgress(currentPosition);
                                SPStartTime.setText(createTimeLabel(currentPosition));
                                // Unlike the handler, this label has no minus sign. Example:
                                // 180000 ms duration at 45000 ms gives 135000 ms, shown as "2:15".
                                SPRemainingTime.setText(createTimeLabel(totalPosition - currentPosition));
                            }
                        });
                    } catch (InterruptedException e) {
                        // An interrupt from onStartTrackingTouch lands here during the sleep, and
                        // the break ends the loop so the dragged thumb is not overwritten.
                        Log.d("iaminm", "run: " + e.toString());
                        break;
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * The replace is committed without a back-stack entry, so back does not return to whatever
     * fragment was there before.
     */
    private void setFragment(Fragment toLoad) {
        FragmentManager fmanager = getSupportFragmentManager();
        FragmentTransaction ftransaction = fmanager.beginTransaction();

        ftransaction.replace(R.id.fragmentMain, toLoad);
        ftransaction.commit();
    }

    private void initSlidingPanelViews() {
        // Only the dragView area starts a drag of the panel; touches elsewhere in the panel go to
        // its controls.
        slidingUpPanelLayout.setDragView(R.id.dragView);

        SPDownloadBtn = findViewById(R.id.SlidingDownload);
        SPArrow = findViewById(R.id.SlidingArrow);
        SPTitle = findViewById(R.id.SlidingTitle);
        SPPlay = findViewById(R.id.SlidingPlay);
        SPPrev = findViewById(R.id.SlidingPrev);
        SPNext = findViewById(R.id.SlidingNext);
        SPProgressBar = findViewById(R.id.SlidingProgressBar);
        SPSeekBar = findViewById(R.id.SlidingSeekbar);
        SPRemainingTime = findViewById(R.id.SlidingRemainingTime);
        SPStartTime = findViewById(R.id.SlidingStartingTime);

        // All six controls share the activity's onClick, which switches on the view id.
        SPTitle.setOnClickListener(this);
        SPArrow.setOnClickListener(this);
        SPPlay.setOnClickListener(this);
        SPDownloadBtn.setOnClickListener(this);
        SPNext.setOnClickListener(this);
        SPPrev.setOnClickListener(this);

        // A 250-high rectangle ad is placed in banner_containertwo inside the panel; load errors
        // are only logged.
        adView = new AdView(MusicDownloader_MainActivity.this, getString(R.string.facebook_rectangualr_ad), AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout adContainer = findViewById(R.id.banner_containertwo);
        adContainer.addView(adView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("sufi", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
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

        // Request an ad
        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
        // The listener is carried in the load config, so it has to be built before loadAd is
        // called.
        adView.loadAd(loadAdConfig);

        SPSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // b is true only for changes made by the user. The polling thread and the handler
                // also call setProgress, which fires this callback, but those calls are skipped
                // here so the player is not seeked to where it already is.
                if (mediaPlayer != null && b) {
                    mediaPlayer.seekTo(i);
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    int totalPosition = mediaPlayer.getDuration();
                    SPStartTime.setText(createTimeLabel(currentPosition));
                    SPRemainingTime.setText(createTimeLabel(totalPosition - currentPosition));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the polling thread while the thumb is dragged so it does not pull the
                // thumb back to the playing position. A new thread is started on release. Before
                // the first track there is no thread yet.
                if (thread != null) {
                    thread.interrupt();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                startSeekBarThread();
            }
        });


        // The remote update check runs only if a network is connected at startup; otherwise no
        // listener is added and onDestroy finds updateListener null.
        if (isNetworkAvailable(this)) {
            make_json_call();
        }
    }

    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    private void make_json_call() {
        // The database is taken from the default reference and then asked for the
        // "TubeMusicJapanFirstApp" node.
        DatabaseReference mFirebaseDefaultInstance = FirebaseDatabase.getInstance().getReference();
        FirebaseDatabase mFirebaseInstance = mFirebaseDefaultInstance.getDatabase();
        DatabaseReference mFirebaseDatabase = mFirebaseInstance.getReference("TubeMusicJapanFirstApp");
        // Shows an update dialog when the remote config asks for it. The listener is removed in
        // onDestroy.
        updateReference = mFirebaseDatabase;
        updateListener = mFirebaseDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The snapshot is mapped onto NewAppInstallModel, and its isShowDialog flag
                // decides whether a dialog appears. The listener fires once with the current value
                // and again on each change while attached, so each such change can show another
                // dialog.
                NewAppInstallModel newAppInstallModel = dataSnapshot.getValue(NewAppInstallModel.class);
                if (newAppInstallModel.isShowDialog()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MusicDownloader_MainActivity.this);
                    //Setting message manually and performing action on button click
                    builder.setTitle("Update");
                    builder.setMessage(newAppInstallModel.getDialogMessage());
                    // The dialog cannot be cancelled and has only an Update button, so it stays
                    // until that button is pressed.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + newAppInstallModel.getNewAppID())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newAppInstallModel.getNewAppID())));

                            }
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("sufi", "Failed to read value.", error.toException());
            }
        });
    }


    private void initViews() {
        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        drawerLayout = findViewById(R.id.drawer);
        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.Navigatiom);
        navigationView.setNavigationItemSelectedListener(this);

        setSupportActionBar(toolbar);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.opennav, R.string.closenav);
        // The toggle's own drawer indicator is turned off and a custom icon is shown instead, so
        // the toolbar's navigation click has to open the drawer itself; the toggle is still
        // registered below as a drawer listener.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_dehaze_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // This one player serves local and remote playback. Each new track calls reset on it, and
        // onDestroy releases it and sets the field to null.
        mediaPlayer = new MediaPlayer();

        // Routes playback to the music audio stream, so the media volume keys control it.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When a track ends the play icon is restored. Only local playback moves on to the
                // next file, so a finished search result stays stopped.
                SPPlay.setImageResource(R.drawable.ic_play_circle_filled_blue_24dp);
                if (currentlyPlaying.equals("fromStorage")) {
                    PlayNextFromStorage();
                }
            }
        });
    }

    private void getPermissions() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // If either storage permission is denied, a dialog offers to open this
                        // app's settings page, or Cancel finishes the activity.
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            Log.d("iaminmPerms", "Granted");
                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MusicDownloader_MainActivity.this);
                            builder.setTitle("Storage Permissions Required");
                            builder.setMessage("Please Allow Storage Permission From Settings");
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            }).setPositiveButton("Allow Permission", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                            builder.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing the token lets the system permission prompt appear without a
                        // custom rationale screen first.
                        permissionToken.continuePermissionRequest();
                    }
                })
                .check();

        DialogOnAnyDeniedMultiplePermissionsListener.Builder
                .withContext(this)
                .withTitle("Storage permission")
                .withMessage("Storage Permission Are Required")
                .withButtonText(android.R.string.ok)
                .build();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The files item opens ViewMusicFrag under the tag "MyFrag" with a back-stack entry,
        // unless that fragment is already visible; onBackPressed looks for the same tag. The
        // method returns true for every item.
        if (item.getItemId() == R.id.files) {
            Fragment f = getSupportFragmentManager().findFragmentByTag("MyFrag");
            if (f != null && f.isVisible()) {

            } else {
                FragmentManager fmanager = getSupportFragmentManager();
                FragmentTransaction ftransaction = fmanager.beginTransaction();
                // The four animations cover enter, exit, and the reverse pair used when back pops
                // this entry.
                ftransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ftransaction.replace(R.id.fragmentMain, new ViewMusicFrag(), "MyFrag").addToBackStack(null).commit();
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.SlidingPrev:
                if (currentlyPlaying.equals("fromStorage")) {
                    PlayPrevFromStorage();
                } else {
                    PlayPrevFromUrl();
                }
                break;
            case R.id.SlidingNext:
                if (currentlyPlaying.equals("fromStorage")) {
                    PlayNextFromStorage();
                } else {
                    PlayNextFromUrl();
                }
                break;
            case R.id.SlidingTitle:
                // The title and the arrow both toggle the panel between expanded and collapsed; in
                // any other state a tap does nothing.
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                break;
            case R.id.SlidingPlay:
                // A pause needs no explicit thread stop because the polling loop ends once
                // isPlaying turns false; a resume starts a new polling thread.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    SPPlay.setImageResource(R.drawable.ic_play_circle_filled_blue_24dp);
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();

                        startSeekBarThread();

                        SPPlay.setImageResource(R.drawable.ic_pause_circle_filled_blue_24dp);
                    }
                }
                break;
            case R.id.SlidingArrow:
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                break;
            case R.id.SlidingDownload:
                Toast.makeText(this, "Preparing Download", Toast.LENGTH_LONG).show();
                download_clic += 1;
                // index points into the search results only while one of them is playing.
                if (searchMusicModelArrayList != null && currentlyPlaying.equals("fromUrl")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String title = searchMusicModelArrayList.get(index).getVideoTitle();
                    String vidID = searchMusicModelArrayList.get(index).getVidID();
                    // Backslashes are stripped from the ID for use as a URL, while the watch?v=
                    // check below still reads the unstripped vidID.
                    String cleanedID = vidID.replaceAll("\\\\", "");
                    if (vidID.contains("watch?v=")) {
                        try {
                            String[] split = vidID.split("v=");
                            stringBuilder.append(split[1]);
                            // A watch link is resolved by ExtractUrlTask and the download starts
                            // in onPostExecute. The title is captured in a local variable before
                            // the task runs, so moving to another track in the meantime does not
                            // change the saved name.
                            ExtractUrlTask extractUrlTask = new ExtractUrlTask() {
                                @Override
                                public void onPostExecute(AudioStream downloadURL) {
                                    // The download is handed to the search fragment's shared
                                    // instance once the extractor returns a stream, under the
                                    // title of the entry that was tapped for download.
                                    MusicSearchFrag.musicSearchFrag.beginDownload(title, downloadURL.getUrl());
                                    super.onPostExecute(downloadURL);
                                }
                            };
                            extractUrlTask.execute(cleanedID);
                        } catch (Exception e) {

                        }
                    } else {
                        // An entry without watch?v= is treated as a direct URL and handed to the
                        // search fragment's download at once.
                        MusicSearchFrag.musicSearchFrag.beginDownload(searchMusicModelArrayList.get(index).getVideoTitle(), cleanedID);
                    }
                } else {
                    Toast.makeText(this, "No Audio Selected", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    private void PlayPrevFromStorage() {
        // At index 0 a toast appears, but the first track is still reloaded and restarted from the
        // beginning; otherwise index steps back by one.
        if (index == 0) {
            Toast.makeText(MusicDownloader_MainActivity.this, "Already Playing 1st Sonog", Toast.LENGTH_LONG).show();
        } else {
            index = index - 1;
        }
        SPTitle.setText(viewMusicModelArrayList.get(index).getTitle());
        // pause and reset return the player to the idle state, in which setDataSource is allowed.
        mediaPlayer.pause();
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(String.valueOf(viewMusicModelArrayList.get(index).getVideoUri()));
            mediaPlayer.prepare();
            // The duration is read after the blocking prepare, so it is known in milliseconds
            // before playback starts.
            totaltime = mediaPlayer.getDuration();
            SPSeekBar.setMax(mediaPlayer.getDuration());

            SPPlay.setImageResource(R.drawable.ic_pause_circle_filled_blue_24dp);
            mediaPlayer.start();
            startSeekBarThread();
        } catch (IOException e) {
            Log.d("URIIS ", "Error " + e.toString());
        }
    }

    public void PlayNextFromStorage() {
        // -1 means no local track has been chosen yet, so Next and the completion listener do
        // nothing.
        if (index != -1) {
            Log.d("NextWala", "Entered In PlayNext");
            if (viewMusicModelArrayList != null && viewMusicModelArrayList.size() > 0) {
                Log.d("NextWala", "Entered In If");
                // The index wraps: with 4 files, next from index 3 plays index 0 and next from
                // index 1 plays index 2. Because the completion listener calls this too, a local
                // list keeps playing in a loop.
                if (index == viewMusicModelArrayList.size() - 1) {
                    index = 0;
                } else {
                    index += 1;
                }
                SPTitle.setText(viewMusicModelArrayList.get(index).getTitle());
                mediaPlayer.pause();
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(String.valueOf(viewMusicModelArrayList.get(index).getVideoUri()));
                    mediaPlayer.prepare();
                    totaltime = mediaPlayer.getDuration();
                    SPSeekBar.setMax(mediaPlayer.getDuration());
                    SPPlay.setImageResource(R.drawable.ic_pause_circle_filled_blue_24dp);
                    mediaPlayer.start();
                    startSeekBarThread();
                } catch (IOException e) {
                    Log.d("URIIS ", "Error " + e.toString());
                }
            } else {
                Log.d("NextWala", "Entered In Else");
            }
        }
    }

    private void PlayNextFromUrl() {
        if (searchMusicModelArrayList != null && searchMusicModelArrayList.size() > 0) {
            // Wraps the same way as the storage version: from the last result it goes back to
            // index 0.
            if (index == searchMusicModelArrayList.size() - 1) {
                index = 0;
            } else {
                index += 1;
            }
            SPTitle.setText(searchMusicModelArrayList.get(index).getVideoTitle());

            // A paused player is not reset here, but startMusic calls reset before its own
            // setDataSource anyway.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.reset();
            }
            // The spinner replaces the play button until startMusic's prepared callback, or its
            // IOException handler, shows the button again.
            SPProgressBar.setVisibility(View.VISIBLE);
            SPPlay.setVisibility(View.GONE);
            String vidID = searchMusicModelArrayList.get(index).getVidID();
            String cleanedID = vidID.replaceAll("\\\\", "");
            // Watch links must be resolved to a stream through playMusic; any other ID is played
            // directly as a URL.
            if (vidID.contains("watch?v=")) {
                playMusic(cleanedID);
            } else {
                startMusic(cleanedID);
            }
        }
    }

    private void PlayPrevFromUrl() {
        if (searchMusicModelArrayList != null && searchMusicModelArrayList.size() > 0) {

            // Unlike the storage version, at index 0 this returns after the toast, so the current
            // track keeps playing.
            if (index == 0) {
                Toast.makeText(MusicDownloader_MainActivity.this, "Already Playing 1st Song", Toast.LENGTH_LONG).show();
                return;
            } else {
                index = index - 1;
            }
            SPTitle.setText(searchMusicModelArrayList.get(index).getVideoTitle());

            mediaPlayer.pause();
            mediaPlayer.reset();
            SPProgressBar.setVisibility(View.VISIBLE);
            SPPlay.setVisibility(View.GONE);
            String vidID = searchMusicModelArrayList.get(index).getVidID();
            String cleanedID = vidID.replaceAll("\\\\", "");
            if (vidID.contains("watch?v=")) {
                playMusic(cleanedID);
            } else {
                startMusic(cleanedID);
            }
        }
    }

    /**
     * Entry point for search results; the argument order tells it apart from the storage overload.
     * It records the list and position, marks the source "fromUrl", expands the panel and shows
     * the progress dialog that startMusic later dismisses.
     */
    public void setSongData(int position, ArrayList<SearchMusicModel> list) {
        index = position;
        searchMusicModelArrayList = list;
        currentlyPlaying = "fromUrl";
        SPTitle.setText(list.get(position).getVideoTitle());

        SPProgressBar.setVisibility(View.VISIBLE);
        SPPlay.setVisibility(View.GONE);
        // A playing track is paused first, and reset then runs in every case, so a paused or
        // finished player also goes back to idle.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mediaPlayer.reset();
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        progressDialog.show();
        String vidID = searchMusicModelArrayList.get(index).getVidID();
        String cleanedID = vidID.replaceAll("\\\\", "");
        if (vidID.contains("watch?v=")) {
            Log.i("iaming", " you likn = " + cleanedID);
            playMusic(cleanedID);
        } else {
            startMusic(cleanedID);
        }
    }

    /**
     * Entry point for local files. Playback starts synchronously: prepare blocks until the file is
     * ready, then the player starts and the polling thread runs. An IOException is only logged,
     * which leaves the new title shown with nothing playing.
     */
    public void setSongData(ArrayList<ViewMusicModel> list, int position) {
        index = position;
        currentlyPlaying = "fromStorage";
        viewMusicModelArrayList = list;
        SPTitle.setText(list.get(position).getTitle());

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.reset();
        }
        try {
            Log.d("URIIS ", String.valueOf(viewMusicModelArrayList.get(index).getVideoUri()));
            // This reset runs in every case, so a paused or completed player also goes back to
            // idle before setDataSource.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(String.valueOf(viewMusicModelArrayList.get(position).getVideoUri()));
            mediaPlayer.prepare();
            totaltime = mediaPlayer.getDuration();
            SPSeekBar.setMax(mediaPlayer.getDuration());
            SPPlay.setImageResource(R.drawable.ic_pause_circle_filled_blue_24dp);
            mediaPlayer.start();
            startSeekBarThread();
            Log.d("iaminm", "URIIS " + createTimeLabel(mediaPlayer.getDuration()));
        } catch (IOException e) {
            Log.d("URIIS ", "Error " + e.toString());
        }
    }

    /**
     * Loads the link in the hidden WebView with JavaScript on and waits for the page itself to
     * request an audio stream, which shouldInterceptRequest catches.
     */
    public void loadPage(String youtubeLink) {
        // Both flags are cleared at the start of each load, so a stream caught on an earlier page
        // does not count for this one.
        isVideoFound = false;
        streamFound = 0;
        pageWebView.getSettings().setJavaScriptEnabled(true);
        pageWebView.loadUrl(youtubeLink);
        pageWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("ziiz 1", request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("ziiz 2", url);
                super.onPageStarted(view, url, favicon);
            }

            // When the page finishes, a toast suggests trying another track and the WebView is
            // destroyed, which ends this capture attempt.
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("ziiz 3", url);
                Toast.makeText(ctx, "try with another music", Toast.LENGTH_LONG).show();
                view.destroy();
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // streamFound is reset to 0 in loadPage, so only a stream found on this page load
                // triggers the teardown.
                if (streamFound == 1) {
                    // Destroying the view stops further loading once a stream URL has been taken.
                    view.destroy();
                    Log.d("ziiz 4", "w9af");
                }
                Log.d("ziiz 4", url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Picks up the audio stream request and plays it without the range part
                if ((request.getUrl().toString().contains("googlevideo") && request.getUrl().toString().contains("&range") && request.getUrl().toString().contains("audio"))) {
                    String surls = request.getUrl().toString();
                    // Cuts the query at the last "&range". Example:
                    // "itag=1&mime=audio&range=0-5000" becomes "itag=1&mime=audio". The outer
                    // check has already ruled out -1, and end > 0 also skips a string that starts
                    // with "&range".
                    int end = surls.lastIndexOf("&range");
                    if (end > 0) {
                        surls = surls.substring(0, end);
                        streamFound = 1;
                        // This runs on the WebView's background thread; the player is driven from
                        // the UI thread.
                        String streamUrl = surls;
                        runOnUiThread(() -> startMusic(streamUrl));
                    }
                }
                // The request is passed on unchanged; this method only reads the URL and never
                // supplies its own response.
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    /**
     * Picks how a watch link becomes a stream, based on the splash activity's APIUrl. Without
     * "simple" in it, ExtractUrlTask resolves an AudioStream and startMusic plays its URL; with
     * it, a new WebView loads the page and the intercepted audio request is played.
     */
    private void playMusic(String yourUrl) {
        if (!MusicDownloader_SplashAdActivity.APIUrl.contains("simple")) {
            ExtractUrlTask extractUrlTask = new ExtractUrlTask() {
                @Override
                public void onPostExecute(AudioStream downloadURL) {
                    startMusic(downloadURL.getUrl());
                    super.onPostExecute(downloadURL);
                }
            };
            extractUrlTask.execute(yourUrl);
        } else {
            // Each call creates a fresh WebView, because the client destroys the previous one when
            // its page finishes or a stream is found.
            pageWebView = new WebView(ctx);
            defaultSSLSF = HttpsURLConnection.getDefaultSSLSocketFactory();
            try {
                loadPage(yourUrl);
            } catch (Exception exception) {
                Toast.makeText(this.getBaseContext(), "try with auther song", Toast.LENGTH_LONG).show();
            }
        }
    }


    public void startMusic(String downloadURL) {
        try {
            // reset returns a playing, prepared or finished player to idle so that setDataSource
            // is allowed.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(downloadURL);
            // prepareAsync returns at once, so the network stream is buffered without blocking the
            // UI thread; the listener below finishes the start.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            SPProgressBar.setVisibility(View.GONE);
            SPPlay.setVisibility(View.VISIBLE);
        }
        // The prepared listener is replaced on each call. When it fires it records the duration,
        // clears the loading views, and starts playback and the polling thread.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                totaltime = mediaPlayer.getDuration();
                SPSeekBar.setMax(mediaPlayer.getDuration());
                SPProgressBar.setVisibility(View.GONE);
                progressDialog.dismiss();
                SPPlay.setImageResource(R.drawable.ic_pause_circle_filled_blue_24dp);
                SPPlay.setVisibility(View.VISIBLE);
                mediaPlayer.start();
                startSeekBarThread();
            }
        });
    }

    /**
     * Back is handled in order: an expanded or anchored panel collapses, an open drawer closes,
     * and a visible files fragment is popped. Only when none of these applies does back show the
     * rate or exit dialog.
     */
    @Override
    public void onBackPressed() {

        if (slidingUpPanelLayout != null && (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Fragment f = getSupportFragmentManager().findFragmentByTag("MyFrag");
            if (f != null && f.isVisible()) {
                super.onBackPressed();
            } else {
                // loadData(0) defaults to 1 and loadData(1) to 0. On the first exit the counter 1
                // is odd, so the exit dialog shows and the counter becomes 2; on the next, 2 is
                // even and the user has not rated, so the rate dialog shows and the counter
                // becomes 3. Until the user rates, the two dialogs alternate.
                if (((loadData(0) % 2) == 0) && loadData(1) == 0) {
                    showRateDialog();
                    saveData(loadData(0) + 1, 0);
                } else if (loadData(1) == 0) {
                    showAdsNative();
                    saveData(loadData(0) + 1, 0);
                } else {
                    // Once the rated flag is 1, only the exit dialog appears and the counter is no
                    // longer saved.
                    showAdsNative();
                }
            }
        }
    }

    /**
     * More apps and rate us both open APP_URL; share sends APP_URL as text through a chooser.
     * Returning false in every case leaves the drawer item unselected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.more_apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APP_URL)));
                return false;
            case R.id.rate_us:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APP_URL)));
                return false;
            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/html");
                share.putExtra(Intent.EXTRA_SUBJECT, "All Musics");
                share.putExtra(Intent.EXTRA_TEXT, APP_URL);
                startActivity(Intent.createChooser(share, "Share"));
                return false;
            default:
                return false;
        }
    }

    /**
     * Turns milliseconds into m:ss, with seconds padded to two digits and minutes neither padded
     * nor split into hours. Examples: 125000 gives "2:05" and 3723000 gives "62:03".
     */
    public String createTimeLabel(int time) {
        String timeLabel = "";
        int min = time / 1000 / 60;
        int sec = time / 1000 % 60;

        timeLabel = min + ":";
        if (sec < 10) timeLabel += "0";
        timeLabel += sec;

        return timeLabel;
    }


    @Override
    public void onDestroy() {
        // Setting the field to null after release makes the polling loop's null check end it and
        // lets queued UI ticks return early.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Detaching the database listener stops update dialogs from being shown for an activity
        // that is already destroyed.
        if (updateListener != null) {
            updateReference.removeEventListener(updateListener);
        }
        download_clic = 0;
        super.onDestroy();
    }

    /**
     * alertType 1 shows a cancellable dialog with an image loaded by Picasso; its positive button
     * opens redirectUrl and its negative button closes it. Type 2 is the same but cannot be
     * cancelled and its negative button ends the process. Any other type shows nothing.
     */
    public void Showalert(int alertType, final String imgLink, final String redirectUrl, final String positiveButtonText, final String negativeButtonText) {
        if (alertType == 1) {
            android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(this, R.style.WrapContentDialog);
            View mView = LayoutInflater.from(this).inflate(R.layout.content_dialog_layout, null);
            TextView title = mView.findViewById(R.id.title);
            title.setText("IMPORTANT MESSAGE!");

            ImageButton image = mView.findViewById(R.id.image);
            Picasso.get().load(imgLink).into(image);

            mBuilder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
                }
            });
            mBuilder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            mBuilder.setView(mView);
            android.app.AlertDialog dialog = mBuilder.create();
            dialog.show();
            // getButton returns the buttons only after the dialog has been shown, so the colors
            // are set after show().
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#eb4d4b"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#eb4d4b"));
        } else if (alertType == 2) {
            android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(this, R.style.WrapContentDialog);
            View mView = LayoutInflater.from(this).inflate(R.layout.content_dialog_layout, null);
            TextView title = mView.findViewById(R.id.title);
            title.setText("MPORTANT MESSAGE!");

            ImageButton image = mView.findViewById(R.id.image);
            Picasso.get().load(imgLink).into(image);

            mBuilder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
                }
            });
            mBuilder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // System.exit(0) ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
            mBuilder.setView(mView);
            android.app.AlertDialog dialog = mBuilder.create();
            // With cancelable false, back and outside taps cannot close the dialog; only one of
            // its two buttons can.
            dialog.setCancelable(false);
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#eb4d4b"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#eb4d4b"));
        }
    }


    // rate dialog
    public void showRateDialog() {
        // A title-less dialog stretched to full width over a transparent background; its two
        // buttons go to the yes and no handlers below.
        dialogRating = new Dialog(this);
        dialogRating.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRating.setContentView(R.layout.rate_dialog);
        dialogRating.getWindow().setBackgroundDrawableResource(R.drawable.bg_black_transparent);
        dialogRating.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRating.findViewById(R.id.btn_rating).setOnClickListener(view -> {
            RateDialogYesButton(view);
        });
        dialogRating.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            RateDialogNoButton(view);
        });
        dialogRating.show();
    }

    /**
     * The rated flag is written before the store opens, so later back presses skip the rate
     * dialog; the activity then finishes.
     */
    public void RateDialogYesButton(View view) {
        UserRated();
        rateInStore();
        dialogRating.dismiss();
        finish();
    }

    /**
     * Declining rating goes straight to the exit dialog.
     */
    public void RateDialogNoButton(View view) {
        dialogRating.dismiss();
        showAdsNative();
    }

    public void rateInStore() {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK opens the store in a task of its own.
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * The exit dialog is built once, on first use, and reused after that, so its ad is requested
     * only once per activity instance.
     */
    public final void showAdsNative() {
        if (mDialog != null) {
            mDialog.show();
        } else {
            initads();
            mDialog.show();
        }
    }

    /**
     * Builds the exit dialog: a layout with its own rectangle ad, a No button that only dismisses,
     * and a Yes button that closes the app's task.
     */
    public void initads() {
        android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_warning_close_app, null);

        // Instantiate an AdView view
        AdView adView = new AdView(this, getString(R.string.facebook_rectangualr_ad), AdSize.RECTANGLE_HEIGHT_250);
        // This second ad view lives inside the dialog layout, separate from the panel's ad view
        // field.
        LinearLayout adContainer = mView.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // Create an ad listener to get notified when the ad is loaded, clicked, etc.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("sufi", adError.getErrorMessage());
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
        // Request an ad
        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
        adView.loadAd(loadAdConfig);
        mBuilder.setView(mView);
        TextView btn_no = mView.findViewById(R.id.tv_no);
        // The button click handlers are wired here rather than in XML, which is why the close_app
        // methods take a View.
        btn_no.setOnClickListener(view -> {
            close_app_no(view);
        });
        TextView btn_yes = mView.findViewById(R.id.tv_yes);
        btn_yes.setOnClickListener(view -> {
            close_app_yes(view);
        });
        // mDialog is assigned before show(), so later calls to showAdsNative find it and reuse it.
        mDialog = mBuilder.create();
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_black_transparent);
        mDialog.show();
    }

    public void close_app_no(View view) {
        mDialog.dismiss();
    }

    public void close_app_yes(View view) {
        mDialog.dismiss();
        // finishAffinity finishes this activity together with the activities below it in the task
        // that share its affinity.
        finishAffinity();
    }

    /**
     * Both keys are written together. In the back-press branches that call this, idRate is 0 only
     * while the stored flag is already 0, so the rated flag is never cleared by it.
     */
    public void saveData(int idName, int idRate) {
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt("idName", idName);
        editor.putInt("idrate", idRate);
        editor.apply();
    }

    /**
     * type 0 reads the back-press counter, defaulting to 1; any other type reads the rated flag,
     * defaulting to 0.
     */
    public int loadData(int type) {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        int name = 0;
        if (type == 0) {
            name = prefs.getInt("idName", 1);
        } else {
            name = prefs.getInt("idrate", 0);
        }
        return name;
    }

    /**
     * Sets only the rated flag and leaves the back-press counter as it is.
     */
    public void UserRated() {
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt("idrate", 1);
        editor.apply();
    }

    /**
     * doInBackground runs reset, setDataSource and the blocking prepare off the UI thread;
     * onPostExecute then runs on the UI thread to read the duration, swap the spinner for the
     * pause icon, and start playback with the polling thread.
     */
    private class playSong extends AsyncTask<String, Void, String> {
        public playSong() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(strings[0]);
                mediaPlayer.prepare();
            } catch (IOException e) {
                Log.d("iaminm", "Failed " + e.toString());
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // The duration is read only after prepare has finished in doInBackground, so the seek
            // bar range matches the loaded track.
            totaltime = mediaPlayer.getDuration();
            SPSeekBar.setMax(mediaPlayer.getDuration());
            SPProgressBar.setVisibility(View.GONE);
            SPPlay.setImageResource(R.drawable.ic_pause_circle_filled_blue_24dp);
            SPPlay.setVisibility(View.VISIBLE);
            mediaPlayer.start();
            startSeekBarThread();
        }
    }

}
