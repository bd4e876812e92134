/* Stand-in for the extractor library's ExtractionException: see NewPipe. */
package org.schabi.newpipe.extractor.exceptions;

public class ExtractionException extends Exception {

    public ExtractionException(String message) {
        super(message);
    }
}
