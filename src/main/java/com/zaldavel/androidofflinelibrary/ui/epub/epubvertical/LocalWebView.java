package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zaldavel.fineepublib.epubviewer.jsepub.webview.BaseWebView;

import java.util.Arrays;
import java.util.List;

/**
 * The chapter view of the vertical reader. Besides the links BaseWebView hands on, it turns a
 * database link (href "database:1" or "database:2,3") into its list of rejal tags, and offers the
 * page's scripts the bridge webviewScriptAPI with copyText(text) and dialogAction().
 */
public class LocalWebView extends BaseWebView {

    private static final String DATABASE_LINK = "database:";

    private final DatabaseLinkListener databaseLinkListener;

    private final LinkListener linkListener;

    private final AieClickedForCopy copyListener;

    private final DialogListener dialogListener;

    public interface LinkListener {
        void onLinkClicked(String url);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public LocalWebView(Context context, DatabaseLinkListener databaseLinkListener, LinkListener linkListener,
                        AieClickedForCopy copyListener, DialogListener dialogListener) {
        super(context);
        this.databaseLinkListener = databaseLinkListener;
        this.linkListener = linkListener;
        this.copyListener = copyListener;
        this.dialogListener = dialogListener;
        addJavascriptInterface(new ScriptApi(), "webviewScriptAPI");
    }

    /**
     * One tag goes to the page's listener; several go to the reader, which lists them.
     */
    @Override
    protected void handleLink(String url) {
        if (url.startsWith(DATABASE_LINK)) {
            List<String> tags = Arrays.asList(url.substring(DATABASE_LINK.length()).split(","));
            if (tags.size() == 1) {
                databaseLinkListener.onDatabaseLinkClicked(tags);
            } else if (EpubVerticalDelegate.getInstance() != null) {
                EpubVerticalDelegate.getInstance().getActivity().onDatabaseLinkClicked(tags);
            }
        } else if (url.startsWith("http://localhost")) {
            linkListener.onLinkClicked(url);
        } else {
            super.handleLink(url);
        }
    }

    /**
     * Called by the page's scripts off the main thread, so each call is posted to it.
     */
    public class ScriptApi {

        @JavascriptInterface
        public void copyText(String text) {
            post(() -> copyListener.onCopy(text));
        }

        @JavascriptInterface
        public void dialogAction() {
            post(dialogListener::onDialogAction);
        }
    }
}
