/*
 * Builds the row view for each table-of-contents node in the tree view and forwards clicks on a
 * row's title. createNodeView inflates the row, picks the icon by whether the node is a leaf, and
 * shows the NavPoint title. onClick reads the NavPoint back from the bound node and passes it,
 * with its manifest index from SidelongTreeTocFragment, to the static listener that fragment
 * holds.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;
import com.zaldavel.papyrus.fanoos.alborhans.R;
import com.unnamed.b.atv.model.TreeNode;

public class TreeViewHolder extends TreeNode.BaseNodeViewHolder<NavPoint> implements View.OnClickListener{

    /**
     * Passes a null context to the base holder, so createNodeView cannot inflate a row through an
     * instance made this way.
     */
    @SuppressWarnings("unused")
    protected TreeViewHolder() {
        super(null);
    }

    /**
     * The constructor AndroidTreeView calls for each node.
     */
    public TreeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode treeNode, NavPoint navPoint) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // No parent is given, so the layout_ attributes on the XML root are not applied during
        // inflation.
        View view = inflater.inflate(R.layout.nav_tree_item, null, false);
        TextView textView = view.findViewById(R.id.row_text);
        ImageView imageView = view.findViewById(R.id.tree_icon);
        // Which of the two icons is used depends only on treeNode.isLeaf().
        if (treeNode.isLeaf()) {
            imageView.setImageResource(R.drawable.ic_item_one_tree);
        } else {
            imageView.setImageResource(R.drawable.ic_item_three_tree);
        }
        textView.setText(navPoint.getTitle());
        // Only the title text gets the click listener, so tapping the icon does not open the
        // entry.
        textView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // mNode is the node this holder was bound to; its value is stored untyped, hence the cast
        // back to NavPoint.
        NavPoint navPoint = (NavPoint) mNode.getValue();
        // With no listener registered the click is dropped.
        if (SidelongTreeTocFragment.tocClickListener != null) {
            SidelongTreeTocFragment.tocClickListener.onTocClick(SidelongTreeTocFragment.findManifestIndex(navPoint), navPoint);
        }
    }

}
