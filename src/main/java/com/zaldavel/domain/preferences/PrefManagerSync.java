/*
 * Reads and writes app settings synchronously over the default SharedPreferences: theme, language,
 * text style values, per-book BookPref JSON, two database versions and two counters. Each getter
 * returns the stored value or its default, and each setter writes under the same key its getter
 * reads. One instance is created on the first getInstance call and reused after that.
 */
package com.zaldavel.domain.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.zaldavel.domain.Providers.GsonProvider;
import com.zaldavel.domain.entity.BookPref;
import com.zaldavel.domain.entity.ThemeType;

public class PrefManagerSync {

    private static PrefManagerSync instance = null;

    private RxSharedPreferences rxPreferences;
    private SharedPreferences preferences;

    private PrefManagerSync(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.rxPreferences = RxSharedPreferences.create(preferences);
    }

    /**
     * The context passed on the first call is the one used; contexts passed on later calls are
     * ignored.
     */
    public static PrefManagerSync getInstance(Context context){
        if (instance== null){
            instance = new PrefManagerSync(context);
        }
        return instance;
    }

    public ThemeType getTheme() {
        return  rxPreferences.getEnum("pref_theme", PrefDefaults.defaultTheme, ThemeType.class).get();
    }

    public void setTheme(ThemeType themeType) {
        // Writing needs only the key, so no default is given here; the getter's default still
        // applies on reads.
        rxPreferences.getEnum("pref_theme", ThemeType.class).set(themeType);
    }

    public String getLanguage() {
        return  rxPreferences.getString("pref_language", "").get();
    }

    public void setLanguage(String language) {
        rxPreferences.getString("pref_language").set(language);
    }

    public String getFontName() {
        return  rxPreferences.getString("PREF_FONT_NAME_TAFSEER", "DroidKufi.ttf").get();
    }

    public void setFontName(String fontName) {
        rxPreferences.getString("PREF_FONT_NAME_TAFSEER").set(fontName);
    }

    public int getFontSize() {
        return  rxPreferences.getInteger("PREF_FONT_SIZE_TAFSEER", 16).get();
    }

    public void setFontSize(int fontSize) {
        rxPreferences.getInteger("PREF_FONT_SIZE_TAFSEER").set(fontSize);
    }

    public String getLineSpace() {
        return  rxPreferences.getString("PREF_LINE_SPACE_TAFSEER", "2.0").get();
    }

    public void setLineSpace(String lineSpace) {
        rxPreferences.getString("PREF_LINE_SPACE_TAFSEER").set(lineSpace);
    }

    public String getBackgroundColor() {
        return  rxPreferences.getString("PREF_BKCOLOR_TAFSEER", "#f9efde").get();
    }

    public void setBackgroundColor(String backgroundColor) {
        rxPreferences.getString("PREF_BKCOLOR_TAFSEER").set(backgroundColor);
    }

    public BookPref getBookPref(String filePath) {
        // Each book's settings live under "BOOK_" plus the path's String hash; for example, path
        // "a" maps to key "BOOK_97". A null path throws a NullPointerException.
        String bookId = "BOOK_"+filePath.hashCode();
        // A key with no stored string reads as null, and then a new BookPref with its field
        // defaults is returned instead of parsing JSON.
        if (rxPreferences.getString(bookId).get() == null){
            return new BookPref();
        } else {
            return GsonProvider.getInstance().getGson().fromJson(rxPreferences.getString(bookId).get(),BookPref.class);
        }
    }

    public void setBookPref(String filePath,BookPref bookPref) {
        String bookId = "BOOK_"+filePath.hashCode();
        // Stores the whole object as JSON, replacing any earlier value under this key.
        rxPreferences.getString(bookId).set(GsonProvider.getInstance().getGson().toJson(bookPref,BookPref.class));
    }

    public int getRejalDatabaseVersion() {
        // Returns 0 until a version has been stored.
        return rxPreferences.getInteger("PREF_REJAL_DATABASE_VERSION",0).get();
    }

    public void setRejalDatabaseVersion(int rejalDatabaseVersion) {
        rxPreferences.getInteger("PREF_REJAL_DATABASE_VERSION").set(rejalDatabaseVersion);
    }

    public int getBookListDatabaseVersion() {
        return rxPreferences.getInteger("PREF_BOOK_LIST_DATABASE_VERSION",0).get();
    }

    public void setBookListDatabaseVersion(int bookListDatabaseVersion) {
        rxPreferences.getInteger("PREF_BOOK_LIST_DATABASE_VERSION").set(bookListDatabaseVersion);
    }

    public int getReaderNamePosition() {
        return  rxPreferences.getInteger("PREF_READER_NAME_POSITION", 0).get();
    }

    public void setReaderNamePosition(int readerNamePosition) {
        rxPreferences.getInteger("PREF_READER_NAME_POSITION").set(readerNamePosition);
    }

    public int getCounterNumber() {
        return  rxPreferences.getInteger("PREF_COUNTER_NUMBER", 0).get();
    }

    public void setCounterNumber(int counterNumber) {
        rxPreferences.getInteger("PREF_COUNTER_NUMBER").set(counterNumber);
    }


}
