package com.zaldavel.androidofflinelibrary.util.assets;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.IOException;

/**
 * Serves files from the app's assets root to the readers' web views, for the font and stylesheet
 * that book pages link to.
 */
public class AssetUtil {

    private static AssetUtil instance;

    private AssetUtil() {
    }

    public static AssetUtil getInstance() {
        if (instance == null) {
            instance = new AssetUtil();
        }
        return instance;
    }

    /**
     * Null when the asset is missing, so the web view goes on to load the URL itself.
     */
    public WebResourceResponse getAssetResponse(Context context, String assetName, String mimeType) {
        try {
            return new WebResourceResponse(mimeType, "UTF-8", context.getAssets().open(assetName));
        } catch (IOException e) {
            Log.e("AssetUtil", "Missing asset " + assetName, e);
            return null;
        }
    }

    public WebResourceResponse getStylesheetResponse(Context context, String assetName) {
        return getAssetResponse(context, assetName, "text/css");
    }
}
