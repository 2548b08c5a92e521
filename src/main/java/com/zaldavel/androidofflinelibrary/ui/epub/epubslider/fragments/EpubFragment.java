/*
 * Shows one manifest item of the open book as a page of the reader's slider in an EpubWebView.
 * newInstance stores the item in the arguments; onViewCreated reads it back, shows the spinner,
 * registers this fragment for the web view's callbacks and loads the item's resolved href against
 * the book held by BookHolder. The web view's requests come back through shouldInterceptRequest,
 * which serves a bundled font and stylesheet from assets and everything else from that shared
 * book, while the load start and end callbacks toggle the spinner. applyStyle restyles the page on
 * demand, and onDestroyView releases the web view.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubslider.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BaseFragment;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder;
import com.zaldavel.androidofflinelibrary.util.assets.AssetUtil;
import com.zaldavel.fineepublib.epubviewer.EpubWebView;
import com.zaldavel.fineepublib.epubviewer.ResourceResponse;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.zaldavel.fineepublib.interfaces.EpubListener;
import com.zaldavel.fineepublib.interfaces.EpubProgressListener;
import com.zaldavel.fineepublib.interfaces.EpubTapListener;
import com.zaldavel.fineepublib.interfaces.JavascriptListener;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class EpubFragment extends BaseFragment<MvpView,SliderEpubPresenter> implements EpubListener,
        EpubTapListener, EpubProgressListener, JavascriptListener {

    /**
     * Read back from the arguments in onViewCreated, so it is restored when the fragment is
     * recreated from saved state.
     */
    private ManifestItem manifestItem;
    @BindView(R.id.epub_slider_main_layout)
    FrameLayout rootLayout;
    @BindView(R.id.epub_slider_webview)
    EpubWebView mEpubWebView;
    @BindView(R.id.load_progress_bar)
    ProgressBar loadProgressBar;

    public static EpubFragment newInstance(ManifestItem manifestItem) {

        Bundle args = new Bundle();
        // The item travels as a Parcelable under the key that onViewCreated reads; both sides must
        // use the same key.
        args.putParcelable("manifest_item", manifestItem);

        EpubFragment epubFragment = new EpubFragment();
        epubFragment.setArguments(args);

        return epubFragment;
    }

    @Override
    public SliderEpubPresenter createPresenter(){
        return new SliderEpubPresenter();
    }

    /**
     * Registers this fragment as listener on the web view
     */
    private void bindListeners() {
        mEpubWebView.setProgressListener(this);
        mEpubWebView.setJavascriptListener(this);
        mEpubWebView.setTapListener(this);
        mEpubWebView.setEpubListener(this);
    }

    private void setLoadingVisible(boolean visibility){
        // The bar is null whenever the views are unbound, for instance after
        // EpubFragment_ViewBinding.unbind, so calls then do nothing.
        if (loadProgressBar==null)return;
        if(visibility) {
            loadProgressBar.setVisibility(View.VISIBLE);
            loadProgressBar.animate().setDuration(200).alpha(1).start();
        }else {
            loadProgressBar.animate().setDuration(200).alpha(0).start();
            loadProgressBar.setVisibility(View.GONE);
        }
    }

    private void loadBook() {
        // The book comes from the BookHolder singleton, so every page of the slider reads the same
        // book; only the href differs per fragment.
        mEpubWebView.setBook(BookHolder.getInstance().getBook());
        mEpubWebView.loadResource(Book.resolveHref(manifestItem.getHref()));
    }

    /**
     * Shows the page in the reader's text size, in percent, and theme, an EpubWebView.visionMode;
     * a page still loading takes the theme when it has loaded.
     */
    public void applyStyle(int textSize, int visionMode) {
        // fontSize keeps the value as text, and setTextZoom takes the same number as a percent, so
        // 110 shows text at 110 percent.
        mEpubWebView.fontSize = String.valueOf(textSize);
        mEpubWebView.webSettings.setTextZoom(textSize);
        mEpubWebView.visionMode = visionMode;
        // Modes above 40 map to numbered theme functions: 43 runs jsTheme_3(), while 40 runs
        // jsThemeOriginal().
        mEpubWebView.runJavascript(visionMode == 40 ? "jsThemeOriginal();" : "jsTheme_" + (visionMode - 40) + "();");
    }

    @Override
    public void onPageLoadStart() {
        setLoadingVisible(true);
    }

    @Override
    public void onPageLoadEnd() {
        setLoadingVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_epub, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            manifestItem = getArguments().getParcelable("manifest_item");
        }
        // The spinner is shown and the listeners bound before loading, so the load start and end
        // callbacks and the resource requests of this first load already reach this fragment.
        setLoadingVisible(true);
        bindListeners();
        loadBook();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The guard covers a web view field that is already cleared; the release calls then run
        // listeners first and the web view itself last.
        if(mEpubWebView!=null) {
            mEpubWebView.releaseListeners();
            mEpubWebView.releaseBook();
            mEpubWebView.releaseResources();
            mEpubWebView.releaseWebView();
        }
    }

    /**
     * Serves the bundled font and stylesheet from the assets and every other
     * request from the resources of the current book
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {

            // Any URL containing the file name, in any folder, gets the bundled asset; these
            // checks run before the book is consulted.
            if (url.contains("Mosawi.ttf")) {

                return AssetUtil
                        .getInstance()
                        .getAssetResponse(getContext(),
                                "Mosawi.ttf", "application/x-font-ttf");
            }

        if (url.contains("Style0001.css")) {

            return AssetUtil
                    .getInstance()
                    .getStylesheetResponse(getContext(),
                            "Style0001.css");
        }


        Uri uri = Uri.parse(url);

        // A response with an empty MIME type, UTF-8 and no data is the default; it is returned as
        // is when the book has no resource for the URI.
        WebResourceResponse webResourceResponse =
                new WebResourceResponse("", "UTF-8", null);

        ResourceResponse resource = BookHolder.getInstance().getBook().getResource(uri);

        if (resource != null) {
            // Data and MIME type are both taken from the book's resource, replacing the empty
            // defaults.
            webResourceResponse.setData(resource.getData());
            webResourceResponse.setMimeType(resource.getMimeType());
        }

        return webResourceResponse;
    }

    @Override
    public void onJavascriptResult(String s) {

    }

    @Override
    public void onBookClosed() {

    }

    @Override
    public void onPageChanged(String cfi) {

    }

    @Override
    public void onSingleTap() {

    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY) {

    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onLongPress() {

    }

    @Override
    public void onMediaLink(Uri uri) {

    }

    @Override
    public void onExternalLink(Uri uri) {

    }

    @Override
    public WebView.HitTestResult getHitTestResult() {
        return null;
    }

    @Override
    public void onSwipe() {

    }

    @Override
    public void onImageLoaded() {

    }

    @Override
    public void onBookLoaded() {

    }

    @Override
    public void onProgressChanged(int percent) {

    }
}
