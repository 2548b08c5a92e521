/*
 * Shows the combined table of contents of the library's books, either as a flat searchable list or
 * as an expandable tree with bookmark stars, chosen by Config.defaultToc. Loading starts the first
 * time the tab becomes visible: setUserVisibleHint shows progress and asks the presenter. The
 * presenter's showNavResult callback installs the list adapter and, in tree mode, first reloads
 * the bookmarks and then builds the tree. Bookmarks live in a static list shared with
 * TabTreeViewHolder; a toggle writes to the repository on an IO thread and then reloads the whole
 * list on the main thread. Search filters the flat list and shows it in place of the tree while a
 * query is active.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldavel.androidofflinelibrary.ui.base.BaseFragment;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments.NavTreeCreator;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.layoutsmanager.VerticalSpaceItemDecoration;
import com.zaldavel.commonlibraries.constant.Config;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.data.database.models.TreeBookmark;
import com.zaldavel.papyrus.fanoos.alborhans.R;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabIndexFragment extends
        BaseFragment<TabIndexPresenter.TabIndexView, TabIndexPresenter>
        implements TabIndexPresenter.TabIndexView,
        TabIndexAdapter.IndexAdapterDelegate {

    /**
     * Shared cache of tree bookmarks read by isBookmarked and findBookmark; after each load, save
     * or delete it is replaced as a whole, never edited in place.
     */
    public static List<TreeBookmark> bookmarks = new ArrayList<>();
    @BindView(R.id.tree_root)
    FrameLayout treeRoot;
    private ProgressDialog progressDialog;
    private SearchView searchView;
    private RecyclerView indexesRecycler;
    private TabIndexAdapter adapter;
    private boolean treeLoaded = false;
    private AndroidTreeView treeView;

    /**
     * Builds the bookmark from the same three keys findBookmark matches on: book path, anchor-free
     * content source and entry title, plus the book title.
     */
    public static void saveBookmark(TabIndexPresenter.SingleTreeBookHolder holder) {
        TreeBookmark bookmark = new TreeBookmark(
                holder.bookPath
                , holder.bookTitle
                , holder.navPoint.getTitle()
                , TabIndexAdapter.stripAnchor(holder.navPoint.getContentSrc())
        );
        // The cache is refreshed only after the insert completes, so a second toggle made before
        // then still sees the old list.
        DataRepositoryImpl.getInstance().addTreeBookmark(bookmark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TabIndexFragment::reloadAfterSave);
    }

    public static void deleteBookmark(TreeBookmark bookmark) {
        DataRepositoryImpl.getInstance().observeDeleteTreeBookmark(bookmark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TabIndexFragment::reloadAfterDelete);
    }

    public static Observable<List<TreeBookmark>> loadBookmarks(){
        return DataRepositoryImpl.getInstance().observeTreeBookmarks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Linear search on book path, anchor-free content source and entry title; returns the first
     * match, or null if none matches.
     */
    public static TreeBookmark findBookmark(TabIndexPresenter.SingleTreeBookHolder holder) {
        for (TreeBookmark b : bookmarks) {
            if (holder.bookPath.equals(b.getBookPath()) &&
                    TabIndexAdapter.stripAnchor(holder.navPoint.getContentSrc()).equals(b.getNavPath()) &&
                    holder.navPoint.getTitle().equals(b.getNavLabel())) {
                return b;
            }
        }
        return null;
    }

    /**
     * Same match as findBookmark, reduced to a yes or no.
     */
    public static boolean isBookmarked(TabIndexPresenter.SingleTreeBookHolder holder) {
        for (TreeBookmark b : bookmarks) {
            if (holder.bookPath.equals(b.getBookPath()) &&
                    TabIndexAdapter.stripAnchor(holder.navPoint.getContentSrc()).equals(b.getNavPath()) &&
                    holder.navPoint.getTitle().equals(b.getNavLabel())) {
                return true;
            }
        }
        return false;
    }

    private static void assignBookmarks(List<TreeBookmark> list) {
        bookmarks = list;
    }

    /**
     * Reloads the whole bookmark list after an insert so the static cache includes the new entry.
     */
    private static void reloadAfterSave(Void v) {
        loadBookmarks().subscribe(TabIndexFragment::assignBookmarks);
    }

    private static void replaceBookmarks(List<TreeBookmark> list) {
        bookmarks = list;
    }

    private static void reloadAfterDelete(Void v) {
        loadBookmarks().subscribe(TabIndexFragment::replaceBookmarks);
    }

    /**
     * Returns the new state: false after removing an existing bookmark, true after adding one. The
     * cache lags behind until the reload finishes.
     */
    public static boolean toggleBookmark(TabIndexPresenter.SingleTreeBookHolder holder) {
        TreeBookmark existing = findBookmark(holder);
        if (existing != null) {
            deleteBookmark(existing);
            return false;
        } else {
            saveBookmark(holder);
            return true;
        }
    }

    /**
     * Bookmarks are set before the tree is built, because createNodeView reads each star's state
     * from this cache.
     */
    private void applyTreeNav(TabIndexPresenter.NavResult result, List<TreeBookmark> list) {
        bookmarks = list;
        showNavTree(result.treeHolders);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSearch(view);
        indexesRecycler = view.findViewById(R.id.indexes_recycler);
        indexesRecycler.setHasFixedSize(true);
        indexesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        indexesRecycler.addItemDecoration(new VerticalSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.standard_padding)));
    }

    /**
     * Called when the adapter receives a full-length list, such as after a search is cleared; it
     * shows whichever of list or tree the configured mode selects.
     */
    @Override
    public void onIndexesUpdated() {
        boolean treeToc = false;
        if (Config.defaultToc == Config.TocType.Tree) {
            treeToc = true;
        }

        indexesRecycler.setVisibility(treeToc ? View.GONE : View.VISIBLE);
        treeRoot.setVisibility(treeToc ? View.VISIBLE : View.GONE);
    }

    // For MVP
    @Override
    public TabIndexPresenter createPresenter() {
        return new TabIndexPresenter();
    }

    @Override
    public void showNavResult(TabIndexPresenter.NavResult result) {
        // In tree mode the tree is built only after the bookmarks load, so the list adapter below
        // is installed first and the tree appears later.
        if (Config.defaultToc == Config.TocType.Normal) {
            indexesRecycler.setVisibility(View.VISIBLE);
            treeRoot.setVisibility(View.GONE);
        } else {
            indexesRecycler.setVisibility(View.GONE);
            treeRoot.setVisibility(View.VISIBLE);
            loadBookmarks().subscribe(list -> applyTreeNav(result, list));
        }


        // The list adapter is built in both modes because search always filters this list.
        adapter = new TabIndexAdapter(result.indexes, this);
        indexesRecycler.setAdapter(adapter);
        // Progress is hidden once the list is set, even while the tree-mode bookmark load is still
        // pending.
        showProgress(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index_tab, container, false);
    }

    /**
     * Each call adds another tree view to treeRoot. setUserVisibleHint clears treeRoot before the load that leads
     * here.
     */
    private void showNavTree(ArrayList<TabIndexPresenter.TreeBookHolder> treeHolders) {
        TreeNode root = NavTreeCreator.getTabNavTree(treeHolders);

        treeView = new AndroidTreeView(getActivity(), root);
        treeView.setDefaultAnimation(false);
        treeView.setDefaultContainerStyle(R.style.TreeNodeStyle2);
        treeView.setDefaultViewHolder(TabTreeViewHolder.class);
        treeRoot.addView(treeView.getView());
    }

    private void setupSearch(View view) {
        searchView = view.findViewById(R.id.search);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {

                // The query is lowercased, as IndexFilter lowercases the titles.
                String query = s.toLowerCase();
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                    // An empty query restores the configured view; any other query forces the flat
                    // list to show.
                    updateSearchViews(!query.isEmpty());
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering happens only on submit. Clearing the box submits the empty query.
                return s.isEmpty() && onQueryTextSubmit(s);
            }
        });
    }

    private void updateSearchViews(boolean searching) {
        final boolean normalToc = Config.defaultToc == Config.TocType.Normal;

        // While searching, the flat list is shown even in tree mode, since it is the only view
        // that is filtered.
        if (searching) {
            indexesRecycler.setVisibility(View.VISIBLE);
            treeRoot.setVisibility(View.GONE);
        } else {
            indexesRecycler.setVisibility(normalToc ? View.VISIBLE : View.GONE);
            treeRoot.setVisibility(normalToc ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The dialog cannot be cancelled, and hiding does nothing unless it is showing.
     */
    private void showProgress(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(getResources().getString(R.string.be_patient));
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // treeLoaded makes the load run once per fragment instance, the first time the tab is
        // reported visible; treeRoot is cleared first so no earlier tree remains.
        if (visible && !treeLoaded) {
            treeLoaded = true;
            showProgress(true);
            treeRoot.removeAllViews();
            presenter.loadIndexes(getContext());
        }
    }

}
