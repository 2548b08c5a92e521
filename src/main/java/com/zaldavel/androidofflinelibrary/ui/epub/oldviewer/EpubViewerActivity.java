/*
 * Runs an EPUB reader screen. onCreate reads the book path and starting chapter from the launching
 * intent, builds an EpubWebView30 and registers this activity for all of its callbacks. It then
 * restores saved style settings, loads the book and jumps to the requested, nav_point or last
 * saved chapter. findChapterIndex turns a chapter Uri into a 1-based position shown on the page
 * seek bar and label, while goToPage takes an index into the static manifestItems list filled by
 * loadBook. Swipes animate a snapshot of the page out and slide the WebView back in, and in-book
 * search marks matches with injected JavaScript spans named result1, result2 and so on. Style,
 * theme, brightness and the last chapter per book are kept in the "reader_pref" SharedPreferences.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.oldviewer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.zaldavel.androidofflinelibrary.search.Search;
import com.zaldavel.androidofflinelibrary.search.adapters.InnerSearchInfoAdapter;
import com.zaldavel.androidofflinelibrary.search.models.InnerSearchInfoHolder;
import com.zaldavel.androidofflinelibrary.util.assets.AssetUtil;
import com.zaldavel.fineepublib.epubviewer.EpubWebView;
import com.zaldavel.fineepublib.epubviewer.EpubWebView30;
import com.zaldavel.fineepublib.epubviewer.ResourceResponse;
import com.zaldavel.fineepublib.epubviewer.Utility;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.zaldavel.fineepublib.interfaces.EpubListener;
import com.zaldavel.fineepublib.interfaces.EpubProgressListener;
import com.zaldavel.fineepublib.interfaces.EpubSwipeListener;
import com.zaldavel.fineepublib.interfaces.EpubTapListener;
import com.zaldavel.fineepublib.interfaces.JavascriptListener;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the EpubWebView callback interfaces itself. onCreate registers this one instance for
 * progress, JavaScript, swipe, tap and book events, so every callback below reads and writes this
 * activity's fields.
 */
