/*
 * Callback with no arguments, invoked when a dialog action is taken.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

public interface DialogListener {

    void onDialogAction();
}
