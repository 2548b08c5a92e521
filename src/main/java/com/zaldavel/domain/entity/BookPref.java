/*
 * Holds one book's reading settings (font name, font size, line spacing and reader colour)
 * together with the last read position as an index and a percent. PrefManagerSync stores one of
 * these as JSON for each file path and returns a default instance when nothing is stored.
 * getClasses joins the four style values into one space-separated string.
 */
package com.zaldavel.domain.entity;

public class BookPref {
    private FontName fontName = FontName.None;
    private int lastSeenIndex = 0;
    private FontSize fontSize = FontSize.TextSizeTwo;
    private LineSpace lineSpace = LineSpace.LineSpace2;
    private ReaderColor readerColor = ReaderColor.None;
    /**
     * lastSeenIndex and lastSeenPercent both start at 0 and are kept as given, since no setter
     * checks a range.
     */
    private float lastSeenPercent = 0f;

    public BookPref(FontName fontName, int lastSeenIndex, FontSize fontSize, ReaderColor readerColor, float lastSeenPercent, LineSpace lineSpace) {
        this.fontName = fontName;
        this.lastSeenIndex = lastSeenIndex;
        this.fontSize = fontSize;
        this.readerColor = readerColor;
        this.lastSeenPercent = lastSeenPercent;
        this.lineSpace = lineSpace;
    }

    /**
     * Keeps every field default, which is the object getBookPref in PrefManagerSync returns when
     * no JSON is stored for a path.
     */
    public BookPref() {
    }

    @Override
    public String toString() {
        return "BookPref{" +
                "fontName=" + fontName +
                ", lastSeenIndex=" + lastSeenIndex +
                ", fontSize=" + fontSize +
                ", lineSpace=" + lineSpace +
                ", readerColor=" + readerColor +
                ", lastSeenPercent=" + lastSeenPercent +
                '}';
    }

    /**
     * Joins the toString values of font size, reader colour, font name and line space with single
     * spaces, in that order. For example, with readerColor left at None the second token is
     * "cream". Every one of the four fields must be non-null, or the call throws a
     * NullPointerException.
     */
    public String getClasses() {
        return fontSize.toString() + " " + readerColor.toString() + " " + fontName.toString() + " " +lineSpace.toString() ;
    }

    public FontName getFontName() {
        return fontName;
    }

    public void setFontName(FontName fontName) {
        this.fontName = fontName;
    }

    public int getLastSeenIndex() {
        return lastSeenIndex;
    }

    public void setLastSeenIndex(int lastSeenIndex) {
        this.lastSeenIndex = lastSeenIndex;
    }

    public FontSize getFontSize() {
        return fontSize;
    }

    public void setFontSize(FontSize fontSize) {
        this.fontSize = fontSize;
    }

    public LineSpace getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(LineSpace lineSpace) {
        this.lineSpace = lineSpace;
    }

    public ReaderColor getReaderColor() {
        return readerColor;
    }

    public void setReaderColor(ReaderColor readerColor) {
        this.readerColor = readerColor;
    }

    public float getLastSeenPercent() {
        return lastSeenPercent;
    }

    public void setLastSeenPercent(float lastSeenPercent) {
        this.lastSeenPercent = lastSeenPercent;
    }
}
