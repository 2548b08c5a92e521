/*
 * Searches EPUB books for a text query and shows the matches, either in a popup result list or
 * back in the hosting EpubViewerActivity. Every search scans each manifest item's text with
 * readPageText, finds every occurrence via indexOf and wraps each one with buildSnippet into a
 * snippet whose query span is highlighted yellow. Whole-file searches (searchBookFile,
 * searchAllBooks) run from AsyncTasks and batch their holders through queueResult into the dialog
 * built by showSearchDialog. searchThisBook instead runs searchBook on a one-thread executor and
 * posts each match to the main thread, where UpdateInnerPopupSearch hands it to the activity. The
 * searching and stopped flags are the shared cancel signals that the loops check between items.
 */
package com.zaldavel.androidofflinelibrary.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavel.androidofflinelibrary.search.adapters.SearchResultAdapter;
import com.zaldavel.androidofflinelibrary.search.models.InnerSearchInfoHolder;
import com.zaldavel.androidofflinelibrary.search.models.SearchInfoHolder;
import com.zaldavel.androidofflinelibrary.ui.epub.oldviewer.EpubViewerActivity;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class Search
{
    /**
     * Static, so it is shared by every Search instance; the two tasks' onPreExecute set it to 2
     * for all books and 1 for a single file.
     */
    public static int searchMode;
    /**
     * Static query read by searchBookFile, the adapter and the dialog heading; it must be set
     * before those run.
     */
    public static String searchQuery;
    public static ArrayList<Uri> pendingUris = new ArrayList<Uri>();
    private Context ownerContext;
    Dialog searchDialog;
    private ListView resultList;
    private ImageView loaderView;
    private AnimationDrawable loaderAnimation;
    private SearchResultAdapter resultAdapter;
    private ArrayList<SearchInfoHolder> results;
    private ArrayList<SearchInfoHolder> pendingResults;
    /**
     * Cleared by cancelSearch; searchAllBooks checks it before each book and searchBookFile before
     * each manifest item.
     */
    private boolean searching = true;
    /**
     * Guards queueResult so at most one delayed flush is pending at a time.
     */
    private boolean canFlush = true;
    private TextView resultCountView;
    private TextView cancelView;
    /**
     * Set by stopAllThreads; searchBook checks it before each manifest item.
     */
    public boolean stopped = false;
    /**
     * Counts results delivered to the activity; every 3000th one triggers checkMemory.
     */
    private int updateCount = 0;

    /**
     * Each AsyncTask instance can be executed only once, so a new Search is needed for another
     * run.
     */
    private SearchAllBookTask allBooksTask = new SearchAllBookTask();
    private SearchThisBookTask thisBookTask = new SearchThisBookTask();

    private String countFormat;
    private ExecutorService executor;

    private Context activityContext;
    private String[] bookPaths;

    private Handler mainHandler;

    /**
     * The mode passed to the constructor; awaitCompletion compares it with 66 to decide whether to
     * stop the activity's progress indicator.
     */
    private int origin;
    /**
     * Moves a match from the worker thread to the main thread, where UpdateInnerPopupSearch runs
     * it.
     */
    private void postResult(InnerSearchInfoHolder searchInfoHolder) {
        mainHandler.post(new UpdateInnerPopupSearch(searchInfoHolder));
    }
    /**
     * The context is kept twice and is later cast both to Activity (showSearchDialog) and to
     * EpubViewerActivity (result delivery), so it must be such an activity for those paths.
     */
    public Search(Context c, int mode)
    {
        Log.i("Search - Search", " activity inner constructor");

        activityContext = c;
        ownerContext = c;
        origin = mode;
        countFormat = c.getResources().getString(R.string.search_count);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lines are joined with no separator, so a match may span a line break in the source text. An
     * IOException mid-read ends the loop and keeps the text read so far.
     */
    private String readPageText(InputStream openData) {

        InputStreamReader reader = new InputStreamReader(openData);

        StringBuilder str = new StringBuilder();

        BufferedReader br = new BufferedReader(reader);
        String line = "";
        try {
            line = br.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        while (line != null) {
            str.append(line);
            try {
                line = br.readLine();
            } catch (IOException e) {
                Log.e("getPageString", "error reading line: " + e.getMessage().toString());
                line = null;
            }
        }
        String pageText = str.toString();
        // Deletes the listed code points, punctuation, every ASCII letter and the characters < > =
        // and ", so tag and attribute names vanish along with any Latin text. The query is not
        // passed through this step, so it only matches if it contains none of these characters.
        pageText = Pattern.compile("[\\u064b\\u064c\\u064d\\u064e\\u064f\\u0650\\u0651a\\u002e\\u060c\\u0021\\u061f\\u003a\\u061b\\u002ca-zA-Z<>=\"]").matcher(pageText).replaceAll("");
        // Folds two code points into a single one, so the query must use that form to match.
        pageText = Pattern.compile("[\\u0625\\u0623]").matcher(pageText).replaceAll("ا");
        return pageText;
    }

    /**
     * Returns up to 30 characters before and after the match, each with an ellipsis added.
     * Example: idx 10, query length 4, text length 100 gives pointBefore -20, so the prefix is
     * characters 0 to 9, and pointAfter 44, so the suffix is characters 14 to 43.
     */
    private String[] buildSnippet(int idx, String pageText, String query) {
        int queryLen = query.length();
        int textLen = pageText.length();
        int pointBefore = idx - 30;
        int pointAfter = idx + queryLen + 30;
        if (pointAfter > textLen) {
            pointAfter = textLen;
        }
        String prefix = "", suffix = "";
        if (pointBefore > 0) {
            prefix = pageText.substring(pointBefore, idx);
        } else {
            prefix = pageText.substring(0, idx);
        }
        // Starts right after the match, and pointAfter was clamped to the text length, so the
        // substring stays in range.
        suffix = pageText.substring(idx + queryLen, pointAfter);
        return new String[]{"..." + prefix, suffix + "..."};
    }

    /**
     * Walks the manifest by index so that index can be reported as the match's chapter position.
     */
    private void searchBook(Book fBook, String query){
        ManifestItem mi;
        int itemIdx = 0;
        for (itemIdx = 0; itemIdx < fBook.getManifestItems().size()
                && !stopped; itemIdx++) {
            mi = fBook.getManifestItems().get(itemIdx);
            String pageText = readPageText(fBook.getResource(Book.resolveHref(mi.getHref())).getData());
            int idx = indexOf(pageText, query, 0);
            while (idx >= 0) {
                String[] text = buildSnippet(idx, pageText, query);
                String target = text[0] + " " + query + " "
                        + text[1];
                Spannable spantext = new SpannableString(
                        target);
                // The query sits after the prefix and one space, so the highlight runs from prefix
                // length + 1 over the query's length; the same offsets are used in searchBookFile.
                spantext.setSpan(new BackgroundColorSpan(
                                Color.YELLOW), text[0].length() + 1,
                        text[0].length() + 1 + query.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Sent straight to the main thread one by one; unlike the dialog path, nothing
                // batches these.
                InnerSearchInfoHolder info = new InnerSearchInfoHolder(	spantext,itemIdx);
                postResult(info);
                // Restarting at idx + 1 also finds overlapping matches. An empty query matches
                // nowhere.
                idx = indexOf(pageText, query, idx+1);
            } // while
        }
    }

    /**
     * String.indexOf with an empty query returns from, so without this check both search loops
     * would emit a match at every position.
     */
    private int indexOf(String pageText, String query, int from) {
        return query.isEmpty() ? -1 : pageText.indexOf(query, from);
    }

    /**
     * Runs on worker threads; holders pile up in pendingResults, and only the first call after a
     * flush schedules the next flush.
     */
    private synchronized void queueResult(SearchInfoHolder info) {
        pendingResults.add(info);
        if (canFlush) {
            canFlush = false;
            // postDelayed on a view runs the flush on the UI thread about one second later, so the
            // list and counter are updated at most about once a second.
            resultCountView.postDelayed(new Runnable() {
                public void run() {
                    // Locks the same monitor as queueResult so a worker cannot add to
                    // pendingResults while it is being copied and cleared.
                    synchronized (Search.this) {
                        results.addAll(pendingResults);
                        pendingResults.clear();
                        resultAdapter.notifyDataSetChanged();
                        resultCountView.setText(results.size()
                                + " " + countFormat);
                        canFlush = true;
                    }
                }
            }, 1000);
        }
    }

    /**
     * Uses cancelView and the loader set by showSearchDialog, so it must only be called once the
     * dialog has been built.
     */
    public void cancelSearch() {
        allBooksTask.cancel(true);

        thisBookTask.cancel(true);
        searching = false;
        cancelView.setVisibility(View.INVISIBLE);
        loaderAnimation.stop();
        loaderView.setVisibility(View.INVISIBLE);
    }

    /**
     * Each figure is divided by 1048576 as a long before being wrapped, so fractions of a MiB are
     * dropped. With a 256 MiB maximum, searching stops once more than 192 MiB are in use.
     */
    public void checkMemory() {
        Double allocated = new Double(
                Runtime.getRuntime().totalMemory() / (1048576));
        Double available = new Double(Runtime.getRuntime().maxMemory() / (1048576));
        Double free = new Double(Runtime.getRuntime().freeMemory() / (1048576));
        Double used = allocated - free;
        if (used > (available - (available * 25 / 100))) {
            stopAllThreads();
            Toast.makeText(activityContext,R.string.out_of_memory_warn,Toast.LENGTH_SHORT).show();
            System.gc();
            System.gc();
        }
    }

    /**
     * Reads bookPaths, which SearchAllBookTask fills before calling this.
     */
    public void searchAllBooks(){
        for (String p : bookPaths) {
            if (searching) {
                Log.i("searchAllBooks", "search in book: " + p);
                searchBookFile(p);
            }
        }
    }

    /**
     * If the Book cannot be opened the error is printed and the method returns with no results.
     */
    public void searchBookFile(String path) {
        Book fBook = null;
        try {
            fBook = new Book(path);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if(fBook == null)
            return;
        // The outer loop runs its body once and then breaks.
        for (; ; ) {
            for (ManifestItem mi : fBook.getManifestItems()) {
                // After a cancel the loop still visits the remaining items but reads none of them.
                if (!searching)
                    continue;

                String pageText = readPageText(fBook.getResource(Book.resolveHref(mi.getHref())).getData());
                int idx = indexOf(pageText, Search.searchQuery, 0);
                // Numbers the matches within one manifest item, starting at 1.
                int count = 0;
                while (idx >= 0) {
                    count++;
                    String[] text = buildSnippet(idx, pageText, Search.searchQuery);
                    String target = text[0] + " " + Search.searchQuery + " "
                            + text[1];
                    SpannableString spantext = new SpannableString(target);
                    spantext.setSpan(
                            new BackgroundColorSpan(
                                    Color.YELLOW), text[0].length() + 1,
                            text[0].length() + 1 + Search.searchQuery.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SearchInfoHolder info = new SearchInfoHolder(path,
                            fBook.getMetadata().getTitle(), mi.getHref(), spantext, count);
                    queueResult(info);
                    idx = indexOf(pageText, Search.searchQuery, idx + 1);
                } // while

            }
            break;
        }
    }

    /**
     * The executor is shut down right after the task is submitted, so it accepts no more work and
     * isTerminated can become true once searchBook returns; awaitCompletion then waits for that
     * off the calling thread.
     */
    public void searchThisBook(Book book, String query){
        Log.i("Search - searchThisBook", "searchThisBook");

        // create a task and send it to executor
        int chunks = 1;
        executor = Executors.newFixedThreadPool(chunks);

        executor.submit(new SearchSingleBook(book, query));

        executor.shutdown();

        awaitCompletion();
    }

    /**
     * param holds the book address and the chapter value built in onItemClick, passed under the
     * extra keys that EpubViewerActivity reads.
     */
    public void openResult(String[] param) {
        Intent intent = new Intent(ownerContext,EpubViewerActivity.class);

        // If the viewer is already in the task's back stack, the activities above it are finished
        // and it receives the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("book_address", param[0]);
        intent.putExtra("extra_book_c_chapter", param[1]);
        ownerContext.startActivity(intent);
    }

    /**
     * Builds and shows the dialog on the UI thread; the result lists, adapter and views it assigns
     * are used later by queueResult, cancelSearch and setLoaderVisible.
     */
    public void showSearchDialog(final int mode) {

        ((Activity) ownerContext).runOnUiThread(new Runnable() {
            public void run() {


                //*** dialog constructor ***
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    searchDialog = new Dialog(ownerContext,	android.R.style.Theme_Holo_Light_Dialog_MinWidth);
                }
                else
                    searchDialog = new Dialog(ownerContext);

                searchDialog.setCancelable(true);
                searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                searchDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                searchDialog.setContentView(R.layout.popup_search_result);

                //*** setup dialog view ***
                resultList = (ListView) searchDialog
                        .findViewById(R.id.search_result);
                loaderView = (ImageView) searchDialog.findViewById(R.id.doing_search_loader);
                loaderAnimation = (AnimationDrawable) loaderView.getBackground();
                resultCountView = (TextView) searchDialog
                        .findViewById(R.id.result_number);
                cancelView = (TextView) searchDialog
                        .findViewById(R.id.search_cancel);
                cancelView.setVisibility(View.VISIBLE);
                ImageButton closeButton = (ImageButton) searchDialog
                        .findViewById(R.id.closeSearchDialog);
                closeButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        cancelSearch();
                        searchDialog.dismiss();
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        cancelSearch();
                    }
                });

                // Created fresh for each dialog; the adapter is bound to this results list, so
                // flushes that add to it appear once notifyDataSetChanged runs.
                results = new ArrayList<SearchInfoHolder>();
                pendingResults = new ArrayList<SearchInfoHolder>();

                resultAdapter = new SearchResultAdapter(ownerContext, results,
                        searchQuery);
                resultList.setAdapter(resultAdapter);
                resultList.setItemsCanFocus(true);
                AdapterView.OnItemClickListener listener = new SearchResultSelectListener(mode);
                resultList.setOnItemClickListener(listener);

                TextView searchResultText = (TextView)searchDialog.findViewById(R.id.searchResultText);
                searchResultText.setText(ownerContext.getResources().getString(R.string.search_for) + " " + searchQuery);

                setLoaderVisible(true);
                searchDialog.show();
            }
        });
    }

    /**
     * executor is only assigned in searchThisBook, so this needs that call first; shutdownNow
     * interrupts the worker, and stopped ends searchBook at the next manifest item.
     */
    public void stopAllThreads(){
        Log.w("Search - stopAllThread","stopAllThread");
        this.stopped = true;
        executor.shutdownNow();
    }

    /**
     * Posts to the loader view so it can be called from any thread; start is skipped when the
     * animation is already running.
     */
    public void setLoaderVisible(final boolean visible) {
        loaderView.post(new Runnable() {

            public void run() {
                if (visible) {
                    if (!loaderAnimation.isRunning()) {
                        loaderView.setVisibility(View.VISIBLE);
                        loaderAnimation.start();
                    }
                } else {
                    loaderAnimation.stop();
                    loaderView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public class SearchResultSelectListener implements
            AdapterView.OnItemClickListener {

        public SearchResultSelectListener(int mode) {

        }

        /**
         * Looks up the clicked holder by position in results, which lines up with the adapter's
         * rows because the adapter is bound to the same list.
         */
        public void onItemClick(AdapterView<?> parent, final View view,
                                final int position, long id) {

            String[] param = new String[2];

            param[0] = results.get(position).getBookId();
            // Passes the holder's getBookTitle value through Book.resolveHref and sends the result
            // as the chapter extra.
            param[1] = Book.resolveHref(results.get(position).getBookTitle())
                    .toString();

            searchDialog.dismiss();
            openResult(param);
        }
    }
    /**
     * Wraps searchBook as a Runnable for the executor.
     */
    private class SearchSingleBook implements Runnable {

        private Book book;
        private String query;

        public SearchSingleBook(Book b,String s) {
            book = b;
            query= s;
        }

        public void run() {
            searchBook(book, query);
        }
    }
    /**
     * A separate thread waits for the executor so the caller is not blocked; the loop repeats the
     * wait if an interrupt cuts it short.
     */
    public void awaitCompletion(){
        Thread awaitCompletion = new Thread(new Runnable() {
            @Override
            public void run() {
                while(!executor.isTerminated()) {
                    try {
                        executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        Log.e("", e.getMessage().toString());
                    }
                }

                //update ui after finish search
                //stop progress bar
                if(origin == 66) {
                    ((EpubViewerActivity)activityContext).stopSearchProgress();
                }

                //collect garbage
                System.gc();

            }
        });
        awaitCompletion.start();
    }
    /**
     * Runs on the main thread through mainHandler, so updateCount is only touched there.
     */
    private class UpdateInnerPopupSearch implements Runnable
    {
        private InnerSearchInfoHolder result;

        public UpdateInnerPopupSearch(InnerSearchInfoHolder info) {
            result = info;
        }

        public void run() {
            // The count passed to the activity includes this result, so the first one is 1.
            updateCount ++;
            if(updateCount%3000 == 0)
                checkMemory();
            ((EpubViewerActivity)activityContext)
                    .addSearchResult(result, updateCount);

        }
    }
    /**
     * onPreExecute builds the dialog on the UI thread before doInBackground starts searching.
     */
    private class SearchAllBookTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... param) {

            // The task's parameters are the paths of the books to search.
            bookPaths = param;
            // Blocks this background thread until every book has been scanned or searching is
            // cleared.
            searchAllBooks();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            setLoaderVisible(false);
            cancelView.setVisibility(View.INVISIBLE);
        }

        /**
         * Resets searching so a cancelled flag from an earlier run does not stop this one.
         */
        @Override
        protected void onPreExecute() {
            searching = true;
            searchMode = 2;
            showSearchDialog(2);
        }

    }
    /**
     * Takes one path as its only parameter; the second and later ones are ignored.
     */
    private class SearchThisBookTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... param) {

            // The matches flow through queueResult into the dialog list, like the all-books
            // search.
            searchBookFile(param[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            setLoaderVisible(false);
            cancelView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {
            searching = true;
            searchMode = 1;
            showSearchDialog(1);
        }
    }
}
