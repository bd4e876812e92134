/*
 * Tests the files screen against tracks written straight into the public Downloads folder.
 * openFiles writes three files whose names end in the app's suffix plus one, "other.mp3", that
 * does not. It then opens the main screen, picks the files menu item, and lets the screen settle.
 * The tests check the listed titles and their order, playback moving through the list, and the
 * long-press dialog's share and delete choices.
 */
package com.pelriNia.tubMusicDownloader.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.pelriNia.tubMusicDownloader.R;
import com.pelriNia.tubMusicDownloader.host.Host;
import com.pelriNia.tubMusicDownloader.model.ViewMusicModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FilesTest extends AppTest {

    private final File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    private final File[] files = {new File(downloads, "A tune TubeDownloader.MP3"), new File(downloads, "Caf\\u00e9 tubedownloader.mp3"), new File(downloads, "b song tubedownloader.mp3")};

    private MusicDownloader_MainActivity openFiles() throws Exception {
        for (File file : files) {
            // Each file is 2 s long, so a track finishes after 2000 ms of clock time.
            Host.writeTrack(file, 2);
        }
        Host.writeTrack(new File(downloads, "other.mp3"), 2);
        MusicDownloader_MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.files);
        frames(main, 500);
        return main;
    }

    private static String title(MusicDownloader_MainActivity main, int position) {
        return ((TextView) row(main, R.id.RVFiles, position).findViewById(R.id.RVFilesTitle)).getText().toString();
    }

    @Test
    public void filesScreenListsDownloadsSortedAndUnescaped() throws Exception {
        MusicDownloader_MainActivity main = openFiles();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MyFrag").isVisible());
        // Only three rows are expected: "other.mp3" lacks the suffix, while the upper-case ".MP3"
        // name is still listed.
        assertEquals(3, rows(main, R.id.RVFiles));
        // The expected order compares character by character, so upper-case "A" and "C" sort
        // before lower-case "b". The escape is shown decoded as "Café".
        assertEquals("A tune TubeDownloader.MP3", title(main, 0));
        assertEquals("Caf\u00e9 tubedownloader.mp3", title(main, 1));
        assertEquals("b song tubedownloader.mp3", title(main, 2));
    }

    @Test
    public void tappedFilePlaysAndNextEndAndPrevMoveOverTheFiles() throws Exception {
        MusicDownloader_MainActivity main = openFiles();
        row(main, R.id.RVFiles, 2).performClick();
        assertPlaying(main, Uri.fromFile(files[2]).toString());
        assertEquals("b song tubedownloader.mp3", main.SPTitle.getText().toString());
        // Next from the last row wraps around to the first.
        main.SPNext.performClick();
        assertPlaying(main, Uri.fromFile(files[0]).toString());
        // The 2100 ms wait passes the 2 s track's end, and the test expects completion to move on
        // to row 1.
        Host.idle(2100);
        assertPlaying(main, Uri.fromFile(files[1]).toString());
        main.SPPrev.performClick();
        assertPlaying(main, Uri.fromFile(files[0]).toString());
        main.SPPrev.performClick();
        // At the first row, Prev only shows this toast and keeps the same file playing.
        assertEquals("Already Playing 1st Sonog", ShadowToast.getTextOfLatestToast());
        assertPlaying(main, Uri.fromFile(files[0]).toString());
    }

    @Test
    public void closingTheMainScreenWhileAFilePlaysDoesNotCrash() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The activity is built directly, without the launcher. setSongData here takes the list
        // first and then the position.
        ActivityController<MusicDownloader_MainActivity> controller = Robolectric.buildActivity(MusicDownloader_MainActivity.class).setup();
        controller.get().setSongData(new ArrayList<>(Collections.singletonList(new ViewMusicModel("A", Uri.fromFile(Host.writeTrack(files[0], 2))))), 0);
        // This is a real 200 ms pause between starting playback and destroying the activity. The
        // test passes if destroy and the idle that follows throw nothing.
        Thread.sleep(200);
        controller.destroy();
        Host.idle(0);
    }

    @Test
    public void longPressDeletesOrSharesTheFile() throws Exception {
        MusicDownloader_MainActivity main = openFiles();
        row(main, R.id.RVFiles, 1).performLongClick();
        // Item 1 of the dialog shares the file. The app starts a chooser that wraps the
        // ACTION_SEND intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(files[1]), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Caf\u00e9 tubedownloader.mp3", share.getStringExtra(Intent.EXTRA_TEXT));

        row(main, R.id.RVFiles, 1).performLongClick();
        // Item 0 deletes the file. That row is removed, so "b song" moves up to position 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(files[1].exists());
        assertEquals("Caf\u00e9 tubedownloader.mp3 Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(main, R.id.RVFiles));
        assertEquals("b song tubedownloader.mp3", title(main, 1));
    }

    @Test
    public void deletingAFileThatIsAlreadyGoneKeepsItsRow() throws Exception {
        MusicDownloader_MainActivity main = openFiles();
        // The file is removed behind the app's back. Choosing delete then shows no toast and
        // leaves all three rows in place.
        files[0].delete();
        row(main, R.id.RVFiles, 0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(3, rows(main, R.id.RVFiles));
    }
}
