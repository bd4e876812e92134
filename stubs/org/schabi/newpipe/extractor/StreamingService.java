/* Stand-in for the extractor library's StreamingService: see NewPipe. */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.search.SearchExtractor;

public class StreamingService {

    private final String baseUrl;

    StreamingService(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public SearchExtractor getSearchExtractor(String query) {
        return new SearchExtractor(baseUrl, query);
    }
}
