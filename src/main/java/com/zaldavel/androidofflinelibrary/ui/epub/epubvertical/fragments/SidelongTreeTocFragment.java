/*
 * Shows the current book's table of contents as an expandable tree. onViewCreated takes the TOC
 * and the manifest from BookHolder. It asks the presenter to load the tree when the TOC has
 * entries, and otherwise reveals the empty-state text. showTree then wraps the returned root in an
 * AndroidTreeView and adds its view to the base frame.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zaldavel.androidofflinelibrary.ui.base.BaseFragment;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.SidelongTocAdapter;
import com.zaldavel.commonlibraries.views.TextViewBold;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;
import com.zaldavel.fineepublib.epubviewer.epub.TableOfContents;
import com.zaldavel.papyrus.fanoos.alborhans.R;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

public class SidelongTreeTocFragment extends BaseFragment<SidelongTreeTocPresenter.View,
        SidelongTreeTocPresenter> implements SidelongTreeTocPresenter.View {

    @BindView(R.id.no_toc_text)
    TextViewBold noToc;

    @BindView(R.id.base)
    FrameLayout baseView;

    /**
     * Static, so all instances share one listener. setTocClickListener and onDestroyView both write this
     * field.
     */
    public static SidelongTocAdapter.TocClickListener tocClickListener;

    /**
     * Returns the index of the first manifest item whose href equals the nav point's normalized
     * content path, ignoring case. With no match it returns 0, the first manifest position.
     */
    public static int findManifestIndex(NavPoint navPoint) {
        ArrayList<ManifestItem> manifest = BookHolder.getInstance().getBook().getManifestItems();
        String tocChapterHref = Book.normalizeHref(navPoint.getContentPath());
        for (int i = 0; i < manifest.size(); i++) {
            if (manifest.get(i).getHref().equalsIgnoreCase(tocChapterHref))
                return  i;
        }
        return 0;
    }

    public void setTocClickListener(SidelongTocAdapter.TocClickListener tocClickListener) {
        // Writes the shared static field, so the last call from any instance wins.
        this.tocClickListener = tocClickListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );

        TableOfContents tocNcxResource = BookHolder.getInstance().getBook().getTableOfContents();
        // A null or empty TOC shows the no-TOC text, and no tree is built.
        if (tocNcxResource != null && tocNcxResource.size() != 0) {
            presenter.loadTree( tocNcxResource.getNavPoints(), BookHolder.getInstance().getBook().getManifestItems(), tocNcxResource );
        } else
            noToc.setVisibility( View.VISIBLE );
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
                                          @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        return inflater.inflate( R.layout.fragment_sidelong_toc_tree, container, false );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared static listener, which affects every instance, not only this one.
        tocClickListener = null;
    }

    @NonNull
    @Override
    public SidelongTreeTocPresenter createPresenter() {
        return new SidelongTreeTocPresenter();
    }

    @Override
    public void showTree(TreeNode treeRoot) {
        // Animation is off, containers use TreeNodeStyle2 and nodes use TreeViewHolder for their
        // views. Each call adds one more tree view to baseView.
        AndroidTreeView treeView = new AndroidTreeView(getActivity(), treeRoot);
        treeView.setDefaultAnimation(false);
        treeView.setDefaultContainerStyle(R.style.TreeNodeStyle2);
        treeView.setDefaultViewHolder(TreeViewHolder.class);
        treeView.setDefaultNodeClickListener((node, value) -> onNodeClicked(node, value));
        baseView.addView(treeView.getView());
    }

    // Node clicks are ignored.
    private static void onNodeClicked(TreeNode node, Object value) {
    }
}
