/* Stand-in for the extractor library's StreamingService: see NewPipe. */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.search.SearchExtractor;

public class StreamingService {

    private final int serviceId;
    private final String baseUrl;

    StreamingService(int serviceId, String baseUrl) {
        this.serviceId = serviceId;
        this.baseUrl = baseUrl;
    }

    public int getServiceId() {
        return serviceId;
    }

    public SearchExtractor getSearchExtractor(String query) {
        return new SearchExtractor(this, baseUrl, query);
    }
}
