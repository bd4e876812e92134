/*
 * Tests the start-up path and the storage permission flow. One test follows the launcher through
 * the splash, checking the exact moment the Enter button replaces the spinner. The permission
 * tests run the main activity either with access granted or with the request answered as denied by
 * hand. They expect no dialog in the first case, and a dialog offering app settings or finishing
 * in the second. A last test opens the three extra screens and reads their first text.
 */
package com.pelriNia.tubMusicDownloader.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelriNia.tubMusicDownloader.R;
import com.pelriNia.tubMusicDownloader.host.Host;
import com.pelriNia.tubMusicDownloader.useless_data.UseLessData_One_Activity;
import com.pelriNia.tubMusicDownloader.useless_data.UseLess_Data_Three_Activity;
import com.pelriNia.tubMusicDownloader.useless_data.UseLess_Data_Two_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsSplashAndEnterOpensMainWhenNoAdLoaded() throws Exception {
        Activity splash = Host.launch();
        // The launcher activity finishes as soon as it has started the next screen.
        assertTrue(splash.isFinishing());
        Activity splashAd = Host.followNext(splash);
        View enter = splashAd.findViewById(R.id.btn_enter);
        View spinner = splashAd.findViewById(R.id.spin_kit);
        // At 3900 ms the spinner is still showing. The next 100 ms, reaching 4000, swaps it for
        // Enter.
        Host.idle(3900);
        assertEquals(View.GONE, enter.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        Host.idle(100);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
        enter.performClick();
        assertTrue(Host.followNext(splashAd) instanceof MusicDownloader_MainActivity);
        assertTrue(splashAd.isFinishing());
    }

    @Test
    public void grantedStoragePermissionShowsNothing() throws Exception {
        openMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusedStoragePermissionAsksForSettingsOrFinishes() throws Exception {
        MusicDownloader_MainActivity main = refuseStorage();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Storage Permissions Required", shadowOf(dialog).getTitle());
        // The positive button should open this app's details page in system settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pelriNia.tubMusicDownloader", settings.getDataString());

        // A fresh main activity is built for the negative button. getLatestAlertDialog then
        // returns its new dialog.
        main = refuseStorage();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        assertTrue(main.isFinishing());
    }

    private MusicDownloader_MainActivity refuseStorage() throws Exception {
        // The activity is built directly, without granting storage access, so it asks for
        // permission.
        MusicDownloader_MainActivity main = Robolectric.buildActivity(MusicDownloader_MainActivity.class).setup().get();
        Activity dexter = Host.followNext(main);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // This takes the permission screen's own pending start out of the queue so that nothing
        // else is left in it.
        shadowOf(dexter).getNextStartedActivity();
        int[] results = new int[request.requestedPermissions.length];
        // Every permission that was requested is answered as denied, whatever the count.
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Host.idle(0);
        return main;
    }

    @Test
    public void extraScreensOpenWithTheirLayouts() {
        Class<?>[] screens = {UseLessData_One_Activity.class, UseLess_Data_Two_Activity.class, UseLess_Data_Three_Activity.class};
        String[] texts = {"Screen One", "Screen Two", "Screen Three"};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup().get();
            // The first child of the content view is the layout's root. The test expects that
            // root's first child to be a TextView holding the screen's name.
            ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(texts[i], ((TextView) root.getChildAt(0)).getText().toString());
        }
    }
}
