package com.zaldavel.fineepublib.epubviewer.jsepub.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldavel.fineepublib.epubviewer.ResourceResponse;
import com.zaldavel.fineepublib.epubviewer.jsepub.JSBook;
import com.zaldavel.fineepublib.interfaces.EpubScrollListener;
import com.zaldavel.fineepublib.interfaces.EpubTapListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows one chapter of a JSBook, as JSBook.readResource gives it, at the chapter's own
 * http://localhost/ Uri. The book serves every file the page asks for, and links come back as
 * book Uris.
 */
public class BaseWebView extends WebView {

    private static final String LOCALHOST = "http://localhost";

    /**
     * Captures the href of the first base element in the form readResource writes it, with double
     * quotes and href as the first attribute.
     */
    private static final Pattern BASE = Pattern.compile("<base href=\"([^\"]*)\"");

    private JSBook book;

    private Uri chapterUri;

    private EpubTapListener tapListener;

    private EpubScrollListener scrollListener;

    private final GestureDetector gestureDetector;

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BookClient());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    HitTestResult result = tapListener.getHitTestResult();
                    // A tap on a link is left to shouldOverrideUrlLoading, so it is not also
                    // reported as a plain tap.
                    if (result == null || result.getType() != HitTestResult.SRC_ANCHOR_TYPE) {
                        tapListener.onTap();
                    }
                }
                return false;
            }
        });
    }

    public void setBook(JSBook book) {
        this.book = book;
    }

    public void setTapListener(EpubTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setScrollListener(EpubScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Shows chapter HTML from JSBook.readResource, at the Uri of its base element.
     */
    public void loadContent(String html) {
        Matcher matcher = BASE.matcher(html);
        // Without a base element chapterUri is null, and getOffsetForPercent then gives 0.
        chapterUri = matcher.find() ? Uri.parse(matcher.group(1)) : null;
        loadDataWithBaseURL(chapterUri != null ? chapterUri.toString() : LOCALHOST + "/", html,
                "text/html", "UTF-8", null);
    }

    /**
     * Runs a script in the page; a leading "javascript:" is dropped.
     */
    public void runJavascript(String js) {
        evaluateJavascript(js.startsWith("javascript:") ? js.substring("javascript:".length()) : js, null);
    }

    /**
     * Height of the page's content in pixels.
     */
    public int getPageContentHeight() {
        // getContentHeight is in CSS pixels, so 1000 at density 2.5 gives 2500.
        return (int) (getContentHeight() * getResources().getDisplayMetrics().density);
    }

    /**
     * The scroll offset in this chapter of a book-wide percent.
     */
    public int getOffsetForPercent(float bookPercent) {
        if (book == null || chapterUri == null) {
            return 0;
        }
        // JSBook clamps the fraction to 0..1, so 0.4 of a 2500-pixel page gives a scroll offset of
        // 1000.
        return (int) (book.getChapterFraction(chapterUri, bookPercent) * getPageContentHeight());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(t);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // The detector only watches; the web view still handles every event for scrolling and
        // links.
        return super.onTouchEvent(event);
    }

    /**
     * A clicked link: one into the book goes to onLinkClicked, any other to onUrlClicked.
     */
    protected void handleLink(String url) {
        if (tapListener == null) {
            return;
        }
        if (url.startsWith(LOCALHOST)) {
            tapListener.onLinkClicked(url);
        } else {
            tapListener.onUrlClicked(url);
        }
    }

    protected class BookClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Null lets the web view load anything outside the book by itself.
            if (book == null || !url.startsWith(LOCALHOST)) {
                return null;
            }
            ResourceResponse resource = book.getResource(request.getUrl());
            if (resource == null) {
                // An empty response keeps a missing book file from being fetched over the network.
                return new WebResourceResponse("", "UTF-8", null);
            }
            // The stream holds the whole file in memory, already read out of the zip.
            return new WebResourceResponse(resource.getMimeType(), "UTF-8", resource.getData());
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            handleLink(url);
            // True keeps the current page for every link, and handleLink decides what happens.
            return true;
        }
    }
}
