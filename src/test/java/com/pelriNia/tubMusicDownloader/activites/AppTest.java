package com.pelriNia.tubMusicDownloader.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelriNia.tubMusicDownloader.R;
import com.pelriNia.tubMusicDownloader.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.BooleanSupplier;

import site.StandInVideoSite;

/** Runs the app from its launcher, as the start command does, with the stand-in site on two tracks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected StandInVideoSite site;

    @Before
    public void startHost() throws Exception {
        // Each test gets a fresh temporary folder, so the tracks are written again every time.
        site = Host.startSite(new File(temp.getRoot(), "Artist"), new String[]{"Morning Tune.wav", "Evening Tune.wav"}, new int[]{3, 4});
        Host.installProviders();
    }

    @After
    public void stopHost() {
        site.stop();
        // System properties are shared by the whole JVM, so this one is cleared so it cannot carry
        // over into the next test.
        System.clearProperty("firebase.database.file");
    }

    /** Launcher, splash, four seconds, Enter: the main screen, with storage access granted. */
    protected MusicDownloader_MainActivity openMain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splashAd = Host.followNext(Host.launch());
        // LaunchTest shows that Enter appears at exactly 4000 ms, so idling any less would leave
        // the button hidden.
        Host.idle(4000);
        splashAd.findViewById(R.id.btn_enter).performClick();
        MusicDownloader_MainActivity main = (MusicDownloader_MainActivity) Host.followNext(splashAd);
        // This starts the activity that main asked for first, the same one refuseStorage answers
        // by hand. Here the permissions are already granted.
        Host.followNext(main);
        return main;
    }

    protected static void assertPlaying(MusicDownloader_MainActivity main, String source) {
        assertTrue(main.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(source), ((ShadowMediaPlayer) Shadow.extract(main.mediaPlayer)).getDataSource());
    }

    /** The list's row at the position, laid out. */
    protected static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Measuring with 0 specs means unspecified size. The fixed 1000 by 2000 layout then
        // creates view holders for the rows that fit, and a position outside them makes
        // findViewHolderForAdapterPosition return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Lets the clock run on in frames, drawing the screen each frame as the device does, so slides settle. */
    protected static void frames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a bitmap of zero width or height cannot
        // be created.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop runs in 16 ms frames until t reaches millis. For example, 500 ms gives 32
        // frames, so the clock moves 512 ms.
        for (long t = 0; t < millis; t += 16) {
            Host.idle(16);
            decor.draw(canvas);
        }
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This polls at most 500 times with 20 ms pauses, roughly 10 s in total, and returns
        // quietly even if the condition never becomes true. Each round runs whatever the
        // background work posted to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Host.idle(0);
        }
    }
}
