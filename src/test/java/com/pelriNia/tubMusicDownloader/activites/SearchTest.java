/*
 * Robolectric tests of the search flow in the main activity: a query typed into the search box and
 * submitted fills the RVSearch list, and its rows drive the sliding panel player and
 * DownloadManager requests. The search helper returns only after at least one row appears, so each
 * test starts from a filled list. Playback checks wait for mediaPlayer.isPlaying() and then
 * compare the played source with assertPlaying. Downloads are checked through Robolectric's shadow
 * DownloadManager, whose recorded requests give the source URL and the destination file.
 */
package com.pelriNia.tubMusicDownloader.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelriNia.tubMusicDownloader.R;
import com.pelriNia.tubMusicDownloader.host.Host;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SearchTest extends AppTest {

    /**
     * Types the query, presses the search button and waits until the first result row exists.
     */
    private MusicDownloader_MainActivity search(String query) throws Exception {
        MusicDownloader_MainActivity main = openMain();
        ((EditText) main.findViewById(R.id.SearchEditText)).setText(query);
        main.findViewById(R.id.SearchBtn).performClick();
        waitFor(() -> rows(main, R.id.RVSearch) > 0);
        return main;
    }

    @Test
    public void searchListsMatchingTracks() throws Exception {
        MusicDownloader_MainActivity main = search("tune");
        // "tune" matches two tracks, listed with Evening Tune first and Morning Tune second.
        assertEquals(2, rows(main, R.id.RVSearch));
        assertEquals("Evening Tune", ((TextView) row(main, R.id.RVSearch, 0).findViewById(R.id.RVTitle)).getText().toString());
    }

    @Test
    public void tappedResultPlaysInThePanelAndNextWraps() throws Exception {
        MusicDownloader_MainActivity main = search("tune");
        // Row 1 is Morning Tune; a progress dialog shows while it loads, and the panel expands.
        row(main, R.id.RVSearch, 1).performClick();
        assertTrue(main.progressDialog.isShowing());
        frames(main, 1000);
        assertEquals(PanelState.EXPANDED, main.slidingUpPanelLayout.getPanelState());
        waitFor(() -> main.mediaPlayer.isPlaying());
        assertPlaying(main, site.fileUrl("Morning Tune.wav"));
        assertEquals("Morning Tune", main.SPTitle.getText().toString());
        // Once playback starts, the progress dialog is gone and the play button shows; the seek
        // bar max is 3000 for this track.
        assertTrue(!main.progressDialog.isShowing() && main.SPPlay.getVisibility() == View.VISIBLE);
        assertEquals(3000, main.SPSeekBar.getMax());

        // The play button pauses playback, and tapping the title collapses the panel.
        main.SPPlay.performClick();
        assertTrue(!main.mediaPlayer.isPlaying());
        main.SPTitle.performClick();
        frames(main, 1000);
        assertEquals(PanelState.COLLAPSED, main.slidingUpPanelLayout.getPanelState());

        // Next from the last result, index 1, wraps to index 0, Evening Tune.
        main.SPNext.performClick();
        waitFor(() -> main.mediaPlayer.isPlaying());
        assertPlaying(main, site.fileUrl("Evening Tune.wav"));
        assertEquals("Evening Tune", main.SPTitle.getText().toString());

        // Download is pressed just before next, yet the request is for Evening Tune, the track
        // playing at the press. The saved name is the title plus " tubedownloader.mp3", though the
        // source is a .wav.
        main.SPDownloadBtn.performClick();
        main.SPNext.performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> downloads.getRequestCount() > 0);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(0));
        assertEquals(site.fileUrl("Evening Tune.wav"), request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Evening Tune tubedownloader.mp3"));
    }

    @Test
    public void prevAtTheFirstResultToastsAndKeepsPlaying() throws Exception {
        MusicDownloader_MainActivity main = search("tune");
        // Prev at index 0 only shows a toast and leaves the first result playing.
        row(main, R.id.RVSearch, 0).performClick();
        waitFor(() -> main.mediaPlayer.isPlaying());
        main.SPPrev.performClick();
        assertEquals("Already Playing 1st Song", ShadowToast.getTextOfLatestToast());
        assertPlaying(main, site.fileUrl("Evening Tune.wav"));
    }

    @Test
    public void downloadIconSavesTheAudioIntoDownloads() throws Exception {
        MusicDownloader_MainActivity main = search("morning");
        // "morning" matches one track; the row's own download button enqueues it into the Download
        // folder.
        row(main, R.id.RVSearch, 0).findViewById(R.id.RVDownloadBtn).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> downloads.getRequestCount() > 0);
        DownloadManager.Request request = downloads.getRequest(0);
        ShadowDownloadManager.ShadowRequest shadow = (ShadowDownloadManager.ShadowRequest) Shadow.extract(request);
        assertEquals(site.fileUrl("Morning Tune.wav"), shadow.getUri().toString());
        assertTrue(shadow.getDestination().getPath().endsWith("/Download/Morning Tune tubedownloader.mp3"));
    }

    @Test
    public void panelWithNothingChosenTakesASeekTouchAndToastsOnDownload() throws Exception {
        MusicDownloader_MainActivity main = openMain();
        // With nothing ever played, a seek touch on the panel must not fail, and its download
        // button only shows a toast.
        shadowOf(main.SPSeekBar).getOnSeekBarChangeListener().onStartTrackingTouch(main.SPSeekBar);
        main.SPDownloadBtn.performClick();
        assertEquals("No Audio Selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panelDownloadWhileADownloadedFilePlaysSavesNothing() throws Exception {
        // The file is written into Downloads before the activity opens, so the files list shows it
        // as row 0.
        File file = Host.writeTrack(new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), "Old tubedownloader.mp3"), 2);
        MusicDownloader_MainActivity main = search("tune");
        row(main, R.id.RVSearch, 0).performClick();
        waitFor(() -> main.mediaPlayer.isPlaying());
        shadowOf(main).clickMenuItem(R.id.files);
        frames(main, 500);
        row(main, R.id.RVFiles, 0).performClick();
        assertPlaying(main, Uri.fromFile(file).toString());
        // While a file from that list plays, the panel's download has nothing to fetch: it shows a
        // toast, and even after Host.idle(1000) no request exists.
        main.SPDownloadBtn.performClick();
        assertEquals("No Audio Selected", ShadowToast.getTextOfLatestToast());
        Host.idle(1000);
        assertEquals(0, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void pastedAudioLinkBecomesAResultThatPlaysDirectly() throws Exception {
        String link = site.fileUrl("Evening Tune.wav");
        // A direct audio link as the query yields one result titled "Title", which plays the link
        // itself.
        MusicDownloader_MainActivity main = search(link);
        assertEquals("Title", ((TextView) row(main, R.id.RVSearch, 0).findViewById(R.id.RVTitle)).getText().toString());
        row(main, R.id.RVSearch, 0).performClick();
        waitFor(() -> main.mediaPlayer.isPlaying());
        assertPlaying(main, link);
    }
}
