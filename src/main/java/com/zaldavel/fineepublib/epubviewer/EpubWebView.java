/*
 * Ties the page's lifecycle to a set of optional listeners, each checked for null before use, so
 * any of them may be left unset. A load passes through loadChapter and loadResource, which record
 * currentUri and the text zoom before loadUrl. The client then serves the page's requests, and
 * onPageFinished applies the theme and line height and reports currentUri as loaded. Touches go to
 * a GestureDetector whose taps, long presses and flings reach the tap and swipe listeners, while
 * page scripts reach the JavascriptListener through the script bridge. Teardown is split into
 * releaseListeners, releaseBook, releaseResources and releaseWebView; the last destroys the view,
 * so it belongs at the end.
 */
package com.zaldavel.fineepublib.epubviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.interfaces.EpubListener;
import com.zaldavel.fineepublib.interfaces.EpubProgressListener;
import com.zaldavel.fineepublib.interfaces.EpubSwipeListener;
import com.zaldavel.fineepublib.interfaces.EpubTapListener;
import com.zaldavel.fineepublib.interfaces.JavascriptListener;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows the chapters of a Book, loaded at their http://localhost/ Uris. Every request of the page
 * goes to the EpubListener's shouldInterceptRequest, and what it does not serve is read from the book.
 * The chapter page gets the reader script and the Style0001.css link, and the style fields below
 * are applied to every chapter.
 */
public class EpubWebView extends WebView {

    /**
     * Only URLs with this prefix are read from the Book, and links with it load inside the view
     * instead of going to the tap listener.
     */
    private static final String LOCALHOST = "http://localhost/";

    /**
     * Asset path of the script put into every main-frame page that is served.
     */
    private static final String READER_SCRIPT = "js/reader.js";

    /**
     * Name under which ScriptApi is exposed to page JavaScript; releaseResources removes it again.
     */
    private static final String SCRIPT_API = "webviewScriptAPI";

    /**
     * Minimum travel, in pixels, along the longer axis of a fling for it to count as a swipe.
     */
    private static final int SWIPE_DISTANCE = 100;

    /**
     * Page theme: 42, 43 and 44 are jsTheme_2 to jsTheme_4, any other value the original.
     */
    public int visionMode = 40;

    /**
     * The host's font and line space choices, saved and restored with the style.
     */
    public int fontChangeMode = 23;

    public int lineSpaceChangeMode = 33;

    /**
     * Text size in percent, "" for 100.
     */
    public String fontSize = "";

    /**
     * CSS line-height of the page, "" for the page's own.
     */
    public String lineSpaceSize = "";

    /**
     * Set once the user pinched the page.
     */
    public boolean zoomMode;

    /**
     * When set, the next chapter load resets the zoom.
     */
    public boolean needsRelayout;

    /**
     * Cached in init; loadResource and setTextSize change its text zoom.
     */
    public WebSettings webSettings;

    /**
     * The chapter shown, or being loaded.
     */
    public Uri currentUri;

    /**
     * Null until setBook and after releaseBook; then only the EpubListener can serve requests and
     * loadChapter(null) does nothing.
     */
    protected Book book;

    protected EpubListener epubListener;

    protected EpubSwipeListener swipeListener;

    private EpubProgressListener progressListener;

    private EpubTapListener tapListener;

    private JavascriptListener javascriptListener;

    /**
     * Built in init; onTouchEvent feeds it every event.
     */
    private GestureDetector gestureDetector;

    /**
     * Read from the assets on the first main-frame page and kept until releaseResources clears it,
     * after which the next page reads it again.
     */
    private String readerScript;

    /**
     * Both constructors run init, so a view built either way has the same settings, clients and
     * bridge.
     */
    public EpubWebView(Context context) {
        super(context);
        init();
    }

