/*
 * Opens an EPUB book in the reader chosen by the configured swipe type: NORMAL uses the old
 * viewer, SLIDE the slider reader, and any other value the vertical reader. Both methods pass the
 * book path as book_address; one adds a numeric nav_point, the other a last_page string.
 */
package com.zaldavel.androidofflinelibrary.ui.epub;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.EpubSliderActivity;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.EpubVerticalActivity;
import com.zaldavel.androidofflinelibrary.ui.epub.oldviewer.EpubViewerActivity;
import com.zaldavel.commonlibraries.constant.Config;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class EpubHelper {

    public static void openBookAtNavPoint(Context context, String bookAddress, int pageFileId) {

        Intent intent;
        switch (Config.epubSwipeType) {
            case NORMAL:
                intent = new Intent(context, EpubViewerActivity.class);
                break;
            case SLIDE:
                intent = new Intent(context, EpubSliderActivity.class);
                break;
            default:
                intent = new Intent(context, EpubVerticalActivity.class);
                break;
        }

        intent.putExtra("book_address", bookAddress);
        // The slider reader reads this as an int starting page, defaulting to 0.
        intent.putExtra("nav_point", pageFileId);

        context.startActivity(intent);
    }

    public static void openBookAtLastPage(Context context, String bookAddress, String lastPage) {

        Intent intent;
        switch (Config.epubSwipeType) {
            case NORMAL:
                intent = new Intent(context, EpubViewerActivity.class);
                break;
            case SLIDE:
                intent = new Intent(context, EpubSliderActivity.class);
                break;
            default:
                intent = new Intent(context, EpubVerticalActivity.class);
                break;
        }

        intent.putExtra("book_address", bookAddress);
        // The slider reader matches this against each chapter href, ignoring case; with 10
        // chapters and a match at index 2 it opens pager item 10 - 1 - 2 = 7.
        intent.putExtra("last_page", lastPage);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.no_book, Toast.LENGTH_SHORT).show();
        }
    }
}
