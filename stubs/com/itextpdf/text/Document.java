package com.itextpdf.text;

/**
 * Hands the iText 5 document onto OpenPDF's, which has the same members under com.lowagie.text.
 */
public class Document extends com.lowagie.text.Document {
}