    public EpubWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        webSettings = getSettings();
        // JavaScript must be on for the reader script, the theme functions and the bridge to run.
        webSettings.setJavaScriptEnabled(true);
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        setWebViewClient(new EpubClient());
        // Only loading progress is taken from the chrome client, passed on as 0 to 100.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressListener != null) {
                    progressListener.onProgressChanged(newProgress);
                }
            }
        });
        // Page scripts reach this object as webviewScriptAPI.
        addJavascriptInterface(new ScriptApi(), SCRIPT_API);
        gestureDetector = new GestureDetector(getContext(), new Gestures());
    }

    /**
     * An IOException from Book is thrown before setBook(Book) runs, so the current book stays
     * unchanged.
     */
    public void setBook(String path) throws IOException {
        setBook(new Book(path));
    }

    /**
     * Only stores the book and notifies onBookLoaded; no chapter is shown until loadChapter is
     * called.
     */
    public void setBook(Book book) {
        this.book = book;
        if (epubListener != null) {
            epubListener.onBookLoaded();
        }
    }

    public Book getBook() {
        return book;
    }

    public void setEpubListener(EpubListener epubListener) {
        this.epubListener = epubListener;
    }

    public void setProgressListener(EpubProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setTapListener(EpubTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setSwipeListener(EpubSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setJavascriptListener(JavascriptListener javascriptListener) {
        this.javascriptListener = javascriptListener;
    }

    /**
     * Loads a chapter; null loads the first one.
     */
    public void loadChapter(Uri uri) {
        if (uri == null) {
            // With no book or no chapters there is no first Uri to take, so nothing loads.
            if (book == null || book.getChapterCount() == 0) {
                return;
            }
            // The first manifest item's href is turned into a book Uri by resolveHref.
            uri = Book.resolveHref(book.getManifestItems().get(0).getHref());
        }
        loadResource(uri);
    }

    /**
     * Loads a file of the book as the page.
     */
    public void loadResource(Uri uri) {
        // Set before loading so onPageFinished reports this Uri to onChapterLoaded.
        currentUri = uri;
        // needsRelayout is one-shot: setInitialScale(0) returns the page to the default scale, and
        // clearing the flag lets later loads keep the user's zoom.
        if (needsRelayout) {
            needsRelayout = false;
            setInitialScale(0);
        }
        // The zoom is reapplied on every load from fontSize; for example "120" gives 120 percent
        // and "" gives 100.
        webSettings.setTextZoom(getTextSize());
        loadUrl(uri.toString());
        // The listener hears of the new Uri as soon as loading starts, before the page finishes.
        if (epubListener != null) {
            epubListener.onUriChanged(uri);
        }
    }

    /**
     * Loads the chapter of uri; false when there is none.
     */
    public boolean navigateTo(Uri uri) {
        // Null means nothing to navigate to, unlike loadChapter, where null loads the first
        // chapter.
        if (uri == null) {
            return false;
        }
        loadChapter(uri);
        // True only says a load was started, not that the book has that file.
        return true;
    }

    /**
     * Runs a script in the page; a leading "javascript:" is dropped. The value goes to the
     * JavascriptListener.
     */
    public void runJavascript(String js) {
        // evaluateJavascript takes bare script, so the URL prefix is stripped; for example
        // "javascript:jsTheme_2();" runs "jsTheme_2();". The callback gets the result as a JSON
        // string.
        evaluateJavascript(js.startsWith("javascript:") ? js.substring("javascript:".length()) : js, value -> {
            if (javascriptListener != null) {
                javascriptListener.onJavascriptResult(value);
            }
        });
    }

    private int getTextSize() {
        // An empty fontSize means 100 percent; any other value must be a whole number, or parseInt
        // throws.
        return fontSize.isEmpty() ? 100 : Integer.parseInt(fontSize);
    }

    private void setTextSize(int percent) {
        // Stored as text so getTextSize and later loads read the same value back.
        fontSize = String.valueOf(percent);
        webSettings.setTextZoom(percent);
    }

    /**
     * Makes the text step percent points larger.
     */
    public void increaseFontSize(int step) {
        // No upper limit is applied; from 100 with step 10 the result is 110.
        setTextSize(getTextSize() + step);
    }

    /**
     * Makes the text step percent points smaller, down to step percent.
     */
    public void decreaseFontSize(int step) {
        // The floor is step itself: from 110 with step 10 the result is 100, and from 15 it stays
        // at 10 rather than 5.
        setTextSize(Math.max(step, getTextSize() - step));
    }

    public void pauseReading() {
        // Calls WebView.onPause; nothing in this class resumes it.
        onPause();
    }

    /**
     * After this, events from the page are dropped, because every callback checks its listener for
     * null.
     */
    public void releaseListeners() {
        epubListener = null;
        progressListener = null;
        tapListener = null;
        swipeListener = null;
        javascriptListener = null;
    }

    public void releaseBook() {
        // onBookClosed is sent only when both a book and a listener exist; the book reference is
        // cleared either way.
        if (book != null && epubListener != null) {
            epubListener.onBookClosed();
        }
        book = null;
    }

    public void releaseResources() {
        // Stops any load and removes the bridge so page scripts can no longer call in.
        stopLoading();
        removeJavascriptInterface(SCRIPT_API);
        readerScript = null;
    }

    public void releaseWebView() {
        // The view is detached from its parent first, then destroyed; it must not be used after
        // this.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }

    /**
     * Applies the theme and line space to a chapter that finished loading.
     */
    protected void onChapterReady() {
        String js;
        // The theme functions come from the reader script, so they exist only on pages that went
        // through withReaderScript.
        if (visionMode == 42) {
            js = "jsTheme_2();";
        } else if (visionMode == 43) {
            js = "jsTheme_3();";
        } else if (visionMode == 44) {
            js = "jsTheme_4();";
        } else {
            js = "jsThemeOriginal();";
        }
        if (!lineSpaceSize.isEmpty()) {
            js += "document.body.style.lineHeight='" + lineSpaceSize + "';";
        }
        // Runs after every load, because each new page starts without these styles.
        evaluateJavascript(js, null);
    }

    /**
     * Subclasses override the horizontal swipes to turn pages before handing the swipe on; the
     * result is false when no listener is set or it declines.
     */
    protected boolean swipeLeft() {
        return swipeListener != null && swipeListener.onSwipeLeft();
    }

    protected boolean swipeRight() {
        return swipeListener != null && swipeListener.onSwipeRight();
    }

    private boolean swipeUp() {
        return swipeListener != null && swipeListener.onSwipeUp();
    }

    private boolean swipeDown() {
        return swipeListener != null && swipeListener.onSwipeDown();
    }

    /**
     * Passes the new scroll offsets, left then top, to the tap listener.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (tapListener != null) {
            tapListener.onScrollChanged(l, t);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch with two or more pointers sets zoomMode; this class only sets it.
        if (event.getPointerCount() > 1) {
            zoomMode = true;
        }
        // The detector sees every event, but the WebView still gets it too, so scrolling and
        // zooming keep working alongside tap and swipe detection.
        boolean handled = gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    /**
     * The chapter page with the Style0001.css link and the reader script before its head ends.
     */
    private WebResourceResponse withReaderScript(WebResourceResponse response) throws IOException {
        if (readerScript == null) {
            readerScript = Utility.readAsset(getContext(), READER_SCRIPT);
        }
        String html;
        // The served stream is read fully and closed; the new response wraps a fresh stream of the
        // changed text.
        try (InputStream in = response.getData()) {
            html = IOUtils.toString(in, StandardCharsets.UTF_8);
        }
        // Lowercased only to find the tag, so "</HEAD>" matches too; the cut is made in the
        // original text.
        int headEnd = html.toLowerCase().indexOf("</head>");
        String additions = "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + LOCALHOST + "Style0001.css\"/>"
                + "<script>" + readerScript + "</script>";
        // A page without "</head>" gets the additions at its very start; otherwise they go just
        // before the tag, so "<head><title>a</title></head>" becomes the title, the link, the
        // script, then "</head>".
        html = headEnd < 0 ? additions + html : html.substring(0, headEnd) + additions + html.substring(headEnd);
        // Always labelled text/html in UTF-8, whatever type the page was served with, since the
        // text was decoded as UTF-8 above.
        return new WebResourceResponse("text/html", "UTF-8",
                new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)));
    }

    private class EpubClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // The listener is asked first, for any URL; the book is consulted only when it returns
            // null and the URL is under localhost.
            WebResourceResponse response = epubListener != null ? epubListener.shouldInterceptRequest(url) : null;
            if (response == null && book != null && url.startsWith(LOCALHOST)) {
                ResourceResponse resource = book.getResource(request.getUrl());
                if (resource != null) {
                    // The book resource keeps its own MIME type, with UTF-8 as the charset.
                    response = new WebResourceResponse(resource.getMimeType(), "UTF-8", resource.getData());
                }
            }
            // Only main-frame documents with data are rewritten, so images, stylesheets and frames
            // pass through unchanged; pages the listener served are rewritten as well.
            if (response != null && response.getData() != null && request.isForMainFrame()) {
                try {
                    response = withReaderScript(response);
                } catch (IOException e) {
                    // When reading the page or the script fails, null hands the request back to
                    // the WebView.
                    return null;
                }
            }
            return response;
        }

        /**
         * A link into the book loads that chapter; mailto: goes to onEmailClicked and any other
         * link to onExternalLink.
         */
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so the WebView never follows a link itself; without a tap
            // listener, outside links do nothing.
            Uri uri = Uri.parse(url);
            if (url.startsWith(LOCALHOST)) {
                loadChapter(uri);
            } else if (tapListener != null) {
                if ("mailto".equalsIgnoreCase(uri.getScheme())) {
                    // The text after the scheme is passed on unparsed, including any query part.
                    tapListener.onEmailClicked(url.substring("mailto:".length()));
                } else {
                    tapListener.onExternalLink(uri);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (progressListener != null) {
                progressListener.onPageLoadStart();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressListener != null) {
                progressListener.onPageLoadEnd();
            }
            // The style scripts are issued before the listener is told, but they run
            // asynchronously.
            onChapterReady();
            if (epubListener != null) {
                epubListener.onChapterLoaded(currentUri);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failed load ends the progress display; the EpubListener is not told.
            if (progressListener != null) {
                progressListener.stopLoading();
            }
        }
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (tapListener != null) {
                // A tap on a link is left to shouldOverrideUrlLoading; any other tap, or one with
                // no hit result, goes to onSingleTap.
                HitTestResult result = tapListener.getHitTestResult();
                if (result == null || result.getType() != HitTestResult.SRC_ANCHOR_TYPE) {
                    tapListener.onSingleTap();
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (tapListener != null) {
                tapListener.onDoubleTap();
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (tapListener != null) {
                tapListener.onLongPress();
            }
        }

        /**
         * A fling longer than SWIPE_DISTANCE is a swipe in its main direction.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The start event can be null, and without it no distance can be measured.
            if (e1 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // Only the longer axis counts: a fling of dx -150 and dy 40 passes the 100 threshold
            // and, being mostly horizontal, is a left swipe.
            if (Math.max(Math.abs(dx), Math.abs(dy)) < SWIPE_DISTANCE) {
                return false;
            }
            if (tapListener != null) {
                // onSwipe is sent for every qualifying fling, whichever direction handler then
                // takes it.
                tapListener.onSwipe();
            }
            if (Math.abs(dx) > Math.abs(dy)) {
                // Negative dx means the finger moved left; when both axes are equally long the
                // swipe counts as vertical.
                return dx < 0 ? swipeLeft() : swipeRight();
            }
            return dy < 0 ? swipeUp() : swipeDown();
        }
    }

    /**
     * Called by page scripts as webviewScriptAPI.
     */
    private class ScriptApi {

        @JavascriptInterface
        public void getModifiedText(final int count, final String word) {
            // Bridge calls arrive on a background thread, so post moves the callback to the UI
            // thread.
            post(() -> {
                if (javascriptListener != null) {
                    javascriptListener.onModifiedText(count, word);
                }
            });
        }
    }
}
