/*
 * Checks two web views that show epub chapters. Each test gives a book to a view and loads one
 * chapter, then drives the view's own WebViewClient with hand-built requests and reads the answers
 * back as text. The EpubWebView test checks that its listener is asked about every url, and that
 * urls it returns null for are still answered by the view. The BaseWebView test passes a chapter
 * in as content with a base url, then checks that clicked links are split between in-book and
 * outside links for the tap listener.
 */
package com.zaldavel.fineepublib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.fineepublib.epubviewer.EpubWebView;
import com.zaldavel.fineepublib.epubviewer.jsepub.JSBook;
import com.zaldavel.fineepublib.epubviewer.jsepub.webview.BaseWebView;
import com.zaldavel.fineepublib.interfaces.EpubListener;
import com.zaldavel.fineepublib.interfaces.EpubTapListener;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's WebView runs no page, so the requests a page would make are handed to the web
 * view's own client.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest extends AppTestCase {

    /**
     * Builds the smallest request a WebViewClient reads: a GET for url with no headers, never a
     * redirect or a gesture. mainFrame says whether the request is the page itself (true for the
     * chapter) or a resource the page pulls in.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Reads the whole body as UTF-8, which uses up the response stream, so each response can be
     * read only once.
     */
    private static String text(WebResourceResponse response) throws Exception {
        return IOUtils.toString(response.getData(), "UTF-8");
    }

    @Test
    public void epubWebViewLoadsChapterThroughItsInterception() throws Exception {
        EpubWebView webView = new EpubWebView(RuntimeEnvironment.getApplication());
        // Records every url the view hands to the listener, so the count at the end shows the
        // listener was asked about the page and both stylesheets.
        List<String> asked = new ArrayList<>();
        // Serves only the legacy stylesheet, as the hosts do under the shouldInterceptRequest name.
        webView.setEpubListener(new EpubListener() {
            @Override
            public WebResourceResponse shouldInterceptRequest(String url) {
                asked.add(url);
                return url.contains("Style0001.css") ? new WebResourceResponse("text/css", "UTF-8",
                        new ByteArrayInputStream("body{}".getBytes())) : null;
            }
        });
        webView.setBook(SampleBooks.copy("book1.epub"));

        // With null, the view lands on Text/ch1.xhtml of book1, at the localhost address that its
        // interception serves.
        webView.loadChapter(null);

        String url = "http://localhost/Text/ch1.xhtml";
        assertEquals(url, webView.currentUri.toString());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The view answers the page itself, since the listener returned null for it. The html must
        // hold the chapter text, the legacy stylesheet link resolved against localhost, and the
        // theme script.
        WebResourceResponse page = client.shouldInterceptRequest(webView, request(url, true));
        assertEquals("text/html", page.getMimeType());
        String html = text(page);
        assertTrue(html.contains("Knowledge is a light that shows the way."));
        assertTrue(html.contains("http://localhost/Style0001.css"));
        assertTrue(html.contains("function jsTheme_2()"));
        // The view also serves BookStyle22.css, which the listener declines, while Style0001.css
        // below comes back as the listener's own body{}.
        WebResourceResponse css = client.shouldInterceptRequest(webView,
                request("http://localhost/css/BookStyle22.css", false));
        assertEquals("text/css", css.getMimeType());
        assertTrue(text(css).contains(".arabic"));
        assertEquals("body{}", text(client.shouldInterceptRequest(webView,
                request("http://localhost/Style0001.css", false))));
        // Three calls: the page and both stylesheets each went through the listener once,
        // whichever side answered them.
        assertEquals(3, asked.size());
    }

    @Test
    public void baseWebViewShowsChapterAtItsUriAndRoutesLinks() throws Exception {
        JSBook book = new JSBook(SampleBooks.copy("quran.epub"), "../css/BookStyle22.css", null, null);
        BaseWebView webView = new BaseWebView(RuntimeEnvironment.getApplication());
        List<String> links = new ArrayList<>();
        webView.setTapListener(new EpubTapListener() {
            @Override
            public WebView.HitTestResult getHitTestResult() {
                return null;
            }

            @Override
            public void onLinkClicked(String url) {
                links.add("book " + url);
            }

            @Override
            public void onUrlClicked(String url) {
                links.add("out " + url);
            }
        });
        webView.setBook(book);

        // The chapter uri carries the fragment #s1 and comes with a string of display options. The
        // base url asserted next is the same uri without the fragment.
        webView.loadContent(book.readResource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://localhost/Text/ch2.xhtml#s1"), "TextSizeTwo cream None LineSpace2"));

        assertEquals("http://localhost/Text/ch2.xhtml", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse css = client.shouldInterceptRequest(webView,
                request("http://localhost/css/BookStyle22.css", false));
        assertTrue(text(css).contains("a.database"));
        // Both clicks are taken over (true): the localhost chapter goes to onLinkClicked and the
        // outside address to onUrlClicked, so links holds them in that order.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://localhost/Text/ch3.xhtml"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/"));
        assertEquals("[book http://localhost/Text/ch3.xhtml, out https://example.org/]", links.toString());
    }
}
