/* Stand-in for the extractor library's Request: see NewPipe. */
package org.schabi.newpipe.extractor.downloader;

/**
 * Holds only the method and URL; the library's Request also carries headers and a body to send.
 */
public class Request {

    private final String httpMethod;
    private final String url;

    public Request(String httpMethod, String url) {
        this.httpMethod = httpMethod;
        this.url = url;
    }

    public String httpMethod() {
        return httpMethod;
    }

    public String url() {
        return url;
    }
}
