/*
 * Robolectric tests that open the main activity through openMain from AppTest and drive it as a
 * user would. They cover the drawer's store and share items, and the chain of back presses that
 * closes open layers and then alternates exit and rating dialogs. They also cover the remote
 * update dialog fed from a local JSON document, the reminder notification, the typed alert dialogs
 * and the time label format. Animated changes are asserted only after a frames(...) call. The
 * update tests depend on call order: the database file property must be set before the activity
 * starts, because the database stub reads it when a listener is added.
 */
package com.pelriNia.tubMusicDownloader.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.pelriNia.tubMusicDownloader.R;
import com.pelriNia.tubMusicDownloader.host.Host;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;

public class MainScreenTest extends AppTest {

    /**
     * Store page address that the drawer's "more apps" item opens and that the share item sends as
     * text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.pelriNia.tubMusicDownloader";

    @Test
    public void drawerItemsOpenTheStorePageAndShareTheAppLink() throws Exception {
        MusicDownloader_MainActivity main = openMain();
        // The navigation icon of an AppCompat toolbar is an ImageButton child without a public id,
        // so every ImageButton child is clicked, which should open the drawer.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageButton) {
                main.toolbar.getChildAt(i).performClick();
            }
        }
        // Lets the drawer animation run before isDrawerOpen is checked.
        frames(main, 500);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        main.navigationView.getMenu().performIdentifierAction(R.id.more_apps, 0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        main.navigationView.getMenu().performIdentifierAction(R.id.share, 0);
        // Sharing goes through a chooser, so the started intent is the chooser and the share
        // intent itself sits in its EXTRA_INTENT extra.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesPanelDrawerAndFilesThenAlternatesExitAndRateDialogs() throws Exception {
        MusicDownloader_MainActivity main = openMain();
        // Back unwinds one layer per press without any dialog: an expanded panel collapses first,
        // then an open drawer closes, then the files fragment tagged "MyFrag" is removed.
        main.slidingUpPanelLayout.setPanelState(PanelState.EXPANDED);
        frames(main, 1000);
        main.onBackPressed();
        frames(main, 1000);
        assertEquals(PanelState.COLLAPSED, main.slidingUpPanelLayout.getPanelState());
        main.drawerLayout.openDrawer(GravityCompat.START);
        frames(main, 500);
        main.onBackPressed();
        frames(main, 500);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        shadowOf(main).clickMenuItem(R.id.files);
        frames(main, 500);
        main.onBackPressed();
        frames(main, 500);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MyFrag"));
        assertNull(ShadowDialog.getLatestDialog());

        // Only with nothing left to close does back show a dialog. loadData(0) counts these
        // presses: it reads 2 after this one, which shows the exit dialog, and 3 after the next,
        // which shows the rating dialog.
        main.onBackPressed();
        assertTrue(main.mDialog.isShowing());
        assertEquals(2, main.loadData(0));
        main.mDialog.findViewById(R.id.tv_no).performClick();
        assertFalse(main.mDialog.isShowing());

        main.onBackPressed();
        assertTrue(main.dialogRating.isShowing());
        assertEquals(3, main.loadData(0));
        // Cancelling the rating dialog falls through to the exit dialog, whose yes button finishes
        // the activity.
        main.dialogRating.findViewById(R.id.btn_cancel).performClick();
        assertTrue(main.mDialog.isShowing());
        main.mDialog.findViewById(R.id.tv_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingIsRememberedSoBackOnlyShowsTheExitDialog() throws Exception {
        MusicDownloader_MainActivity main = openMain();
        // Seeding slot 0 with 2 makes the very next back show the rating dialog, as the count of 3
        // did in the previous test.
        main.saveData(2, 0);
        main.onBackPressed();
        main.dialogRating.findViewById(R.id.btn_rating).performClick();
        assertEquals("market://details?id=com.pelriNia.tubMusicDownloader", shadowOf(main).getNextStartedActivity().getDataString());
        // Rating opens the market page and finishes the activity; slot 1 then holds 1, and the
        // following back shows the exit dialog while slot 0 stays at 3.
        assertTrue(main.isFinishing());
        assertEquals(1, main.loadData(1));
        main.onBackPressed();
        assertTrue(main.mDialog.isShowing());
        assertEquals(3, main.loadData(0));
    }

    /**
     * Writes the given node under the key TubeMusicJapanFirstApp into a temp JSON file and points
     * the system property at it before opening the activity. The database stub reads that file
     * only when a listener is added, so the order matters.
     */
    private MusicDownloader_MainActivity openMainWithUpdateNode(String node) throws Exception {
        File document = temp.newFile("database.json");
        Files.write(document.toPath(), ("{\"TubeMusicJapanFirstApp\":" + node + "}").getBytes());
        System.setProperty("firebase.database.file", document.getPath());
        return openMain();
    }

    @Test
    public void remoteUpdateNodeShowsAnUpdateDialogThatOpensTheNewApp() throws Exception {
        // With showDialog true the message becomes a dialog that cannot be cancelled, and its
        // positive button opens the store page of newAppID, not currentAppID.
        MusicDownloader_MainActivity main = openMainWithUpdateNode("{\"showDialog\":true,\"dialogMessage\":\"Version 3 is out\",\"currentAppID\":\"old\",\"newAppID\":\"com.example.next\"}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 3 is out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.next", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateCheckShowsNothingWhenNotAskedOrWhenTheReadFails() throws Exception {
        // showDialog false shows nothing. A missing file makes the stub's read fail and call
        // onCancelled, which must neither show a dialog nor finish the activity.
        openMainWithUpdateNode("{\"showDialog\":false,\"dialogMessage\":\"Version 3 is out\",\"newAppID\":\"com.example.next\"}");
        assertNull(ShadowDialog.getLatestDialog());
        System.setProperty("firebase.database.file", new File(temp.getRoot(), "missing.json").getPath());
        MusicDownloader_MainActivity main = openMain();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void reminderWorkerPostsANotificationThatOpensTheApp() throws Exception {
        MusicDownloader_MainActivity main = openMain();
        // Builds a network reporting the internet and validated capabilities and waits until
        // something has registered a network callback. It then feeds that network to every
        // callback so the reminder can run; the notification it posts must open the splash
        // activity.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        waitFor(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), validated);
        }
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).size() > 0);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(MusicDownloader_SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void importantMessageDependsOnItsType() throws Exception {
        MusicDownloader_MainActivity main = openMain();
        // Type 3 shows no dialog, and type 2 shows one that cannot be cancelled. Type 1 shows a
        // cancelable "IMPORTANT MESSAGE!" dialog whose positive button opens the given link.
        main.Showalert(3, site.fileUrl("cover.png"), "https://example.org/news", "Open", "Close");
        assertNull(ShadowDialog.getLatestDialog());
        main.Showalert(2, site.fileUrl("cover.png"), "https://example.org/news", "Open", "Exit");
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        main.Showalert(1, site.fileUrl("cover.png"), "https://example.org/news", "Open", "Close");
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("IMPORTANT MESSAGE!", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertEquals("https://example.org/news", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void timeLabelsAreMinutesAndPaddedSeconds() throws Exception {
        MusicDownloader_MainActivity main = openMain();
        // Milliseconds become minutes and two-digit seconds with no hour field: 3725000 ms is 3725
        // s, that is 62 minutes and 5 seconds, so "62:05".
        assertEquals("0:05", main.createTimeLabel(5000));
        assertEquals("62:05", main.createTimeLabel(3725000));
    }
}
