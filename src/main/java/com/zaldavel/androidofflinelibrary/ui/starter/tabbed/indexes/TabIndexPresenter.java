/*
 * Reads every catalogued book from the repository, opens each non-PDF one as an EPUB and collects
 * its table of contents in two shapes. One is a flat list of entries for the searchable list; the
 * other is one nav tree per book for the tree view. loadIndexes reads on the IO scheduler, builds
 * the NavResult inside flatMap and delivers it on the main thread. Any error delivers an empty
 * result, so the view still hides its progress.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.domain.entity.CatBook;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;
import com.zaldavel.fineepublib.epubviewer.tree.Node;

import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabIndexPresenter extends BasePresenter<TabIndexPresenter.TabIndexView> {

    /**
     * Builds both shapes in one pass. Books whose path ends in ".pdf" are skipped, and a book that
     * throws IOException while opening is logged and left out of both lists, so the rest still
     * appear. The result is emitted as a single value.
     */
    private Observable<NavResult> buildNavResult(Context ctx, ArrayList<CatBook> list) {
        ArrayList<IndexesInfo> indexesList = new ArrayList<>();
        ArrayList<TreeBookHolder> treeBookHolders = new ArrayList<>();
        FileManager fileManager = new FileManager(ctx);

        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getBookPath().endsWith(".pdf")) {
                continue;
            }
            try {
                Book book = new Book(fileManager.resolveBookPath(list.get(i).getBookPath()));
                for (NavPoint navpoint : book.getTableOfContents().getNavPoints()) {
                    // Entries keep the unresolved stored path; the adapter resolves it again when
                    // opening.
                    indexesList.add(new IndexesInfo(book.getTitle(), navpoint, list.get(i).getBookPath()));
                }
                treeBookHolders.add(new TreeBookHolder(book.getTitle(), book.getTableOfContents().getNavTree(), list.get(i).getBookPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return Observable.just(new NavResult(indexesList, treeBookHolders));
    }


    private void deliverResult(NavResult result) {
        // A result that arrives after the view detached is dropped.
        if (isViewAttached()) {
            getView().showNavResult(result);
        }

    }

    public void loadIndexes(Context ctx) {
        // flatMap sits before observeOn, so this chain does not move the book parsing onto the
        // main thread.
        DataRepositoryImpl.getInstance().observeCatBooks(null)
                .subscribeOn(Schedulers.io())
                .flatMap(list -> buildNavResult(ctx, list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> deliverResult(result),
                        throwable -> deliverResult(new NavResult(new ArrayList<>(), new ArrayList<>())));
    }

    public interface TabIndexView extends MvpView {
        void showNavResult(NavResult result);
    }

    /**
     * Value carried by one tree node: a single entry and its book, which TabTreeViewHolder uses to
     * open and bookmark the entry.
     */
    public static class SingleTreeBookHolder {
        public String bookTitle;
        public NavPoint navPoint;
        public String bookPath;

        public SingleTreeBookHolder(String bookTitle, NavPoint navPoint, String bookPath) {
            this.bookTitle = bookTitle;
            this.navPoint = navPoint;
            this.bookPath = bookPath;
        }

        @Override
        public String toString() {
            return "SingleTreeBookHolder{" +
                    "bookTitle='" + bookTitle + '\'' +
                    ", navPoint=" + navPoint +
                    ", bookPath='" + bookPath + '\'' +
                    '}';
        }
    }

    /**
     * One book's title, stored path and nav tree, passed on through NavResult to build the tab's
     * tree.
     */
    public class TreeBookHolder {
        private String bookTitle;
        private ArrayList<Node<NavPoint>> treeNodes;
        private String bookPath;

        public TreeBookHolder(String bookTitle, ArrayList<Node<NavPoint>> treeNodes, String bookPath) {
            this.bookTitle = bookTitle;
            this.treeNodes = treeNodes;
            this.bookPath = bookPath;
        }

        public String getBookPath() {
            return bookPath;
        }

        public String getBookTitle() {
            return bookTitle;
        }

        public ArrayList<Node<NavPoint>> getTreeNodes() {
            return treeNodes;
        }
    }

    /**
     * Both shapes from one load; their lengths differ, with one index per nav point but one tree
     * holder per book.
     */
    class NavResult {
        public ArrayList<IndexesInfo> indexes;
        public ArrayList<TreeBookHolder> treeHolders;

        public NavResult(ArrayList<IndexesInfo> indexes, ArrayList<TreeBookHolder> treeHolders) {
            this.indexes = indexes;
            this.treeHolders = treeHolders;
        }
    }
}
