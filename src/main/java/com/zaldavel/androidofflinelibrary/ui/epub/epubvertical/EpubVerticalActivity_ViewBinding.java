/*
 * Wires EpubVerticalActivity's reader and audio-player views from the layout. It fills the
 * activity's view fields and attaches click handlers that call the activity's sheet,
 * repeat-counter and next/previous audio methods. The constructor does every lookup at once and
 * fails if a required id is missing. unbind undoes both the field assignments and the click
 * listeners, and it may be called only once. The private view fields exist so that unbind can
 * reach the clickable views again.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zaldavel.androidofflinelibrary.ui.audio.CustomNumberPicker;
import com.zaldavel.androidofflinelibrary.ui.view.EpubViewPager;
import com.zaldavel.commonlibraries.views.TextViewNormal;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class EpubVerticalActivity_ViewBinding<T extends EpubVerticalActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here, not on the activity, so unbind can remove their listeners. The
   * close_sheet_mini_player, repeat, next_sound and previous_sound views have no activity field at
   * all.
   */
  private View miniPlayerView;

  private View closeSheetView;

  private View closeSheetMiniPlayerView;

  private View repeatView;

  private View nextSoundView;

  private View previousSoundView;

  /**
   * Every lookup is required, so the layout must already contain all of these ids when this runs.
   */
  public EpubVerticalActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each view that gets both a field and a click handler, so that view is found once
    // and then cast.
    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.epub_vertical_toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.epub_vertical_view_pager, "field 'viewPager'", EpubViewPager.class);
    target.readerImage = finder.findRequiredViewAsType(source, R.id.reader_image, "field 'readerImage'", ImageView.class);
    target.rootLayout = finder.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.badge = finder.findRequiredViewAsType(source, R.id.badge_textView, "field 'badge'", TextView.class);
    view = finder.findRequiredView(source, R.id.mini_player, "field 'miniPlayer' and method 'openSheet'");
    // castView checks that the view found above is a PlayerView, so the field and the click
    // handler share one instance.
    target.miniPlayer = finder.castView(view, R.id.mini_player, "field 'miniPlayer'", PlayerView.class);
    miniPlayerView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
    // double tap calls openSheet only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSheet();
      }
    });
    // mainPlayer is bound as a field only; only the mini player opens the sheet when clicked.
    target.mainPlayer = finder.findRequiredViewAsType(source, R.id.main_player, "field 'mainPlayer'", PlayerView.class);
    target.cardViewPageNumber = finder.findRequiredViewAsType(source, R.id.cardView_page_number, "field 'cardViewPageNumber'", CardView.class);
    target.pageNumber = finder.findRequiredViewAsType(source, R.id.label_page_number, "field 'pageNumber'", TextViewNormal.class);
    target.listOfReaders = finder.findRequiredViewAsType(source, R.id.list_of_readers, "field 'listOfReaders'", CustomNumberPicker.class);
    target.submitReader = finder.findRequiredViewAsType(source, R.id.submit_reader, "field 'submitReader'", ImageButton.class);
    // The close button gets both the close_sheet field and a click that calls closeSheet.
    view = finder.findRequiredView(source, R.id.close_sheet, "field 'close_sheet' and method 'closeSheet'");
    target.close_sheet = finder.castView(view, R.id.close_sheet, "field 'close_sheet'", ImageButton.class);
    closeSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSheet();
      }
    });
    target.readerNameString = finder.findRequiredViewAsType(source, R.id.stream_title, "field 'readerNameString'", TextViewNormal.class);
    target.layoutBottomSheet = finder.findRequiredViewAsType(source, R.id.bottom_sheet_exoplayer, "field 'layoutBottomSheet'", LinearLayout.class);
    target.aieName = finder.findRequiredViewAsType(source, R.id.aie_name, "field 'aieName'", TextViewNormal.class);
    target.aieNameMini = finder.findRequiredViewAsType(source, R.id.doa_name_mini, "field 'aieNameMini'", TextViewNormal.class);
    // A second close control, bound for its click only, which calls the same closeSheet as
    // close_sheet.
    view = finder.findRequiredView(source, R.id.close_sheet_mini_player, "method 'closeSheet'");
    closeSheetMiniPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSheet();
      }
    });
    // The repeat control has no field; its click calls showBadgeCounter.
    view = finder.findRequiredView(source, R.id.repeat, "method 'showBadgeCounter'");
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBadgeCounter();
      }
    });
    // next_sound and previous_sound are click-only and map to handleNextAudio and
    // handlePreviousAudio.
    view = finder.findRequiredView(source, R.id.next_sound, "method 'handleNextAudio'");
    nextSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNextAudio();
      }
    });
    view = finder.findRequiredView(source, R.id.previous_sound, "method 'handlePreviousAudio'");
    previousSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePreviousAudio();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so a second call fails here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every view field the constructor set, so the activity holds no view references after
    // unbinding.
    target.toolbar = null;
    target.viewPager = null;
    target.readerImage = null;
    target.rootLayout = null;
    target.badge = null;
    target.miniPlayer = null;
    target.mainPlayer = null;
    target.cardViewPageNumber = null;
    target.pageNumber = null;
    target.listOfReaders = null;
    target.submitReader = null;
    target.close_sheet = null;
    target.readerNameString = null;
    target.layoutBottomSheet = null;
    target.aieName = null;
    target.aieNameMini = null;

    // Each stored view loses its click listener before its reference is dropped, which also
    // detaches the handlers that point back at the target.
    miniPlayerView.setOnClickListener(null);
    miniPlayerView = null;
    closeSheetView.setOnClickListener(null);
    closeSheetView = null;
    closeSheetMiniPlayerView.setOnClickListener(null);
    closeSheetMiniPlayerView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
    nextSoundView.setOnClickListener(null);
    nextSoundView = null;
    previousSoundView.setOnClickListener(null);
    previousSoundView = null;

    this.target = null;
  }
}
