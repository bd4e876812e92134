/*
 * Tests of MusicDataSearch that run it synchronously on a URL, record each callback as one text
 * line in events and compare the whole sequence. A results-page URL produces no callbacks at all.
 * A direct file link is inspected between "start" and "finished true" and is reported as found
 * only when it yields audio.
 */
package com.pelriNia.tubMusicDownloader.model;

import static org.junit.Assert.assertEquals;

import com.pelriNia.tubMusicDownloader.activites.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MusicDataSearchTest extends AppTest {

    /**
     * JUnit builds a new test instance for each test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private void inspect(String url) {
        // The URL is passed as both of the first two string arguments.
        new MusicDataSearch(RuntimeEnvironment.getApplication(), url, url, "") {
            @Override
            public void onVideoFound(String size, String type, String link, String name) {
                events.add("found " + name + " " + type + " " + size + " " + link);
            }

            @Override
            public void onStartInspectingURL() {
                events.add("start");
            }

            @Override
            public void onFinishedInspectingURL(boolean finished) {
                events.add("finished " + finished);
            }
        }.run();
    }

    @Test
    public void onlyFilteredLinksAreInspectedAndOnlyAudioIsFound() {
        inspect(site.baseUrl() + "/results?search_query=tune");
        assertEquals(0, events.size());
        inspect(site.fileUrl("Missing.mp3"));
        assertEquals("[start, finished true]", events.toString());
    }

    @Test
    public void aRepeatOfTheLastHitIsDropped() {
        String morning = site.fileUrl("Morning Tune.wav");
        String evening = site.fileUrl("Evening Tune.wav");
        inspect(morning);
        // The immediate repeat of morning reports no hit, but morning after evening does. Each
        // inspect builds a new instance, so the last hit is remembered beyond a single instance.
        inspect(morning);
        inspect(evening);
        inspect(morning);
        assertEquals("[start, found Title webm 24044 " + morning + ", finished true, start, finished true, "
                + "start, found Title webm 32044 " + evening + ", finished true, "
                + "start, found Title webm 24044 " + morning + ", finished true]", events.toString());
    }
}
