/*
 * Callback that receives the list of link strings from a tapped database link.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import java.util.List;

public interface DatabaseLinkListener {
    void onDatabaseLinkClicked(List<String> links);
}
