package com.zaldavel.fineepublib.interfaces;

/**
 * Results of the scripts run in an EpubWebView.
 */
public interface JavascriptListener {

    /**
     * The value of a script run with runJavascript, as JSON.
     */
    default void onJavascriptResult(String result) {
    }

    /**
     * A page script reported through webviewScriptAPI.getModifiedText that it marked count
     * matches of word. Called on the main thread.
     */
    default void onModifiedText(int count, String word) {
    }
}
