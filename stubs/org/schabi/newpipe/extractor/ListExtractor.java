/* Stand-in for the extractor library's ListExtractor: see NewPipe. */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.io.IOException;
import java.util.List;

public abstract class ListExtractor<R extends InfoItem> {

    public abstract void fetchPage() throws IOException, ExtractionException;

    public abstract InfoItemsPage<R> getInitialPage() throws IOException, ExtractionException;

    /**
     * The page holds only its items; the library's page also carries a next-page reference and
     * extraction errors.
     */
    public static class InfoItemsPage<T extends InfoItem> {

        private final List<T> items;

        public InfoItemsPage(List<T> items) {
            this.items = items;
        }

        public List<T> getItems() {
            return items;
        }
    }
}
