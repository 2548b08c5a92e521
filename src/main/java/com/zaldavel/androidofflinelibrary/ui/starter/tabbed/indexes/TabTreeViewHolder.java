/*
 * Draws one node of the table-of-contents tree: entry title, book title, an icon for leaf or
 * branch, and a bookmark star. Tapping the title opens the book at that entry. Tapping the star
 * toggles the bookmark through TabIndexFragment's static helpers and flips the icon at once,
 * without waiting for the repository.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavel.androidofflinelibrary.ui.epub.EpubHelper;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;
import com.zaldavel.papyrus.fanoos.alborhans.R;
import com.unnamed.b.atv.model.TreeNode;

public class TabTreeViewHolder extends TreeNode.BaseNodeViewHolder<TabIndexPresenter.SingleTreeBookHolder> implements View.OnClickListener {

    public TabTreeViewHolder(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The node value is the SingleTreeBookHolder the tree was built with; one listener serves
        // both clickable views, which are told apart by id.
        TabIndexPresenter.SingleTreeBookHolder holder = (TabIndexPresenter.SingleTreeBookHolder) mNode.getValue();
        if (v.getId() == R.id.row_text) {

            String bookPath = new FileManager(getView().getContext())
                    .resolveBookPath(holder.bookPath);

            EpubHelper.openBookAtLastPage(getView().getContext(), bookPath, TabIndexAdapter.stripAnchor(holder.navPoint.getContentSrc()));

        } else if (v.getId() == R.id.bookmark_icon) {
            // The icon follows the returned state right away, before the cached bookmark list is
            // reloaded.
            boolean nowBookmarked = TabIndexFragment.toggleBookmark(holder);
            if (nowBookmarked) {
                ((ImageButton) v).setImageResource(R.drawable.ic_star_fill);
            } else {
                ((ImageButton) v).setImageResource(R.drawable.ic_star);
            }
        }
    }

    @Override
    public View createNodeView(TreeNode node, TabIndexPresenter.SingleTreeBookHolder value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.tab_nav_tree_item, null, false);

        TextView row_txt = view.findViewById(R.id.row_text);
        TextView tree_book_name = view.findViewById(R.id.book_name_text);
        ImageView tree_icon = view.findViewById(R.id.tree_icon);

        // Leaf nodes get one icon and nodes with children another.
        if (node.isLeaf()) {
            tree_icon.setImageResource(R.drawable.ic_item_one_tree);
        } else {
            tree_icon.setImageResource(R.drawable.ic_item_three_tree);
        }

        ImageButton bookmarkButton = view.findViewById(R.id.bookmark_icon);
        // Star state comes from the static cache, so it is correct only if the bookmarks loaded
        // before this node was drawn.
        if (TabIndexFragment.isBookmarked((TabIndexPresenter.SingleTreeBookHolder) mNode.getValue())) {
            bookmarkButton.setImageResource(R.drawable.ic_star_fill);
        } else {
            bookmarkButton.setImageResource(R.drawable.ic_star);
        }
        bookmarkButton.setOnClickListener(this);

        row_txt.setText(value.navPoint.getTitle());
        tree_book_name.setText(value.bookTitle);

        row_txt.setOnClickListener(this);
        return view;
    }
}
