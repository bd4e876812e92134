/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which no registry
 * serves: only the members the app calls. It talks to the video site through the Downloader that
 * NewPipe.init is handed; the site's base address is the system property "newpipe.site.url".
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.localization.Localization;

import java.io.IOException;

public final class NewPipe {

    private static Downloader downloader;

    private NewPipe() {
    }

    public static void init(Downloader d, Localization l) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static StreamingService getService(int serviceId) throws ExtractionException {
        String site = System.getProperty("newpipe.site.url");
        if (site == null) {
            throw new ExtractionException("No video site is set (newpipe.site.url)");
        }
        return new StreamingService(site);
    }

    /** Fetches a page of the site through the app's downloader; anything but 200 is an error. */
    public static String fetch(String url) throws IOException, ExtractionException {
        if (downloader == null) {
            throw new ExtractionException("NewPipe.init was not called");
        }
        Response response = downloader.get(url);
        if (response.responseCode() != 200) {
            throw new ExtractionException("HTTP " + response.responseCode() + " for " + url);
        }
        return response.responseBody();
    }
}
