/* Stand-in for the extractor library's Response: see NewPipe. */
package org.schabi.newpipe.extractor.downloader;

/**
 * Only the status code and body are kept; the library's Response also gives the status message,
 * headers and final URL.
 */
public class Response {

    private final int responseCode;
    private final String responseBody;

    public Response(int responseCode, String responseBody) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }

    public int responseCode() {
        return responseCode;
    }

    public String responseBody() {
        return responseBody;
    }
}
