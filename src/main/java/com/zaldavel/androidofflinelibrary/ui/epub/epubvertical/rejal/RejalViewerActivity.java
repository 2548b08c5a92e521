package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.chip.ChipGroup;
import com.zaldavel.androidofflinelibrary.ui.base.BaseActivity;
import com.zaldavel.data.database.models.RejalLink;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.List;

/**
 * Shows a tafsir ("rejal") row: its author and the text of each source.
 */
public class RejalViewerActivity extends BaseActivity<RejalViewerPresenter.View, RejalViewerPresenter>
        implements RejalViewerPresenter.View {

    TextView author;
    TextView tafseerSore;
    WebView content;
    Toolbar toolbar;
    HorizontalScrollView horizontalScrollView;
    LinearLayout bottomView;
    ChipGroup chipGroup;
    CardView tafseerSoreCard;
    ImageButton nextTafseer;
    ImageButton previousTafseer;
    LinearLayout rootLayout;

    @Override
    public RejalViewerPresenter createPresenter() {
        return new RejalViewerPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rejal_viewer);
    }

    @Override
    public void showRejalsByName(List<RejalLink> rejals, String name) {
    }

    @Override
    public void showAllRejals(List<RejalLink> allRejals) {
    }

    @Override
    public void showRejals(List<RejalLink> rejals) {
    }
}
