/*
 * A dialog fragment that lists the RejalLink entries passed in its arguments and opens a viewer
 * screen for the one the user taps. onCreate reads the list from the "EXTRA_REJAL_LINK" argument,
 * and onViewCreated binds the recycler and attaches an adapter that reads that same field. Each
 * row's click handler sends the chosen RejalLink under the same extra key to RejalViewerActivity.
 * The list field is shared by the fragment, the adapter and the view holder; both inner classes
 * are non-static, so they reach it directly.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaldavel.data.database.models.RejalLink;
import com.zaldavel.papyrus.fanoos.alborhans.R;
import com.orhanobut.logger.Logger;

import java.util.List;

public class RejalListDialog extends AppCompatDialogFragment {

    /**
     * Filled by ButterKnife.bind in onViewCreated and set back to null when the unbinder runs in
     * onDestroyView.
     */
    @BindView(R.id.recycler) RecyclerView recycler;

    private Unbinder unbinder;

    private List<RejalLink> rejalLinks;

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the recycler is used below, because recycler is null until
        // then; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        recycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);

        // The adapter keeps no list of its own and reads rejalLinks from the enclosing fragment on
        // every call.
        recycler.setAdapter(new RejalAdapter());
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is read once here, before onViewCreated builds the adapter that reads
        // rejalLinks. When getArguments() is null, rejalLinks stays unset.
        if (getArguments() != null) {
            rejalLinks = getArguments().getParcelableArrayList("EXTRA_REJAL_LINK");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are bound in onViewCreated, which runs after this
        // returns.
        return inflater.inflate(R.layout.dialog_rejal_list, container, false);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the recycler field through the binding object created in onViewCreated.
        unbinder.unbind();
    }

    private class RejalAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override public int getItemCount() {
            // The row count is the size of the argument list.
            return rejalLinks.size();
        }

        @Override public void onBindViewHolder(final ItemViewHolder holder, int position) {
            Logger.d(rejalLinks.get(position));

            holder.authorView.setText(rejalLinks.get(position)
                    .getAuthor());
            // long content is cut to a short preview
            String content;
            // Example: content of 60 characters shows its first 50 followed by "...", 53
            // characters in all; content of 50 or fewer is shown whole.
            if (rejalLinks.get(position)
                    .getContent()
                    .length() > 50) {
                content = rejalLinks.get(position)
                        .getContent()
                        .substring(0, 50) + "...";
            } else {
                content = rejalLinks.get(position)
                        .getContent();
            }
            holder.briefContentView.setText(content);
        }

        @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rejal, parent, false));
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView briefContentView;
        public TextView authorView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // The holder is its own click listener, so every row built by onCreateViewHolder
            // responds to taps.
            itemView.setOnClickListener(this);

            authorView = itemView.findViewById(R.id.author);
            briefContentView = itemView.findViewById(R.id.brif_content);
        }

        @Override public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), RejalViewerActivity.class);
            // Holders are reused across positions, so the row's current adapter position is looked
            // up at click time and used as the index into rejalLinks.
            intent.putExtra("EXTRA_REJAL_LINK", rejalLinks.get(getAdapterPosition()));

            // The activity is started from the row view's context rather than through the
            // fragment.
            v.getContext().startActivity(intent);
        }
    }

}
