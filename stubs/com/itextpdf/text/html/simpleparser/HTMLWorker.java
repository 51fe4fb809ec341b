package com.itextpdf.text.html.simpleparser;

import com.itextpdf.text.Document;

/**
 * Hands the iText 5 HTML parser onto OpenPDF's, which adds the parsed HTML to the document.
 */
public class HTMLWorker extends com.lowagie.text.html.simpleparser.HTMLWorker {

    public HTMLWorker(Document document) {
        super(document);
    }
}
