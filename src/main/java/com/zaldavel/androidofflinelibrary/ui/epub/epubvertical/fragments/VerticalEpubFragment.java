/*
 * Shows one EPUB chapter as a vertically scrolling web view and connects it to the reader through
 * the EpubVerticalDelegate singleton's listener. newInstance stores the chapter in the arguments,
 * and onViewCreated asks VerticalEpubPresenter to load it. The presenter calls back showPage with
 * plain or search-highlighted HTML, which builds a LocalWebView, wires its listeners and adds it
 * to the root layout. On the first render the fragment either jumps to a search hit or restores
 * the last reading position, then hides the progress bar. From then on every scroll offset is
 * turned into a book-wide percent through the presenter and reported to the delegate listener.
 * Style changes are applied by running JavaScript in the page.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.zaldavel.androidofflinelibrary.search.models.SearchInfoHolder;
import com.zaldavel.androidofflinelibrary.ui.base.BaseFragment;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.AieClickedForCopy;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.DatabaseLinkListener;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.DialogListener;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.EpubVerticalDelegate;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.LocalWebView;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.SoundListener;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal.RejalViewerActivity;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.zaldavel.fineepublib.epubviewer.jsepub.client.JsPictureListener;
import com.zaldavel.fineepublib.epubviewer.jsepub.webview.BaseWebView;
import com.zaldavel.fineepublib.interfaces.EpubScrollListener;
import com.zaldavel.fineepublib.interfaces.EpubTapListener;
import com.zaldavel.papyrus.fanoos.alborhans.R;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Locale;

public class VerticalEpubFragment extends BaseFragment<VerticalEpubPresenter.View, VerticalEpubPresenter> implements
        VerticalEpubPresenter.View
        , JsPictureListener.WebViewPictureListener, StyleListener, EpubTapListener, EpubScrollListener, DatabaseLinkListener,
        SoundListener, DialogListener, AieClickedForCopy {

    /**
     * Argument keys written by newInstance; onViewCreated reads back MANIFEST_ITEM and
     * POSITION_ITEM.
     */
    private static final String BOOK_ADDRESS = "book_address";

    private static final String MANIFEST_ITEM = "manifest_item";

    private static final String POSITION_ITEM = "position_item";

    /**
     * Chapter entry whose href is resolved to the URI the presenter loads.
     */
    private ManifestItem manifestItem;

    @BindView(R.id.load_progress_bar_vertical)
    ProgressBar loadProgressBar;

    @BindView(R.id.vertical_epub_root)
    FrameLayout rootLayout;

    /**
     * Null until showPage runs, which is why most callers check it first.
     */
    private BaseWebView webView;

    /**
     * Index of this chapter; it is compared with the book's last-seen index to decide whether to
     * restore position or show search results.
     */
    private int positionItem;

    protected JsPictureListener pictureListener;

    /**
     * Anchor waiting for the next render; onPageRendered navigates to it and then clears it.
     */
    private String pendingHashTag;

    /**
     * Ensures position restore and hiding the progress bar happen only on the first render, not on
     * later re-renders.
     */
    private boolean firstLoad = true;

    public static VerticalEpubFragment newInstance(ManifestItem manifestItem, int positionItem, String bookAddress) {
        Bundle args = new Bundle();
        args.putParcelable(MANIFEST_ITEM, manifestItem);
        args.putInt(POSITION_ITEM, positionItem);
        args.putString(BOOK_ADDRESS, bookAddress);
        VerticalEpubFragment fragment = new VerticalEpubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The tag must parse as an integer and is passed on incremented by one, e.g. "4" becomes "5";
     * a non-numeric tag throws NumberFormatException.
     */
    private void openRejalViewer(String linkTag) {
        Intent intent = new Intent(getContext(), RejalViewerActivity.class);
        intent.putExtra("EXTRA_REJAL_LINK_TAG", String.valueOf(Integer.parseInt(linkTag) + 1));
        getContext().startActivity(intent);
    }

    private void showLoading(boolean show) {
        // The progress bar is null before views are bound and after unbinding.
        if (loadProgressBar == null) {
            return;
        }
        if (show) {
            loadProgressBar.setVisibility(View.VISIBLE);
            loadProgressBar.animate().setDuration(200).alpha(1f).start();
        } else {
            loadProgressBar.animate().setDuration(200).alpha(0f).start();
            loadProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            manifestItem = arguments.getParcelable(MANIFEST_ITEM);
            positionItem = arguments.getInt(POSITION_ITEM);
        }
        showLoading(true);

        // When the body classes are null nothing is loaded, so the progress bar stays visible.
        if (EpubVerticalDelegate.getInstance().getListener().getBookInfo().getClasses() != null) {
            presenter.openBook(getContext(), Book.resolveHref(manifestItem.getHref()), EpubVerticalDelegate.getInstance()
                    .getListener()
                    .getBookInfo()
                    .getClasses(), positionItem);
        }
    }

    @Override
    public void onDialogAction() {
        EpubVerticalDelegate.getInstance().getListener().onDialogAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_epub_vertical, container, false);
    }

    public ManifestItem getManifestItem() {
        return manifestItem;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Detaches the picture listener so later WebView callbacks do not reach this fragment; a
     * failing removeFragment is only printed, so onDestroyView still finishes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pictureListener != null)
            pictureListener.setListener(null);
        try {
            EpubVerticalDelegate.getInstance().getListener().removeFragment(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the scrolled fraction of the content, e.g. scrollY 500 over a content height of 2000
     * gives 0.25, and 0 when no web view exists yet.
     */
    public float getScrollPercent() {
        if (webView == null) {
            return 0;
        }
        float actualScrollOffset = webView.getScrollY();
        float activeAreaHeight = webView.getPageContentHeight();
        return actualScrollOffset / activeAreaHeight;
    }

    @Override
    public void onTap() {
        // Both the delegate and its listener may be absent, and a tap is then ignored.
        if (EpubVerticalDelegate.getInstance() != null) {
            if (EpubVerticalDelegate.getInstance().getListener() != null) {
                EpubVerticalDelegate.getInstance().getListener().onTap();
            }
        }
    }

    @Override
    public void stopSound() {

    }

    @Override
    public void playSound(String src) {

    }

    @Override
    public void onPageRendered() {
        // The search branch is taken only when search mode is on and this is the last-seen
        // chapter, matching the presenter's choice to highlight the page.
        if (firstLoad) {
            firstLoad = false;
            if (EpubVerticalDelegate.getInstance().getListener().isSearchMode() && EpubVerticalDelegate.getInstance()
                    .getListener()
                    .getBookInfo()
                    .getLastSeenIndex() == positionItem) {
                scrollToSearchResult();
            } else {
                restoreLastPosition();
            }
            showLoading(false);
        }
        // Checked on every render, so a hash tag set after the first load is still applied on the
        // next render.
        if (pendingHashTag != null) {
            navigateToHashTag(pendingHashTag);
            pendingHashTag = null;
        }
    }

    /**
     * Acts only when this chapter is the last-seen one; the saved percent is converted to a pixel
     * offset, scrolled to, and reported as the current book percent.
     */
    private void restoreLastPosition() {
        if (EpubVerticalDelegate.getInstance().getListener().getBookInfo().getLastSeenIndex() == positionItem) {
            int offset = webView.getOffsetForPercent(EpubVerticalDelegate.getInstance().getListener().getBookInfo().getLastSeenPercent());
            webView.scrollTo(0, offset);
            onScrolled(offset);
            setBookPercent(offset);
        }
    }

    private void scrollToSearchResult() {
        SearchInfoHolder searchInfoHolder = EpubVerticalDelegate.getInstance().getListener().getSearchInfo();
        if (searchInfoHolder != null && webView != null) {
            int pageNumber = searchInfoHolder.getPageNumber();
            // Locale.US keeps the digits ASCII, e.g. page 3 produces
            // scrollToSearchResult('search_3');.
            String js = String.format(Locale.US, "scrollToSearchResult('search_%d');", pageNumber);
            webView.runJavascript(js);
        }
    }

    /**
     * Converts a pixel offset to a book-wide percent; values of 0 or less, including the -1 the
     * presenter returns without a book, are not forwarded.
     */
    private void setBookPercent(int offset) {
        Logger.d("setBookPercent: %d", offset);
        if (webView == null) {
            return;
        }

        float percent = presenter.calculatePercent(offset, webView.getPageContentHeight());
        if (percent > 0) {
            EpubVerticalDelegate.getInstance().getListener().setBookPercent(percent);
        }
    }

    @Override
    public void onScrolled(int offset) {
        setBookPercent(offset);
    }

    /**
     * Stored rather than applied at once, because the web view may not exist or be rendered yet.
     */
    public void setPendingHashTag(String hashTag) {
        pendingHashTag = hashTag;
    }

    private void navigateToHashTag(String hashTag) {
        String js = String.format(Locale.US, "javascript:navigateToHashTag('%s');", hashTag);
        webView.runJavascript(js);
    }

    @Override
    public void onDatabaseLinkClicked(List<String> rejalLinks) {
        // Only the first link in the list opens the viewer.
        openRejalViewer(rejalLinks.get(0));
    }

    @Override
    public VerticalEpubPresenter createPresenter() {
        return new VerticalEpubPresenter();
    }

    @Override
    public void showPage(String content) {

        // The fragment itself serves as the database-link, sound and dialog callback, while link
        // clicks, copying and dialog actions are routed to the methods below.
        webView = new LocalWebView(getContext(), this, this::onLinkClicked, this::onCopy, this::onDialogAction);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pictureListener = new JsPictureListener(this);
        webView.setPictureListener(pictureListener);
        webView.setTapListener(this);
        webView.setScrollListener(this);
        webView.setBook(BookHolder.getInstance().getBook());
        webView.loadContent(content);

        webView.setLayoutParams(layoutParams);
        // Index 0 puts the web view behind the other children of the frame, so the progress bar is
        // drawn on top of it.
        rootLayout.addView(webView, 0);

    }

    @Override
    public void onUriClicked(Uri source) {
        if (!source.toString().startsWith("http://localhost"))
            startActivity(new Intent(Intent.ACTION_VIEW, source));
    }

    @Override
    public void onUrlClicked(String url) {
        if (!url.startsWith("http://localhost")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void onLinkClicked(String url) {
        EpubVerticalDelegate.getInstance().getListener().openLink(url);
    }

    @Override
    public WebView.HitTestResult getHitTestResult() {
        return webView.getHitTestResult();
    }

    /**
     * The style callbacks below each run one page script with the value in quotes, and do nothing
     * if the page has not been created yet.
     */
    @Override
    public void onFontSizeChanged(String fontSize) {
        String js = String.format(Locale.US, "javascript:setFontSize('%s');", fontSize);
        if (webView != null) webView.runJavascript(js);
    }

    @Override
    public void onTypeFaceChanged(String typeFace) {
        String js = String.format(Locale.US, "javascript:changeTypeFace('%s');", typeFace);
        if (webView != null) webView.runJavascript(js);
    }

    @Override
    public void onThemeChanged(String theme) {
        String js = String.format(Locale.US, "javascript:changeReaderColor('%s');", theme);
        if (webView != null) webView.runJavascript(js);
    }

    @Override
    public void onLineSpacingChanged(String spacingValue) {
        String js = String.format(Locale.US, "javascript:setLineHeight('%s');", spacingValue);
        if (webView != null) webView.runJavascript(js);
    }

    @Override
    public void onCopy(String text) {
        EpubVerticalDelegate.getInstance().getListener().copyText(text);
    }

}