public class EpubViewerActivity extends Activity implements EpubListener,
        EpubTapListener, EpubProgressListener, EpubSwipeListener,
        JavascriptListener {
    /**
     * Created in createSearchBar and rewritten by onModifiedText with the match count of the
     * loaded chapter. Being static, it is shared by all instances, and each new createSearchBar
     * call replaces the view an earlier instance stored.
     */
    public static TextView searchCountView;
    /**
     * Prefix of the text in searchCountView; the count is appended after one space.
     */
    public static String searchResultsLabel = "عدد نتائج البحث :";
    /**
     * Manifest items of the opened book
     */
    private static ArrayList<ManifestItem> manifestItems;
    /**
     * Translated "of" used in the page label, like as: 10 of 20
     */
    private static String ofLabel = "";
    /**
     * The bars, page seek bar and label are static so the static toggleBars and show and hide
     * helpers can reach them; bindViews assigns them again on every onCreate.
     */
    static RelativeLayout topBar;
    static RelativeLayout bottomBar;
    static SeekBar pageSeekBar;
    static TextView chapterNumberView;
    /**
     * Results waiting for the next timed flush in addSearchResult, which moves them into
     * searchResults. showSearchDialog creates both lists anew for each search.
     */
    ArrayList<InnerSearchInfoHolder> pendingSearchResults;
    InnerSearchInfoAdapter searchResultAdapter;
    Dialog searchDialog;
    TextView searchResultTextView, finalSearchResultView;
    ListView searchResultList;
    String searchForLabel, resultLabel;
    /**
     * Replaced by each searchBook call. The search dialog's close and cancel buttons call
     * stopAllThreads on whichever instance is stored here at that moment.
     */
    Search search;
    RelativeLayout textSizeDecreaseLayout, textSizeIncreaseLayout;
    ImageButton background4Button, background3Button, background2Button,
            background1Button;
    /**
     * The "reader_pref" store. It holds the style keys written by saveStyle and, under each book's
     * metadata identifier, the last chapter Uri written in onPause.
     */
    SharedPreferences preferences;
    TextView applyToAllView;
    RelativeLayout topLevelLayout;
    /**
     * Created in onCreate only after loadIntentExtras has run; almost every method dereferences
     * it, so none of them may run before that point.
     */
    private EpubWebView webView;
    // Empty until the intent names a book, so a missing book_address reads as a missing file.
    private String bookAddress = "";
    private EditText innerSearchBox;
    private SharedPreferences.Editor preferencesEditor;
    private RelativeLayout innerSearchBar;
    private ImageButton previousResultButton, nextResultButton,
            closeSearchButton;
    /**
     * Created by createLoader, which onCreate calls after loadBook, so page-load callbacks before
     * that find it null; onPageLoadStart and onPageLoadEnd check for this.
     */
    public ImageView loaderView;
    public AnimationDrawable loaderAnimation;
    /**
     * Overlay that shows a bitmap of the page during swipe transitions. applyLayoutMargins gives
     * it mainViewer's own LayoutParams object so it covers the same area.
     */
    private ImageView curlView;
    private Animation pushRightOutAnimation;
    public ImageButton scrollButton;
    private Animation pushLeftOutAnimation;
    private Animation slideInLeftAnimation;
    /**
     * Bound from each newly built search dialog, so startSearchProgress and stopSearchProgress
     * need showSearchDialog to have run first.
     */
    public ImageView searchProgressView;
    private Animation slideInRightAnimation;
    public AnimationDrawable searchProgressAnimation;
    private Animation slideInUpAnimation, pushUpOutAnimation,
            slideInDownAnimation, pushDownOutAnimation;
    RelativeLayout mainViewer;
    TextView bookNameView;
    ImageButton styleButton;
    Uri chapterUri;
    ImageButton lockOrientationButton;
    SeekBar brightnessSeekBar;
    ImageButton autoBrightnessButton;
    ArrayList<InnerSearchInfoHolder> searchResults;
    /**
     * Type of scroll, default is horizontal
     */
    private ScrollType scrollType = ScrollType.HORIZONTAL;
    /**
     * Number of result spans in the loaded chapter, set by onModifiedText. clearHighlights unwraps
     * result1 to resultN and resets it to 0, and the next and previous methods treat it as the
     * last span id.
     */
    public int highlightCount = 0;
    /**
     * Flipped by the lock button in the style dialog and saved and restored with the style; in
     * this class it drives the lock icon and the onScreenLockChanged hook.
     */
    public boolean screenLocked = false;
    /**
     * Scripts and ids are stored in fields and the posted Runnables read the fields when they run,
     * not when they are posted. searchText holds the last query submitted through
     * searchButtonMethod.
     */
    String searchText = "", clearHighlightScript = "", previousResultId = "",
            highlightScript = "", resultId = "", scrollScript = "",
            highlightedResultId = "";
    /**
     * True only when the launching intent carried extras. toggleScrollButtonMethod refuses to
     * switch scroll type while it is false.
     */
    private boolean openedFromApp = false;
    /**
     * Chapter of book to load
     */
    int readPage = -1;
    /**
     * Number of the current result span, from 1 up to highlightCount. The next and previous
     * methods step it and reset it to 1 after loading another chapter.
     */
    private int resultIndex = 1;
    /**
     * Position in Search.pendingUris of the chapter whose results the search bar is stepping
     * through; it starts at 0.
     */
    private int globalResultIndex = 0;
    /**
     * False while a flush posted by addSearchResult is pending, so results arriving within that
     * second join one batch instead of each posting its own Runnable.
     */
    private boolean canScheduleFlush = true;

    /**
     * Always builds the EpubWebView30 variant; onCreate adds the result to mainViewer filling its
     * whole area.
     */
    private EpubWebView createWebView() {
        return new EpubWebView30(this);
    }

    /**
     * Shows or hides the top and bottom bars.
     */
    public static void toggleBars() {
        // Each bar is checked on its own, so if only one is visible a tap swaps them instead of
        // hiding both. The helpers post their work and hiding sets GONE only after the 350 ms
        // animation ends, so a tap during a hide still sees VISIBLE and asks for another hide.
        if (topBar.getVisibility() != View.VISIBLE) {
            showTopBar(topBar);
        } else {
            hideTopBar(topBar);
        }
        if (bottomBar.getVisibility() != View.VISIBLE) {
            showBottomBar(bottomBar);
        } else {
            hideBottomBar(bottomBar);
        }

    }

    /**
     * Reads the launch extras into bookAddress, readPage and chapterUri. When the file is missing,
     * finish does not stop this method, so the remaining extras are still read and onCreate
     * continues after it returns.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                openedFromApp = true;

                bookAddress = extras.getString("book_address", "");

                if (!new File(bookAddress).exists()) {
                    Toast.makeText(this, R.string.book_not_exist,
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
                // nav_point is shifted by one and stored in readPage: 4 becomes 5, and -1 becomes
                // 0 and is raised to 1. onCreate later calls goToPage with readPage - 1.
                if (intent.hasExtra("nav_point")) {
                    readPage = getIntent().getExtras().getInt(
                            "nav_point") + 1;
                    if (readPage == 0) {
                        readPage = 1;
                    }
                }
                // If both chapter extras are present, extra_book_c_chapter wins because it is read
                // last. last_page goes through Book.resolveHref while extra_book_c_chapter is
                // parsed as given.
                if (intent.hasExtra("last_page")) {
                    chapterUri = Book.resolveHref(extras.getString("last_page"));
                }
                if (intent.hasExtra("extra_book_c_chapter")) {
                    chapterUri = Uri.parse(extras.getString("extra_book_c_chapter"));
                }
            }
            // Runs whether or not extras were present. bookAddress has not changed since the first
            // check, so when that check failed this one fails too and shows a second, longer toast
            // naming the path.
            if (!new File(bookAddress).exists()) {
                showErrorAndFinish(getResources().getString(
                        R.string.cantt_open_file)
                        + bookAddress);
            }
        }
    }

    /**
     * Copies the drawing cache into a new Bitmap before turning the cache off, because disabling
     * the cache releases the bitmap that getDrawingCache returned.
     */
    private Bitmap captureWebViewBitmap() {
        webView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(webView.getDrawingCache());
        webView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Loads animation resources
     */
    private void loadAnimations() {
        AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        AnimationUtils.loadAnimation(this, R.anim.slie_left_out);
        AnimationUtils.loadAnimation(this, R.anim.scale_in);
        // The four push-out animations are played on curlView and the four slide-in animations on
        // webView by the swipe handlers, one pair per direction.
        pushRightOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.push_right_out);
        pushLeftOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.push_left_out);
        slideInLeftAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_left);
        slideInRightAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_right);
        slideInUpAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_up);
        pushUpOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.push_up_out);
        slideInDownAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_down);
        pushDownOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.push_down_out);
    }

    /**
     * setBook must come first, since loadChapter and getBook work on the book it opens. chapterUri
     * is still null here unless an intent extra set it. manifestItems is static, so each opened
     * book replaces the list.
     */
    private void loadBook() throws IOException {
        webView.setBook(bookAddress);
        webView.loadChapter(chapterUri);
        manifestItems = webView.getBook().getManifestItems();
        updateTitle();
    }

    /**
     * Posting defers the work to the view's queue, so getHeight is read then rather than at call
     * time. The view slides down by its own height over 350 ms; setFillAfter keeps it at the end
     * position until the listener sets GONE.
     */
    public static void hideBottomBar(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation hideAnimation = new TranslateAnimation(0f,
                        0f, 0f, view.getHeight());
                hideAnimation.setDuration(350);
                hideAnimation.setFillAfter(true);
                hideAnimation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                    }
                });
                view.startAnimation(hideAnimation);
            }
        });
    }

    /**
     * Mirror of hideBottomBar with a negative offset, so the bar slides up by its own height
     * before becoming GONE.
     */
    public static void hideTopBar(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation hideAnimation = new TranslateAnimation(0f,
                        0f, 0f, -view.getHeight());
                hideAnimation.setDuration(350);
                hideAnimation.setFillAfter(true);
                hideAnimation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                    }
                });
                view.startAnimation(hideAnimation);
            }
        });
    }

    /**
     * The message/rfc822 type offers the chooser only apps that handle mail messages; the
     * recipient comes from the clicked address and the subject is fixed.
     */
    private void sendEmail(String address) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Reader");
        startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the Uri, and
     * nothing in this method catches it.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void updateTitle() {
        bookNameView.setText(webView.getBook().getTitle());
    }

    /**
     * Makes bottom bar visible
     *
     * @param view <code>View</code> to make visible
     */
    public static void showBottomBar(final View view) {
        // Unlike the hide helpers, VISIBLE is set right after the animation starts, so the bar
        // counts as visible for the whole 350 ms slide up from one bar height below.
        view.post(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation showAnimation = new TranslateAnimation(0f,
                        0f, view.getHeight(), 0f);
                showAnimation.setDuration(350);
                showAnimation.setFillAfter(true);
                view.startAnimation(showAnimation);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Makes top bar visible
     *
     * @param view <code>View</code> to make visible
     */
    public static void showTopBar(final View view) {
        // Mirror of showBottomBar, sliding down from one bar height above its final position.
        view.post(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation showAnimation = new TranslateAnimation(0f,
                        0f, -view.getHeight(), 0f);
                showAnimation.setDuration(350);
                showAnimation.setFillAfter(true);
                view.startAnimation(showAnimation);
                view.setVisibility(View.VISIBLE);
            }
        });

    }

    public void applyReadingSettings(int autoBrightnessPreference,
                                     int brightnessPreference) {

        // Maps visionMode to the outer background: 40 and 41 both give white, 42 to 44 give their
        // matching background colors, and any other value leaves the background unchanged.
        if (webView.visionMode == 40) {
            topLevelLayout.setBackgroundResource(R.color.white);
        } else if (webView.visionMode == 41) {
            topLevelLayout.setBackgroundResource(R.color.white);
        } else if (webView.visionMode == 42) {
            topLevelLayout.setBackgroundResource(R.color.background_2);
        } else if (webView.visionMode == 43) {
            topLevelLayout.setBackgroundResource(R.color.background_3);
        } else if (webView.visionMode == 44) {
            topLevelLayout.setBackgroundResource(R.color.background_4);
        }
        // -1 means no saved choice, so the system brightness is left alone. 1 writes automatic
        // mode to the system settings and clears the window override; 0 applies
        // brightnessPreference as a 0 to 255 level, e.g. 204 gives a window brightness of 0.8.
        if (autoBrightnessPreference != -1) {
            if (autoBrightnessPreference == 1) {
                Settings.System.putInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                setScreenBrightness(-1);
            } else if (autoBrightnessPreference == 0) {
                setScreenBrightness(brightnessPreference);
            }
        }

    }

    public void searchBook(String query) {
        // Starts the dialog's progress animation first so it runs while the search works. Each
        // call builds a new Search with stopped cleared, and the dialog buttons stop that
        // instance.
        startSearchProgress();
        search = new Search(this, 66);
        search.stopped = false;
        search.searchThisBook(webView.getBook(), query);

    }

    public void clearHighlights() {
        // Replaces each span result1 to resultN with a plain text node holding its text, undoing
        // the mark-results markup; with a count of 3 the loop covers result1, result2 and result3.
        // The script runs on a later post, but highlightCount is reset to 0 right away.
        if (highlightCount > 0) {
            clearHighlightScript = "javascript:(function(){"
                    + "for(var i=1;i<="
                    + highlightCount
                    + ";i++){"
                    + "var id=\"result\"+i; var elem = document.getElementById(id); var tempText=elem.innerText; elem.parentNode.replaceChild(document.createTextNode(tempText), elem);"
                    + "} })()";
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.runJavascript(clearHighlightScript);
                }
            });
            highlightCount = 0;
        }

    }

    public void startSearchProgress() {

        // isRunning is checked on the calling thread, while the start itself is posted to
        // searchProgressView.
        if (!searchProgressAnimation.isRunning()) {
            searchProgressView.post(new Runnable() {
                @Override
                public void run() {
                    searchProgressAnimation.start();
                }
            });
        }
    }

    @Override
    public void onPageLoadStart() {
        // Both null checks are needed because createLoader runs only after loadBook. The running
        // check inside the Runnable keeps repeated start callbacks from restarting the animation.
        if (loaderView != null && loaderAnimation != null) {
            loaderView.post(new Runnable() {
                @Override
                public void run() {
                    if (!loaderAnimation.isRunning()) {
                        loaderView.setVisibility(View.VISIBLE);
                        loaderAnimation.start();
                    }
                }
            });
        }
    }

    public void stopSearchProgress() {
        // Stops the animation and also hides its view with GONE; startSearchProgress does not set
        // it visible again.
        if (searchProgressAnimation.isRunning()) {
            searchProgressView.post(new Runnable() {
                @Override
                public void run() {
                    searchProgressAnimation.stop();
                    searchProgressView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void toggleKeyboard() {
        // Toggles rather than hides. searchButtonMethod calls this right after submitting, when
        // the keyboard opened by its first branch is normally still showing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(
                innerSearchBox.getApplicationWindowToken(),
                InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED, 0);
    }

    public void toggleAutoBrightness() {

        // Switches the system mode to the other value and updates the controls. Leaving automatic
        // mode enables the bar and sets it from the system level; that setProgress fires the bar's
        // listener, which applies the level through setScreenBrightness. Needs setupStyleDialog to
        // have bound both controls.
        if (isAutoBrightness()) {
            autoBrightnessButton
                    .setImageResource(R.drawable.ic_menu_style);
            brightnessSeekBar.setEnabled(true);
            brightnessSeekBar.setProgress((int) (getScreenBrightness() * 255));

            setAutoBrightness(false);
        } else {
            autoBrightnessButton
                    .setImageResource(R.drawable.ic_menu_style);
            brightnessSeekBar.setEnabled(false);
            setAutoBrightness(true);
        }

    }

    public void hideSearchBar() {
        // Hides both the result bar and the search box and removes any match spans from the loaded
        // chapter.
        innerSearchBar.setVisibility(View.GONE);
        innerSearchBox.setVisibility(View.GONE);
        clearHighlights();
    }

    public void setThemeOriginal() {
        // Unlike the toggle methods, this always selects mode 40. visionMode is set before
        // applyLayoutMargins because that method reads it.
        webView.visionMode = 40;
        topLevelLayout.setBackgroundResource(R.color.white);
        applyLayoutMargins();
        evaluateScript("javascript:jsThemeOriginal();");

    }

    public void applyLayoutMargins() {

        // Picks the horizontal or vertical margin set from resources by scrollType and writes it
        // into mainViewer's own LayoutParams object in place. Setting that same object on curlView
        // makes the two views share it, so the swipe snapshot lines up with the page.
        if (scrollType == ScrollType.HORIZONTAL) {
            View mainBackground = findViewById(R.id.main_background);
            if (webView.visionMode == 43) {
                mainBackground
                        .setBackgroundResource(R.drawable.ic_menu_style);
            } else {
                mainBackground
                        .setBackgroundResource(R.drawable.ic_menu_style);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainViewer
                    .getLayoutParams();
            params.setMargins(
                    getResources().getDimensionPixelSize(
                            R.dimen.ofoghi_margin_left),
                    getResources().getDimensionPixelSize(
                            R.dimen.ofoghi_margin_top),
                    getResources().getDimensionPixelSize(
                            R.dimen.ofoghi_margin_right),
                    getResources().getDimensionPixelSize(
                            R.dimen.ofoghi_margin_bottom));
            curlView.setLayoutParams(params);
            scrollButton.setImageResource(R.drawable.ic_menu_style);
        } else if (scrollType == ScrollType.VERTICAL) {
            View mainBackground = findViewById(R.id.main_background);
            if (webView.visionMode == 43) {
                mainBackground
                        .setBackgroundResource(R.drawable.ic_menu_style);
            } else {
                mainBackground
                        .setBackgroundResource(R.drawable.ic_menu_style);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainViewer
                    .getLayoutParams();
            params.setMargins(getResources().getDimensionPixelSize(
                            R.dimen.toli_margin_left),
                    getResources().getDimensionPixelSize(
                            R.dimen.toli_margin_top),
                    getResources().getDimensionPixelSize(
                            R.dimen.toli_margin_right),
                    getResources().getDimensionPixelSize(
                            R.dimen.toli_margin_bottom));
            curlView.setLayoutParams(params);
            scrollButton.setImageResource(R.drawable.ic_menu_style);
        }
    }

    public void toggleTheme2() {
        // Choosing the theme that is already active returns to mode 40 and the original script;
        // otherwise mode 42 with its background color and script. applyLayoutMargins runs last
        // because it reads the new visionMode.
        if (webView.visionMode == 42) {
            webView.visionMode = 40;
            topLevelLayout.setBackgroundResource(R.color.white);
            evaluateScript("javascript:jsThemeOriginal();");

        } else {
            webView.visionMode = 42;
            topLevelLayout.setBackgroundResource(R.color.background_2);
            evaluateScript("javascript:jsTheme_2();");

        }
        applyLayoutMargins();
    }

    @Override
    public void onEmailClicked(String address) {
        // Delegates a mailto-style link reported by the WebView to sendEmail with the given
        // address.
        sendEmail(address);
    }

    public void toggleTheme3() {
        // Same switch as toggleTheme2 for mode 43: selecting it again restores mode 40.
        if (webView.visionMode == 43) {
            webView.visionMode = 40;
            topLevelLayout.setBackgroundResource(R.color.white);
            evaluateScript("javascript:jsThemeOriginal();");
        } else {
            webView.visionMode = 43;
            topLevelLayout.setBackgroundResource(R.color.background_3);
            evaluateScript("javascript:jsTheme_3();");
        }
        applyLayoutMargins();
    }

    @Override
    public void onPageLoadEnd() {
        // Hides with INVISIBLE so the loader keeps its layout space, and only while the animation
        // runs, so repeated end callbacks do nothing.
        if (loaderView != null && loaderAnimation != null) {

            loaderView.post(new Runnable() {
                @Override
                public void run() {
                    if (loaderAnimation.isRunning()) {
                        loaderAnimation.stop();
                        loaderView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    public void toggleTheme4() {
        // Same switch as toggleTheme2 for mode 44: selecting it again restores mode 40.
        if (webView.visionMode == 44) {
            webView.visionMode = 40;
            topLevelLayout.setBackgroundResource(R.color.white);
            evaluateScript("javascript:jsThemeOriginal();");

        } else {
            webView.visionMode = 44;
            topLevelLayout.setBackgroundResource(R.color.background_4);
            evaluateScript("javascript:jsTheme_4();");
        }
        applyLayoutMargins();
    }

    @Override
    public void onPageChanged(final int page, final int pageCount) {
        // runOnUiThread makes sure the views are touched on the UI thread whatever thread delivers
        // the callback. page arrives 0-based: page 0 of 12 sets the bar to 1 and shows 1 of 12.
        // Order matters: setPageProgress fires the bar listener, which writes the chapter label,
        // and updatePageNumber then overwrites it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setPageProgress(page + 1);
                updatePageNumber(page + 1, pageCount);

            }
        });

    }

    /**
     * Gets called when screen lock/unlock is changed.
     *
     * @param newValue new value of locked mode
     */
    public void onScreenLockChanged(boolean newValue) {
    }

    public void toggleScreenLock() {
        // Both branches flip the flag, refresh the icon and pass the new value to
        // onScreenLockChanged. updateLockIcon needs lockOrientationButton, which only
        // setupStyleDialog binds.
        if (screenLocked) {
            screenLocked = false;
            updateLockIcon();
            onScreenLockChanged(screenLocked);
        } else {
            screenLocked = true;
            updateLockIcon();
            onScreenLockChanged(screenLocked);
        }
    }

    public void showScrollButton() {
        scrollButton.setVisibility(View.VISIBLE);
    }

    public void increaseTextSize() {
        // Steps the font size by 10 in EpubWebView's units; decreaseTextSize steps it down by the
        // same amount.
        webView.increaseFontSize(10);
    }

    public void showErrorAndFinish(String text) {
        // The toast is shown before finish, so the message stays visible after the activity
        // closes.
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        finish();
    }

    public void updateChapterNumber(int currentPage) {
        // Shows the current number over the book's chapter count as HTML with the current number
        // colored. It does nothing until manifestItems is loaded. The seek bar listener calls it
        // on every move, so dragging previews a number before the release navigates.
        if (manifestItems != null) {
            String chapterCountText = "<font color=\'#64c6d3\'>"
                    + currentPage
                    + "</font> "
                    + ofLabel
                    + " <font color=FFFFFF\'>"
                    + webView.getBook().getChapterCount()
                    + "</font>";

            chapterNumberView.setText(Html.fromHtml(chapterCountText));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void evaluateScript(String script) {
        // On KitKat and later this uses evaluateJavascript without a result callback; older
        // versions load the same string as a URL, so callers must include the javascript: prefix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl(script);
        }
    }

    public void updatePageNumber(int currentPage, int pageCount) {
        // Same label format as updateChapterNumber but with the page count passed in. Both write
        // chapterNumberView, so whichever runs last decides what the label shows.
        String chapterCountText = "<font color=\'#64c6d3\'>" + currentPage
                + "</font> " + ofLabel + " <font color=FFFFFF\'>" + pageCount
                + "</font>";

        chapterNumberView.setText(Html.fromHtml(chapterCountText));
    }

    public void bindViews() {
        // Must run after setContentView. It assigns the static bar, label and seek bar fields used
        // by the static helpers, and wires the style and seek bar listeners.
        topLevelLayout = findViewById(R.id.topLevelLayout);
        topBar = findViewById(R.id.book_viewer_top_bar);
        bottomBar = findViewById(R.id.book_viewer_bottom_bar);
        mainViewer = findViewById(R.id.mainViewer);
        bookNameView = findViewById(R.id.bookName);
        innerSearchBox = findViewById(R.id.innerSearchBox);
        scrollButton = findViewById(R.id.scroll_button);
        styleButton = findViewById(R.id.styleButton);
        styleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showStyleButtonMethod(v);
            }
        });
        chapterNumberView = findViewById(R.id.chapterNumber);
        pageSeekBar = findViewById(R.id.pageSeekBar);
        pageSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Navigation happens only when the touch is released, not while dragging. A
                // position of 0 is raised to 1 and written back to the bar before calling
                // goToPage.
                int progress = seekBar.getProgress();

                if (progress == 0) {
                    pageSeekBar.setProgress(1);
                    progress = 1;
                }
                goToPage(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Fires for user drags and for setProgress calls alike, so the chapter label is
                // rewritten whenever the bar moves; position 0 is shown as 1.
                if (progress == 0) {
                    progress = 1;
                }
                updateChapterNumber(progress);
            }
        });
    }

    public void addSearchResult(final InnerSearchInfoHolder result,
                                final int numberOfResult) {
        // Batches results: the first call after a flush posts one Runnable that runs a second
        // later, moves everything collected into searchResults, refreshes the adapter, shows the
        // count and allows the next flush. Results at 0, 300 and 800 ms appear together at 1000
        // ms; one at 1200 ms schedules a flush at 2200 ms.
        pendingSearchResults.add(result);
        if (canScheduleFlush) {
            canScheduleFlush = false;

            finalSearchResultView.postDelayed(new Runnable() {
                public void run() {
                    searchResults.addAll(pendingSearchResults);
                    pendingSearchResults.clear();
                    searchResultAdapter.notifyDataSetChanged();
                    finalSearchResultView.setText(numberOfResult + " "
                            + resultLabel);
                    canScheduleFlush = true;
                }
            }, 1000);
        }
    }

    @Override
    public void onSingleTap() {
        // A single tap on the page shows or hides both bars together through toggleBars.
        toggleBars();
    }

    public void goToUri(Uri uri) {
        // Only updates the UI: the Uri becomes its 1-based manifest position, or 0 when not found,
        // and both the label and the bar are set to it. Loading the chapter is left to the caller.
        int index = findChapterIndex(uri);
        updateChapterNumber(index);
        setPageProgress(index);
    }

    public void goToPageFromDialog(Dialog dialog, EditText numberEditBox) {
        int result;
        // Accepts 1 up to getChapterCount() and passes the 0-based index to goToPage, e.g.
        // entering 5 in a 12-chapter book calls goToPage(4). Zero, out-of-range or unparsable
        // input keeps the dialog open and shows the limit in a toast.
        try {
            result = Integer.parseInt(numberEditBox.getText().toString());
        } catch (NumberFormatException e) {
            // Empty or non-numeric input is reported as an invalid page
            result = 0;
        }
        if (result > 0 && result <= webView.getBook().getChapterCount()) {
            goToPage(--result);
            dialog.dismiss();
        } else {
            Toast.makeText(
                    this,
                    getResources().getString(R.string.not_valid_page) + " < "
                            + webView.getBook().getChapterCount(), Toast.LENGTH_SHORT).show();
        }
    }

    public void setPageProgress(int index) {
        // Changing the progress fires the bar's onProgressChanged, which rewrites the chapter
        // label.
        pageSeekBar.setProgress(index);
    }

    public boolean isAutoBrightness() {
        // Starts at -1 so an unreadable setting returns false, because -1 never equals the
        // automatic mode constant.
        int brightnessMode = -1;
        try {
            brightnessMode = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public Book getCurrentBook() {
        return webView.getBook();
    }

    public float getScreenBrightness() {
        // Scales the 0 to 255 system level to 0..1, e.g. 255 gives 1.0. A missing setting gives
        // -1/255, about -0.004.
        return Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1) / 255.0f;

    }

    public int getDimenPixels(int id) {
        // Converts a dimension resource to whole pixels for the current screen density.
        return getResources().getDimensionPixelSize(id);
    }

    @Override
    public void onStartOfBook() {
        // Reports reaching the start through the library's toast helper.
        Utility.showToast(this, R.string.start_of_book);
    }

    @Override
    public void stopLoading() {
        // Unlike onPageLoadEnd this has no null or running checks, so it needs createLoader to
        // have run before it is called.
        loaderView.post(new Runnable() {
            @Override
            public void run() {
                loaderAnimation.stop();
                loaderView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public int findChapterIndex(Uri uri) {
        // Compares the normalized href case-insensitively with each manifest item and returns its
        // position plus one, so the first item gives 1 and 0 means no match. It reads
        // manifestItems without a null check.
        String chapterName = Book.normalizeHref(uri);

        for (int i = 0; i < manifestItems.size(); i++) {
            if (manifestItems.get(i).getHref()
                    .equalsIgnoreCase(chapterName)) {
                return i + 1;
            }
        }

        return 0;//chapter not found
    }

    public String getSearchText() {
        return innerSearchBox.getText().toString();
    }

    @Override
    public boolean onSwipeLeft() {
        // Handles left swipes only in horizontal mode, moving to the next chapter; in vertical
        // mode it returns false without navigating.
        if (scrollType == ScrollType.VERTICAL) {
            return false;
        }
        Uri uri = webView.getBook().getNextUri(
                webView.currentUri);
        if (uri != null) {
            // Shows curlView and hides webView, navigates, then fills curlView from a capture of
            // webView. curlView then plays the push-left animation and hides itself when it ends,
            // while webView reappears 200 ms later sliding in from the right.
            curlView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            boolean navigated = webView.navigateTo(uri);
            curlView.setImageBitmap(captureWebViewBitmap());
            curlView.post(new Runnable() {
                @Override
                public void run() {
                    EpubViewerActivity.this.pushLeftOutAnimation
                            .setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(
                                        Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    EpubViewerActivity.this.curlView
                                            .setVisibility(View.INVISIBLE);
                                }
                            });
                    EpubViewerActivity.this.curlView
                            .startAnimation(pushLeftOutAnimation);
                }
            });
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EpubViewerActivity.this.webView.setVisibility(View.VISIBLE);
                    EpubViewerActivity.this.webView
                            .startAnimation(slideInRightAnimation);
                }
            }, 200);
            // Updates the label and bar for the new chapter; the return value is navigateTo's
            // result, not the animation's.
            goToUri(uri);
            return navigated;
        } else {
            Utility.showToast(this,
                    R.string.end_of_book);
            return false;
        }
    }

    @Override
    public boolean onSwipeDown() {
        // Handles down swipes only in vertical mode, going to the previous chapter with the
        // push-up and slide-in-down pair; at the first chapter it shows the start toast and
        // returns false.
        if (scrollType == ScrollType.HORIZONTAL) {
            return false;
        }
        Uri uri = webView.getBook().getPreviousUri(
                webView.currentUri);
        if (uri != null) {
            curlView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            boolean navigated = webView.navigateTo(uri);
            curlView.setImageBitmap(captureWebViewBitmap());
            curlView.post(new Runnable() {
                @Override
                public void run() {
                    EpubViewerActivity.this.pushUpOutAnimation
                            .setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(
                                        Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    EpubViewerActivity.this.curlView
                                            .setVisibility(View.INVISIBLE);
                                }
                            });
                    EpubViewerActivity.this.curlView
                            .startAnimation(pushUpOutAnimation);
                }
            });

            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EpubViewerActivity.this.webView.setVisibility(View.VISIBLE);
                    EpubViewerActivity.this.webView
                            .startAnimation(slideInDownAnimation);
                }
            }, 200);
            goToUri(uri);
            return navigated;
        } else {
            Utility.showToast(this,
                    R.string.start_of_book);
            return false;
        }
    }

    public void decreaseTextSize() {
        webView.decreaseFontSize(10);
    }

    public void backButtonMethod(View v) {
        // Calls the Activity default directly, so the zoom handling in this class's onBackPressed
        // is skipped.
        super.onBackPressed();
    }

    @Override
    public boolean onSwipeUp() {
        // Handles up swipes only in vertical mode, going to the next chapter with the push-down
        // and slide-in-up pair; at the end it shows the end toast.
        if (scrollType == ScrollType.HORIZONTAL) {
            return false;
        }
        Uri uri = webView.getBook().getNextUri(
                webView.currentUri);
        if (uri != null) {
            curlView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            boolean navigated = webView.navigateTo(uri);
            curlView.setImageBitmap(captureWebViewBitmap());
            curlView.post(new Runnable() {
                @Override
                public void run() {
                    EpubViewerActivity.this.pushDownOutAnimation
                            .setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(
                                        Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    EpubViewerActivity.this.curlView
                                            .setVisibility(View.INVISIBLE);
                                }
                            });
                    EpubViewerActivity.this.curlView
                            .startAnimation(pushDownOutAnimation);
                }
            });
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EpubViewerActivity.this.webView.setVisibility(View.VISIBLE);
                    EpubViewerActivity.this.webView
                            .startAnimation(slideInUpAnimation);
                }
            }, 200);
            goToUri(uri);
            return navigated;
        } else {
            Utility.showToast(this,
                    R.string.end_of_book);
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void changeNumberOfPageButtonMethod(View v) {
        Dialog dialog;
        // The scale-from-center style is used only on Honeycomb and later; older versions get a
        // plain dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog = new Dialog(this, R.style.DialogScaleFromCenter);
        } else {
            dialog = new Dialog(this);
        }
        // A no-title, cancelable dialog with a transparent window background, placed at the bottom
        // center and raised by the bottom bar's height so it sits just above that bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_change_page_number);
        setupPageDialog(dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.x = 0;
        params.y = bottomBar.getHeight();
        dialog.show();
    }

    @Override
    public boolean onSwipeRight() {
        // Handles right swipes only in horizontal mode, going to the previous chapter with the
        // push-right and slide-in-left pair; at the first chapter it shows the start toast and
        // returns false.
        if (scrollType == ScrollType.VERTICAL) {
            return false;
        }
        Uri uri = webView.getBook().getPreviousUri(
                webView.currentUri);
        if (uri != null) {
            curlView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            boolean navigated = webView.navigateTo(uri);
            curlView.setImageBitmap(captureWebViewBitmap());
            curlView.post(new Runnable() {
                @Override
                public void run() {
                    EpubViewerActivity.this.pushRightOutAnimation
                            .setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(
                                        Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    EpubViewerActivity.this.curlView
                                            .setVisibility(View.INVISIBLE);
                                }
                            });
                    EpubViewerActivity.this.curlView
                            .startAnimation(pushRightOutAnimation);
                }
            });

            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EpubViewerActivity.this.webView.setVisibility(View.VISIBLE);
                    EpubViewerActivity.this.webView
                            .startAnimation(slideInLeftAnimation);
                }
            }, 200);
            goToUri(uri);
            return navigated;
        } else {
            Utility.showToast(this,
                    R.string.start_of_book);
            return false;
        }
    }

    @Override
    public void onAfterLastPage() {
        // Called when navigation goes past the last page; it shows a short end-of-book toast.
        Toast.makeText(this, R.string.end_of_book,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageCountReady(final int total) {
        // The page label and bar max use total + 1, e.g. 9 gives a max of 10 and the label 1 of
        // 10. This replaces the manifest-size max set by updateSeekBarMax; updatePageNumber runs
        // last, so it decides the label.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSeekBarMax(total + 1);
                updatePageNumber(1, total + 1);
            }
        });
    }

    /**
     * The stored value is a chapter Uri string looked up by the book's metadata identifier. "no"
     * marks that nothing is stored.
     */
    public void restoreLastPosition() {
        String last = preferences.getString(webView.getBook().getMetadata().getIdentifier(),
                "no");
        // Updates the label and bar from the saved Uri before asking webView to load that chapter.
        if (!last.equals("no")) {
            goToUri(Uri.parse(last));
            webView.loadChapter(Uri.parse(last));

        }
    }

    public void restoreStyle() {
        // Does nothing until saveStyle has set is_style_saved. The keys must match those saveStyle
        // writes, including the spelling line_pace_size. onCreate calls this before loadBook, and
        // applyReadingSettings needs topLevelLayout, which bindViews binds earlier.
        if (preferences.getBoolean("is_style_saved", false)) {
            webView.fontChangeMode = preferences.getInt(
                    "font_change_mode",
                    23);
            webView.lineSpaceChangeMode = preferences
                    .getInt("line_space_change_mode",
                            33);
            webView.fontSize = preferences.getString("font_size", "");
            webView.lineSpaceSize = preferences.getString(
                    "line_pace_size", "");
            webView.visionMode = preferences.getInt("vision_mode",
                    40);
            int autoBrightnessPreference = preferences
                    .getInt("auto_brightness", -1);
            int brightnessPreference = preferences.getInt(
                    "brightness_value", -1);
            screenLocked = preferences
                    .getBoolean("screen_lock", false);
            applyReadingSettings(autoBrightnessPreference, brightnessPreference);
        }
    }

    /**
     * Escapes text for use inside a single-quoted JavaScript string.
     */
    private static String escapeForJs(String text) {
        // Backslashes are doubled first so the ones added before quotes are not doubled again:
        // it's becomes it\'s and a\b becomes a\\b.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    public void highlightNextResult() {

        // At the last span (resultIndex == highlightCount) it moves to the next Uri in
        // Search.pendingUris and marks matches there; at the last Uri, or with none, it does
        // nothing.
        if (resultIndex == highlightCount) {
            if (globalResultIndex == (Search.pendingUris.size() - 1)
                    || Search.pendingUris.isEmpty()) {
                return;
            } else {
                // The marking script runs 300 ms after loadChapter is called; that fixed delay,
                // not a load callback, is what lets the new chapter load before the script
                // rewrites it.
                webView.loadChapter(Search.pendingUris
                        .get(++globalResultIndex));
                final String escapedText = escapeForJs(searchText);
                // Splits the document HTML on spaces, strips the characters listed in the regex
                // from each token and wraps every token equal to the query in a span with id
                // resultN and the match color, then writes the text back and reports the count and
                // query to webviewScriptAPI.getModifiedText. Tokens come from raw HTML, so a word
                // touching a tag does not match.
                final String markResultsScript = "javascript:"
                        + "(function(){"
                        + "var textBlock=document.documentElement.innerHTML; "
                        + "var words=textBlock.split(' '); "
                        + "var resultText=\"\"; "
                        + "var counter=0; "
                        + "for(var i=0;i<words.length;i++){"
                        + "var strippedWord=words[i].replace(/\\u064b|\\u064d|\\u064e|\\u064f|\\u0650|\\u0651a|\\u060c|\\u003a|\\u002e/g,\"\"); "
                        + "if(strippedWord == \'" + escapedText + "\'){"
                        + "++counter; "
                        + "var ID=\"result\"+counter; "
                        + "resultText+='<span id=\"'+ID+'\" style= \"background-color:#f0da1e\"> '+words[i]+' </span>'; "
                        + "}else{"
                        + "resultText+=' '+words[i]; " + "}  "
                        + "}  document.documentElement.innerHTML=resultText; "
                        + "webviewScriptAPI.getModifiedText(counter, '"
                        + escapedText + "'); })()";
                webView.postDelayed(new Runnable() {
                    public void run() {
                        webView.runJavascript(markResultsScript);
                        highlightFirstResult();
                    }
                }, 300);
                // Reset now as well as inside highlightFirstResult, so a click before the delayed
                // Runnable runs starts from span 1.
                resultIndex = 1;
            }
        } else {
            // Recolors the current span with the plain match color, then makes the next span
            // current with its own color and scrolls it to the top. With highlightCount 3 and
            // resultIndex 2, result2 returns to the match color and result3 becomes current.
            highlightedResultId = "result" + resultIndex;
            highlightScript = "javascript:"
                    + "(function(){"
                    + "document.getElementById(\""
                    + highlightedResultId
                    + "\").style.backgroundColor=\"#f0da1e\";" + "})()";

            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.runJavascript(highlightScript);
                }
            });
            resultIndex++;
            resultId = "result" + resultIndex;
            scrollScript = "javascript:"
                    + "(function(){"
                    + "var el=document.getElementById(\""
                    + resultId
                    + "\"); el.style.backgroundColor=\"#f0811e\"; el.scrollIntoView(true);"
                    + "})()";
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.runJavascript(scrollScript);
                }
            });

        }

    }

    @Override
    public void onLinkClicked(String address) {
        openUrl(address);
    }

    public void highlightPreviousResult() {
        // Mirror of highlightNextResult going backwards. At span 1 it loads the previous Uri in
        // Search.pendingUris and marks matches there, starting again from result1 rather than that
        // chapter's last match; at the first Uri it does nothing.
        if (resultIndex == 1) {
            if (globalResultIndex == 0 || Search.pendingUris.isEmpty()) {
                return;
            } else {
                webView.loadChapter(Search.pendingUris
                        .get(--globalResultIndex));
                final String escapedText = escapeForJs(searchText);
                final String markResultsScript = "javascript:"
                        + "(function(){"
                        + "var textBlock=document.documentElement.innerHTML; "
                        + "var words=textBlock.split(' '); "
                        + "var resultText=\"\"; "
                        + "var counter=0; "
                        + "for(var i=0;i<words.length;i++){"
                        + "var strippedWord=words[i].replace(/\\u064b|\\u064d|\\u064e|\\u064f|\\u0650|\\u0651a|\\u060c|\\u003a|\\u002e/g,\"\"); "
                        + "if(strippedWord == \'" + escapedText + "\'){"
                        + "++counter; "
                        + "var ID=\"result\"+counter; "
                        + "resultText+='<span id=\"'+ID+'\" style= \"background-color:#f0da1e\"> '+words[i]+' </span>'; "
                        + "}else{"
                        + "resultText+=' '+words[i]; " + "}  "
                        + "}  document.documentElement.innerHTML=resultText; "
                        + "webviewScriptAPI.getModifiedText(counter, '"
                        + escapedText + "'); })()";

                webView.postDelayed(new Runnable() {
                    public void run() {
                        webView.runJavascript(markResultsScript);
                        highlightFirstResult();
                    }
                }, 300);
                resultIndex = 1;
            }
        } else {
            // With resultIndex 3, result3 returns to the match color and result2 becomes current
            // and is scrolled into view.
            previousResultId = "result" + resultIndex;
            highlightScript = "javascript:"
                    + "(function(){"
                    + "document.getElementById(\""
                    + previousResultId
                    + "\").style.backgroundColor=\"#f0da1e\";" + "})()";

            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.runJavascript(highlightScript);
                }
            });
            resultIndex--;
            resultId = "result" + resultIndex;
            scrollScript = "javascript:"
                    + "(function(){"
                    + "var el=document.getElementById(\""
                    + resultId
                    + "\"); el.style.backgroundColor=\"#f0811e\"; el.scrollIntoView(true);"
                    + "})()";
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.runJavascript(scrollScript);
                }
            });
        }
    }

    /**
     * Sets screen brightness
     *
     * @param brightness new value of brightness
     */
    public void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Negative values clear the window override so the system brightness applies again. Levels
        // from 0 to 255 become brightness / 255 on the window, e.g. 204 gives 0.8.
        if (brightness < 0) {
            lp.screenBrightness = -1;
        } else {
            lp.screenBrightness = brightness / 255;
        }
        getWindow().setAttributes(lp);
        // Only a level is stored in the system setting; -1 is the automatic marker, not a level.
        if (brightness >= 0)
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, (int) brightness);
    }

    @Override
    public void onEndOfBook() {
        // Reports reaching the end through the library's toast helper.
        Utility.showToast(this,
                R.string.end_of_book);
    }

    @Override
    public void onBackPressed() {
        // In zoom mode Back leaves zoom instead of closing: it restores single-column layout,
        // flags a relayout and reloads the current chapter. Otherwise the activity closes as
        // usual.
        if (webView.zoomMode) {
            webView.zoomMode = false;
            webView.needsRelayout = true;
            webView.webSettings
                    .setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
            webView.loadChapter(webView.currentUri);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the chapter picked in IndexActivity, started with request code 13 by
        // showChaptersButtonMethod. The pick also becomes chapterUri; other codes and non-OK
        // results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 13) {
                if (data.hasExtra("extra_book_c_chapter")) {
                    chapterUri = Uri.parse(data.getExtras().getString(
                            "extra_book_c_chapter"));
                    webView.loadChapter(chapterUri);
                    goToUri(chapterUri);
                }
            }
        }
    }

    public void saveStyle() {
        // Writes every key restoreStyle reads and sets is_style_saved. auto_brightness stores the
        // system mode, 1 if unreadable, and brightness_value the seek bar position, so
        // brightnessSeekBar must be bound; the only caller here is the style dialog. commit writes
        // synchronously before the toast.
        preferencesEditor.putBoolean("is_style_saved", true);
        preferencesEditor.putInt("font_change_mode",
                webView.fontChangeMode);
        preferencesEditor
                .putInt("line_space_change_mode",
                        webView.lineSpaceChangeMode);
        preferencesEditor.putString("font_size",
                webView.fontSize);
        preferencesEditor.putString("line_pace_size",
                webView.lineSpaceSize);
        preferencesEditor.putInt("vision_mode",
                webView.visionMode);
        preferencesEditor.putInt("auto_brightness",
                Settings.System.getInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE, 1));
        preferencesEditor.putInt("brightness_value",
                brightnessSeekBar.getProgress());
        preferencesEditor.putBoolean("screen_lock", screenLocked);
        preferencesEditor.commit();
        Toast.makeText(this, R.string.save_style, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBeforeFirstPage() {
        // Called when navigation goes before the first page; it shows a short start-of-book toast.
        Toast.makeText(this, R.string.start_of_book, Toast.LENGTH_SHORT).show();
    }

    public void highlightFirstResult() {
        // Makes result1 current and scrolls it to the top. The script is posted, so it runs after
        // a mark-results script the caller has just run.
        final String script = "javascript:(function(){var el=document.getElementById(\""
                + "result1"
                + "\"); el.style.backgroundColor=\"#f0811e\"; el.scrollIntoView(true);})()";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.runJavascript(script);
            }
        });
        resultIndex = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must come before setContentView. Later steps depend on this order:
        // bindViews before the setup methods that use its views, loadIntentExtras before loadBook,
        // restoreStyle before loadBook, and createLoader and updateSeekBarMax after it.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_epubviewer);
        loadAnimations();
        preferences = getSharedPreferences("reader_pref", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        ofLabel = getResources().getString(R.string.of);
        searchForLabel = getResources().getString(R.string.search_for);
        resultLabel = getResources().getString(R.string.result);
        curlView = findViewById(R.id.curl_view);
        bindViews();
        setupSearchInput();
        loadIntentExtras();

        webView = createWebView();
        webView.setProgressListener(this);
        webView.setJavascriptListener(this);
        webView.setSwipeListener(this);
        webView.setTapListener(this);
        webView.setEpubListener(this);
        // Add webview to layout
        mainViewer.addView(webView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        restoreStyle();
        try {
            // If the book cannot be read the activity finishes and the rest of setup is skipped.
            loadBook();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        createLoader();
        updateSeekBarMax();
        // Starts the label and bar at chapter 1 before any starting position is applied.
        updateChapterNumber(1);
        setPageProgress(1);

        // A chapter extra takes priority; only goToUri is needed because loadBook already loaded
        // chapterUri. Otherwise a nav_point chapter is loaded, and a saved last position, if
        // present, is loaded after it and replaces it.
        if (chapterUri != null) {
            goToUri(chapterUri);
        } else {
            if (readPage != -1) {
                goToPage(readPage - 1);
            }
            restoreLastPosition();
        }
        // Added to mainViewer after the WebView and the loader, so the bar is drawn above them.
        createSearchBar();
        showScrollButton();
        applyLayoutMargins();
    }

    @Override
    public void onPause() {
        // Saves the current chapter Uri under the book's identifier, the same key
        // restoreLastPosition reads. overridePendingTransition here and in onResume sets the slide
        // animations used for the transition.
        super.onPause();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        webView.pauseReading();
        preferencesEditor.putString(webView.getBook().getMetadata()
                .getIdentifier(), webView.currentUri.toString()).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void setAutoBrightness(boolean newValue) {
        // Switching to automatic also clears the window's brightness override; switching to manual
        // leaves the window value and the stored level alone until the seek bar moves.
        if (newValue) {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            setScreenBrightness(-1);
        } else {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {
        // Two named files are served from app assets by substring match on the URL; every other
        // request is looked up in the EPUB. A resource missing from the book is reported through
        // onReceivedError, and the response with null data is still returned rather than null.
        if (url.contains("Mosawi.ttf")) {
            return AssetUtil.getInstance().getAssetResponse(this, "Mosawi.ttf",
                    "application/x-font-ttf");
        }
        if (url.contains("Style0001.css")) {
            return AssetUtil.getInstance().getStylesheetResponse(this, "Style0001.css");
        }
        Uri uri = Uri.parse(url);
        WebResourceResponse response = new WebResourceResponse("", "UTF-8", null);
        ResourceResponse resource = getCurrentBook().getResource(uri);
        if (resource == null) {
            webView.getWebViewClient().onReceivedError(webView,
                    WebViewClient.ERROR_FILE_NOT_FOUND,
                    "Unable to find resource in epub", url);
        } else {
            response.setData(resource.getData());
            response.setMimeType(resource.getMimeType());
        }
        return response;
    }

    public void updateAutoBrightnessUi() {
        // Syncs the style dialog controls to the system mode. In manual mode setProgress fires the
        // bar's listener, which applies the system level through setScreenBrightness when the
        // dialog opens.
        if (isAutoBrightness()) {
            autoBrightnessButton.setImageResource(R.drawable.ic_menu_style);
            brightnessSeekBar.setEnabled(false);
        } else {
            autoBrightnessButton.setImageResource(R.drawable.ic_menu_style);
            brightnessSeekBar.setEnabled(true);
            brightnessSeekBar.setProgress((int) (getScreenBrightness() * 255));
        }
    }

    @Override
    public void onChapterLoaded(Uri uri) {
        // Keeps the label and bar in step with each chapter webView reports as loaded.
        goToUri(uri);
    }

    /**
     * The page's highlight script marked count matches; clearHighlights removes that many spans.
     */
    @Override
    public void onModifiedText(int count, String word) {
        // Needs createSearchBar to have run, since searchCountView is created there.
        highlightCount = count;
        searchCountView.setText(searchResultsLabel + " " + highlightCount);
    }

    public void setupStyleDialog(final Dialog dialog) {
        // Binds every control of a freshly inflated style dialog, so the brightness and lock
        // fields always point at the latest dialog. Most actions dismiss the dialog; the text size
        // controls keep it open for repeated taps.
        lockOrientationButton = dialog
                .findViewById(R.id.lock_orientation);
        updateLockIcon();
        lockOrientationButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleScreenLock();
                dialog.dismiss();
            }
        });
        brightnessSeekBar = dialog
                .findViewById(R.id.brightness_level);
        // The range matches the 0 to 255 level setScreenBrightness expects, and each change,
        // including ones made by setProgress, is applied immediately.
        brightnessSeekBar.setMax(255);
        brightnessSeekBar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        setScreenBrightness(progress);
                    }
                });
        autoBrightnessButton = dialog
                .findViewById(R.id.auto_brightness_icon);
        autoBrightnessButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleAutoBrightness();
                dialog.dismiss();
            }
        });
        // Runs after the bar's listener is attached, so setting the progress here already applies
        // the brightness.
        updateAutoBrightnessUi();
        textSizeDecreaseLayout = dialog
                .findViewById(R.id.textSizeLeftLayout);
        textSizeDecreaseLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                decreaseTextSize();
            }
        });
        textSizeIncreaseLayout = dialog
                .findViewById(R.id.textSizeRightLayout);
        textSizeIncreaseLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                increaseTextSize();
            }
        });
        background1Button = dialog
                .findViewById(R.id.backgroundIcon1);
        background1Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setThemeOriginal();
                dialog.dismiss();
            }
        });
        background2Button = dialog
                .findViewById(R.id.backgroundIcon2);
        background2Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleTheme2();
                dialog.dismiss();
            }
        });
        background3Button = dialog
                .findViewById(R.id.backgroundIcon3);
        background3Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleTheme3();
                dialog.dismiss();
            }
        });
        background4Button = dialog
                .findViewById(R.id.backgroundIcon4);
        background4Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleTheme4();
                dialog.dismiss();

            }
        });
        applyToAllView = dialog.findViewById(R.id.applyToAll);
        applyToAllView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveStyle();
                dialog.dismiss();
            }
        });
    }

    public void searchButtonMethod(View v) {

        // The first press shows the search box in place of the title and forces the keyboard. The
        // next press submits: an empty query shows a toast, anything else opens the results
        // dialog, closes the keyboard, clears and hides the box and shows the title again.
        if (innerSearchBox.getVisibility() == View.GONE) {
            innerSearchBox.setVisibility(View.VISIBLE);
            bookNameView.setVisibility(View.INVISIBLE);
            if (innerSearchBox.requestFocus()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(
                        innerSearchBox.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            searchText = getSearchText();
            if (searchText.equalsIgnoreCase("") || searchText == null) {
                Toast.makeText(this, R.string.no_search_word,
                        Toast.LENGTH_SHORT).show();
            } else {
                showSearchDialog(searchText);
                toggleKeyboard();
                innerSearchBox.getText().clear();
                innerSearchBox.setVisibility(View.GONE);
                bookNameView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void showChaptersButtonMethod(View v) {
        // Request code 13 is the one onActivityResult checks for the chosen chapter.
        Intent intent = new Intent(this, IndexActivity.class);
        intent.putExtra("extra_book_address", bookAddress);
        startActivityForResult(intent, 13);
    }

    public void showStyleButtonMethod(View v) {
        // Places the dialog at the top right, just below the top bar by using its height as the y
        // offset.
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_style);
        setupStyleDialog(dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.x = 0;
        params.y = topBar.getHeight();
        // Clears only the dim flag and keeps every other flag.
        params.flags = params.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.show();
    }

    public void setupSearchInput() {
        // The keyboard's search action acts like the search button; the box is visible then, so it
        // submits the query.
        innerSearchBox
                .setOnEditorActionListener(new OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            searchButtonMethod(innerSearchBox);
                            return true;
                        }
                        return false;
                    }
                });

    }

    public void toggleScrollButtonMethod(View v) {
        // Changes only scrollType and the icon. Swipe handlers read scrollType on every swipe, so
        // they follow the new type at once, while the margins from applyLayoutMargins are not
        // reapplied here.
        if (openedFromApp) {
            if (scrollType == ScrollType.HORIZONTAL) {
                scrollButton.setImageResource(R.drawable.ic_menu_style);
                scrollType = ScrollType.VERTICAL;
            } else if (scrollType == ScrollType.VERTICAL) {
                scrollButton.setImageResource(R.drawable.ic_menu_style);
                scrollType = ScrollType.HORIZONTAL;
            }
        } else {
            Toast.makeText(this, R.string.open_book_from_app,
                    Toast.LENGTH_LONG).show();
        }
    }

    public void setupPageDialog(final Dialog dialog) {
        // The hint shows the current seek bar position, and only the keyboard's Go action submits
        // the typed number.
        final EditText numberEditBox = dialog
                .findViewById(R.id.number_editBox);
        numberEditBox.setHint("" + pageSeekBar.getProgress());
        numberEditBox
                .setOnEditorActionListener(new OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_GO) {
                            goToPageFromDialog(dialog, numberEditBox);
                            return true;
                        }
                        return false;
                    }
                });

    }

    public void updateLockIcon() {
        // Needs lockOrientationButton, which setupStyleDialog binds from the style dialog.
        if (screenLocked) {
            lockOrientationButton
                    .setImageResource(R.drawable.ic_menu_style);
        } else {
            lockOrientationButton.setImageResource(R.drawable.ic_menu_style);
        }
    }

    public void updateSeekBarMax() {

        // The max is the manifest item count; with no manifest the bar is disabled instead.
        // onPageCountReady later replaces this max.
        if (manifestItems != null) {
            pageSeekBar.setMax(manifestItems.size());
        } else {
            pageSeekBar.setEnabled(false);
        }
    }

    public void createLoader() {
        // The cast needs the background drawable to be an AnimationDrawable. The loader sits at
        // the bottom center of mainViewer and stays invisible until a page load starts.
        loaderView = new ImageView(this);
        loaderView.setBackgroundResource(R.drawable.ic_menu_style);
        loaderView.setVisibility(View.INVISIBLE);
        loaderView.setScaleType(ScaleType.FIT_XY);
        LayoutParams params = new RelativeLayout.LayoutParams(
                getDimenPixels(R.dimen.loader_gif_width_v),
                getDimenPixels(R.dimen.loader_gif_height_v));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = getResources().getDimensionPixelSize(
                R.dimen.loader_gif_margin_bottom_v);
        loaderAnimation = (AnimationDrawable) loaderView.getBackground();
        mainViewer.addView(loaderView, params);

    }

    public void setSeekBarMax(int max) {
        // Setting a max below the current progress moves the progress, which fires the bar's
        // listener and rewrites the label.
        pageSeekBar.setMax(max);
    }

    public void goToPage(int page) {
        // page is an index into manifestItems: a value equal to the size is pulled back to the
        // last item, e.g. 12 in a 12-item manifest loads item 11, while larger or negative values
        // make get throw. The chapter is loaded, then goToUri updates the label and bar.
        if (manifestItems != null) {
            if (page == manifestItems.size()) {
                page = manifestItems.size() - 1;
            }
            webView.loadChapter(Book.resolveHref(manifestItems
                    .get(page).getHref()));

            goToUri(Book.resolveHref(manifestItems
                    .get(page).getHref()));
        }
    }

    public void createSearchBar() {
        // Builds the bottom result bar in code: next at the left edge, previous to its right,
        // close at the right edge and the count label left of close. The ids search2 and search3
        // let the RIGHT_OF and LEFT_OF rules point at those buttons. The bar starts GONE.
        innerSearchBar = new RelativeLayout(this);
        nextResultButton = new ImageButton(this);
        previousResultButton = new ImageButton(this);
        closeSearchButton = new ImageButton(this);
        searchCountView = new TextView(this);
        innerSearchBar
                .setBackgroundResource(R.color.inner_search_bar_background);
        innerSearchBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams innerSearchBarParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getDimenPixels(R.dimen.search_result_height));
        innerSearchBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nextResultButton.setImageResource(R.drawable.ic_menu_style);
        nextResultButton.setBackgroundDrawable(null);
        nextResultButton.setScaleType(ScaleType.FIT_XY);
        nextResultButton.setId(R.id.search2);
        nextResultButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                highlightNextResult();
            }
        });
        RelativeLayout.LayoutParams nextResultParams = new RelativeLayout.LayoutParams(
                getDimenPixels(R.dimen.search_result_icon_size), getDimenPixels(R.dimen.search_result_icon_size));
        nextResultParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        nextResultParams.addRule(RelativeLayout.CENTER_VERTICAL);
        previousResultButton.setImageResource(R.drawable.ic_menu_style);
        previousResultButton.setBackgroundDrawable(null);
        previousResultButton.setScaleType(ScaleType.FIT_XY);
        previousResultButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                highlightPreviousResult();
            }
        });
        RelativeLayout.LayoutParams previousResultParams = new RelativeLayout.LayoutParams(
                getDimenPixels(R.dimen.search_result_icon_size),getDimenPixels(R.dimen.search_result_icon_size));
        previousResultParams.addRule(RelativeLayout.CENTER_VERTICAL);
        previousResultParams.addRule(RelativeLayout.RIGHT_OF, R.id.search2);
        closeSearchButton.setImageResource(R.drawable.ic_menu_style);
        closeSearchButton.setBackgroundDrawable(null);
        closeSearchButton.setScaleType(ScaleType.FIT_XY);
        closeSearchButton.setId(R.id.search3);
        closeSearchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSearchBar();
            }
        });
        RelativeLayout.LayoutParams closeSearchButtonParams = new RelativeLayout.LayoutParams(
                getDimenPixels(R.dimen.search_result_icon_size), getDimenPixels(R.dimen.search_result_icon_size));
        closeSearchButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeSearchButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchCountView.setTextColor(getResources().getColor(R.color.black));
        searchCountView.setTextSize(getDimenPixels(R.dimen.small_text_size));
        searchCountView.setText(searchResultsLabel + " " + highlightCount);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.LEFT_OF, R.id.search3);
        innerSearchBar.addView(nextResultButton, nextResultParams);
        innerSearchBar.addView(previousResultButton, previousResultParams);
        innerSearchBar.addView(closeSearchButton, closeSearchButtonParams);
        innerSearchBar.addView(searchCountView, params);
        mainViewer.addView(innerSearchBar, innerSearchBarParams);
    }

    public void showSearchDialog(String searchText) {
        // Each call starts from new result lists and a new adapter. The dialog's progress and
        // result views are bound into fields that addSearchResult and the progress methods use,
        // and the search starts only after the dialog is shown.
        searchResults = new ArrayList<InnerSearchInfoHolder>();
        pendingSearchResults = new ArrayList<InnerSearchInfoHolder>();
        searchResultAdapter = new InnerSearchInfoAdapter(this, searchResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            searchDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        } else {
            searchDialog = new Dialog(this);
        }
        searchDialog.setCancelable(true);
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        searchDialog.setContentView(R.layout.dialog_inner_search_popup);
        searchProgressView = searchDialog
                .findViewById(R.id.searchProgressGif);
        searchProgressAnimation = (AnimationDrawable) searchProgressView
                .getBackground();
        searchResultTextView = searchDialog
                .findViewById(R.id.searchResultText);
        searchResultTextView.setText(searchForLabel + " " + searchText);
        finalSearchResultView = searchDialog
                .findViewById(R.id.finalSearchResultText);
        searchResultList = searchDialog
                .findViewById(R.id.search_result);
        searchResultList.setAdapter(searchResultAdapter);
        searchResultList.setOnItemClickListener(new SearchResultClickListener());
        ImageButton closeSearchDialogButton = searchDialog
                .findViewById(R.id.closeSearchDialog);
        closeSearchDialogButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close stops the search threads and dismisses the dialog, while Cancel only stops
                // them and leaves the results listed.
                search.stopAllThreads();
                searchDialog.dismiss();
            }
        });
        Button cancelInnerSearch = searchDialog.findViewById(R.id.cancelInnerSearch);
        cancelInnerSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                search.stopAllThreads();
            }
        });
        searchDialog.show();
        searchBook(searchText);
    }

    @Override
    public void onUriChanged(Uri uri) {
    }

    @Override
    public void onContentLoaded() {
    }

    @Override
    public WebView.HitTestResult getHitTestResult() {
        return null;
    }

    /**
     * Represents type of scroll in book.
     */
    private enum ScrollType {
        /**
         * HORIZONTAL answers left and right swipes and VERTICAL up and down ones; each also picks
         * its own margin set in applyLayoutMargins.
         */
        VERTICAL, HORIZONTAL;
    }

    /**
     * Passes the tapped result's getPageIndex straight to goToPage as a manifest index, then
     * closes the search dialog.
     */
    private class SearchResultClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            goToPage(searchResults.get(position).getPageIndex());
            searchDialog.dismiss();
        }

    }

}
