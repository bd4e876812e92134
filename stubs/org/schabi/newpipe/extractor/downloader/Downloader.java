/*
 * Stand-in for the extractor library's Downloader contract: see NewPipe. The app hands in its own
 * implementation (asynctask/DownloaderImpl), through which every request to the site goes.
 */
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

public abstract class Downloader {

    public Response get(String url) throws IOException {
        return execute(new Request("GET", url));
    }

    public abstract Response execute(Request request) throws IOException;
}
