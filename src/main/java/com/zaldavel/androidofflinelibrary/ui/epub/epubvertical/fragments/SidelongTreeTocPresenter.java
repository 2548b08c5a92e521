/*
 * Builds the table-of-contents tree and a list of nav-point-to-manifest indexes, then hands the
 * tree to the view. loadTree first emits the tree made by NavTreeCreator and stores it in a
 * one-element array. It then flat-maps to the index list. Once that list arrives on the main
 * thread, the stored tree is delivered. The array is the state shared between the two stages.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;
import com.zaldavel.fineepublib.epubviewer.epub.TableOfContents;
import com.unnamed.b.atv.model.TreeNode;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SidelongTreeTocPresenter extends BasePresenter<SidelongTreeTocPresenter.View> {

    /**
     * Runs inside the flatMap. It saves the built tree into treeRoot[0] before returning the index
     * observable, so deliverTree can read the tree later.
     */
    private Observable<ArrayList<NavIndex>> attachIndexes(TreeNode[] treeRoot,
                                        ArrayList<NavPoint> tocOrder,
                                        ArrayList<ManifestItem> manifest,
                                        TreeNode tree) {
        treeRoot[0] = tree;
        return createNavIndexes(tocOrder, manifest);
    }

    /**
     * Reads the tree that attachIndexes stored. Nothing is shown while no view is attached.
     */
    private void deliverTree(TreeNode[] treeRoot, ArrayList<NavIndex> indexes) {
        if (isViewAttached()) {
            getView().showTree(treeRoot[0]);
        }
    }

    /**
     * Same matching as SidelongTocPresenter.matchTocToManifest, but each match is wrapped in a
     * NavIndex. A nav point with no case-insensitive href match is skipped. The whole list is
     * emitted once, and then the stream completes.
     */
    private static void emitNavIndexes(ArrayList<NavPoint> tocOrder,
                                ArrayList<ManifestItem> manifest,
                                Subscriber<? super ArrayList<NavIndex>> subscriber) {
        ArrayList<NavIndex> navIndexes =  new ArrayList<>(  );
        for (NavPoint navPoint : tocOrder) {
            String tocChapterHref = Book.normalizeHref(navPoint.getContentPath());
            int chapterNumber;
            for (int i = 0; i < manifest.size(); i++) {
                if (manifest.get(i).getHref().equalsIgnoreCase(tocChapterHref)) {
                    //we found the chapter number which corrispond to current toc item.
                    //so this tocItem is item "chapterNumber" of current manifest.
                    chapterNumber = i;
                    navIndexes.add(new NavIndex(navPoint, chapterNumber));
                    break;
                }
            }
        }
        subscriber.onNext(navIndexes);
        subscriber.onCompleted();
    }

    private static void emitNavTree(TableOfContents tableOfContents, Subscriber<? super TreeNode> subscriber) {
        // Converts the TOC's nav tree into a TreeNode root and emits it as the only value.
        subscriber.onNext(NavTreeCreator.getNavTree(tableOfContents.getNavTree()));
        subscriber.onCompleted();
    }

    private Observable<TreeNode> buildNavTree(TableOfContents toc) {
        // Observable.create runs emitNavTree for each subscription, so no work starts until
        // subscribe is called.
        return Observable.create(subscriber -> emitNavTree(toc, subscriber));
    }

    private Observable<ArrayList<NavIndex>> createNavIndexes(ArrayList<NavPoint> tocOrder, ArrayList<ManifestItem> manifest) {
        return Observable.create(subscriber -> emitNavIndexes(tocOrder, manifest, subscriber));
    }

    public void loadTree(ArrayList<NavPoint> tocOrder, ArrayList<ManifestItem> manifest, TableOfContents toc) {
        // A one-slot array lets the lambdas share the tree, because a local variable captured by a
        // lambda must be effectively final.
        TreeNode[] tree = new TreeNode[1];
        buildNavTree(toc)
                .subscribeOn( Schedulers.io() )
                .flatMap(tocNavTree ->
                        attachIndexes( tree, tocOrder, manifest, tocNavTree ) )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(navIndexes -> deliverTree(tree, navIndexes));
    }

    public interface View extends MvpView {

        void showTree(TreeNode treeRoot);
    }
}
