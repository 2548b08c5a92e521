/*
 * Shows the books of one category in a grid. onCreate takes the category name and book list from
 * the launching intent, turns stored names into full paths, and starts a background job that runs
 * each book through BookParser to fill a missing author, title and cover; the result replaces
 * bookList and is bound to a new adapter on the main thread. onDetailMessage can rebind the
 * current list when given message code 2.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BaseActivity;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.BookParser;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.handlers.NestedBookDetailHandler;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.adapters.BookDetailAdapter;
import com.zaldavel.domain.entity.CatBook;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import icepick.Icepick;
import icepick.State;

import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NestedDetailAvtivity extends BaseActivity<MvpView, EmptyPresenter> {

    private RecyclerView booksRecycler;
    private Toolbar toolbar;
    /**
     * Fields marked with State are saved and restored by Icepick, which needs them non-private.
     */
    @State
    String catName;
    @State
    ArrayList<CatBook> bookList;
    private FileManager fileManager;

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    private void fixBookPaths() {
        for (CatBook catBook : bookList) {
            catBook.setBookPath(fileManager.resolveBookPath(catBook.getBookPath()));
        }
    }

    private void setupAdapter() {
        BookDetailAdapter adapter = new BookDetailAdapter(bookList);
        booksRecycler.setAdapter(adapter);
    }

    /**
     * Runs on the subscribing thread; the first IOException ends the whole job with onError and
     * nothing is emitted, though books already prepared were updated in place. Cover height uses
     * getDimensionPixelSize, which rounds, while width uses getDimensionPixelOffset, which
     * truncates.
     */
    private void loadBooks(final ArrayList<CatBook> books, final Subscriber<? super ArrayList<CatBook>> subscriber) {
        ArrayList<CatBook> list = new ArrayList<>(books.size());
        for (int i = 0; i < books.size(); i++) {
            CatBook catBook = books.get(i);
            try {
                catBook = BookParser.prepareBook(this, catBook, fileManager, getResources().getDimensionPixelSize(R.dimen.cover_detail_height), getResources().getDimensionPixelOffset(R.dimen.cover_detail_width));
            } catch (IOException e) {
                subscriber.onError(e);
                return;
            }
            list.add(catBook);
        }
        subscriber.onNext(list);
        subscriber.onCompleted();
    }

    private Observable<ArrayList<CatBook>> createLoadObservable(final ArrayList<CatBook> books) {
        // Nothing runs until subscription, so loadBooks executes on the computation scheduler
        // chosen in loadBooksAsync.
        return Observable.create(subscriber -> loadBooks(books, subscriber));
    }

    private void onBooksLoaded(ArrayList<CatBook> list) {
        bookList = list;
        setupAdapter();
    }

    private void loadBooksAsync() {
        createLoadObservable(bookList)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                // On an error the books are shown as far as they were prepared.
                .subscribe(catBooks -> onBooksLoaded(catBooks), throwable -> setupAdapter());
    }

    /**
     * One column per 180 dp of screen width, rounded down: 1080 px at density 3 is 360 dp, giving
     * 2 columns.
     */
    public int getGridColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (dpWidth / 180);
    }

    /**
     * Only code 2 has an effect; it rebinds the current bookList without reloading.
     */
    public void onDetailMessage(Message message) {
        switch (message.what) {
            case 2:
                setupAdapter();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(R.layout.activity_nested_detail_avtivity);

        // Created before fixBookPaths and loadBooksAsync, which both read its folder paths.
        fileManager = new FileManager(this);

        booksRecycler = findViewById(R.id.books_detail_recycler);
        booksRecycler.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(this, getGridColumns(this));
        booksRecycler.setLayoutManager(layoutManager);

        // The intent values replace anything Icepick restored above.
        catName = getIntent().getStringExtra("cat_name");
        bookList = getIntent().getParcelableArrayListExtra("book_list");
        fixBookPaths();

        toolbar = findViewById(R.id.nested_book_detail_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NestedBookDetailHandler handler = new NestedBookDetailHandler(this);

        loadBooksAsync();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home case still falls through to the superclass handler.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes catName and bookList into the bundle for Icepick.restoreInstanceState in
        // onCreate.
        Icepick.saveInstanceState(this, outState);
    }

}
