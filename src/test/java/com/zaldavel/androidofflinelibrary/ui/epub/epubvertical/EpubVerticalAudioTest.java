/*
 * Tests the reader's audio sheet against Robolectric's MediaPlayer. Before each test, six
 * recitation URLs (two readers, three files each) are registered as ten-second media, and a create
 * listener records every player the reader makes, oldest first. A test opens the sample book at a
 * nav point, opens the sheet from the menu, picks a reader in the picker and submits. It then
 * checks the newest player's source and state, the sheet state and the labels. The file number
 * played is the chapter index plus one, so chapter 1 with reader2 plays reader2/2.mp3.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The reader's audio sheet, used as a reader would. Robolectric's MediaPlayer plays the
 * recitations registered here, ten seconds each, in place of the network.
 */
@RunWith(RobolectricTestRunner.class)
public class EpubVerticalAudioTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Players in the order the reader created them; the last one is the one playing.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<EpubVerticalActivity> controller;
    private EpubVerticalActivity reader;

    @Before
    public void registerRecitations() {
        for (String reader : new String[]{"parhizgar", "reader2"}) {
            for (int file = 1; file <= 3; file++) {
                // MediaInfo(10_000, 0) gives each file a duration of 10000 ms and no preparation
                // delay, which the repeat test's 10-second steps depend on.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio.example/" + reader + "/" + file + ".mp3"),
                        new MediaInfo(10_000, 0));
            }
        }
        // The shadow of each new player is kept so that ended players can still be checked after
        // the next one starts.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private void open(int navPoint) throws Exception {
        Intent intent = new Intent(app, EpubVerticalActivity.class)
                .putExtra("book_address", sampleBook("quran.epub")).putExtra("nav_point", navPoint);
        controller = Robolectric.buildActivity(EpubVerticalActivity.class, intent).setup();
        reader = controller.get();
        // Waits up to ten seconds of wall time for the pager adapter, because the book loads off
        // the main thread. Each pass idles the looper so the work that loading posts back can run.
        long end = System.currentTimeMillis() + 10_000;
        while (reader.viewPager.getAdapter() == null) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
            idle(0);
        }
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        reader.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Idles a second first so the sheet's settle animation reaches its final state before it is
     * read.
     */
    private int sheetState() {
        idle(1000);
        return BottomSheetBehavior.from(reader.layoutBottomSheet).getState();
    }

    /**
     * Opens the sheet from the menu, picks the reader at position and plays the chapter on screen.
     */
    private void play(int position) {
        reader.toolbar.getMenu().performIdentifierAction(R.id.action_audio, 0);
        // Picker position 0 is parhizgar and 1 is reader2, as the URLs in the tests show.
        reader.listOfReaders.setValue(position);
        click(R.id.submit_reader);
    }

    private ShadowMediaPlayer playing() {
        // Throws IndexOutOfBoundsException if no player has been created yet.
        return players.get(players.size() - 1);
    }

    private String source() {
        return playing().getDataSource().toString();
    }

    @Test
    public void theSheetOpensAndPlaysTheChapterOnScreenByTheReaderPicked() throws Exception {
        open(1);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState());
        play(1);

        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState());
        assertEquals(DataSource.toDataSource("https://audio.example/reader2/2.mp3").toString(), source());
        assertEquals(State.STARTED, playing().getState());
        assertEquals("reader2 - 2", reader.readerNameString.getText().toString());
        assertEquals("An-Nur النور", reader.aieName.getText().toString());
        assertEquals("An-Nur النور", reader.aieNameMini.getText().toString());
    }

    @Test
    public void nextAndPreviousMoveTheItemWithItsPage() throws Exception {
        open(1);
        play(0);
        ShadowMediaPlayer first = playing();

        // Next ends the current player, creates a new one for the following file and moves the
        // pager along with it.
        click(R.id.next_sound);
        assertEquals(State.END, first.getState());
        assertEquals(DataSource.toDataSource("https://audio.example/parhizgar/3.mp3").toString(), source());
        assertEquals(State.STARTED, playing().getState());
        assertEquals("parhizgar - 3", reader.readerNameString.getText().toString());
        assertEquals("Al-Ikhlas الإخلاص", reader.aieName.getText().toString());
        assertEquals(2, reader.viewPager.getCurrentItem());

        // At the last chapter, next keeps the pager on 2, and previous on the first file stays at
        // parhizgar - 1.
        click(R.id.next_sound);
        assertEquals(2, reader.viewPager.getCurrentItem());
        click(R.id.previous_sound);
        click(R.id.previous_sound);
        assertEquals(0, reader.viewPager.getCurrentItem());
        assertEquals("parhizgar - 1", reader.readerNameString.getText().toString());
        assertEquals("Al-Fatiha الفاتحة", reader.aieNameMini.getText().toString());
        click(R.id.previous_sound);
        assertEquals("parhizgar - 1", reader.readerNameString.getText().toString());
    }

    @Test
    public void repeatPlaysTheItemAgainAsOftenAsTheBadgeSays() throws Exception {
        open(0);
        // Repeat is set to 1 before playing. After 10 s the player is still started, because the
        // file plays again in the same player; after 20 s it is completed and no second player was
        // made.
        click(R.id.repeat);
        assertEquals("1", reader.badge.getText().toString());
        play(0);

        idle(10_000);
        assertEquals(State.STARTED, playing().getState());
        idle(10_000);
        assertEquals(State.PLAYBACK_COMPLETED, playing().getState());
        assertEquals(1, players.size());

        // Three more taps from 1 end at 0, so the count comes round.
        click(R.id.repeat);
        click(R.id.repeat);
        click(R.id.repeat);
        assertEquals("0", reader.badge.getText().toString());
    }

    @Test
    public void closingTheSheetStopsAndHidesIt() throws Exception {
        open(0);
        play(0);
        click(R.id.close_sheet);

        assertEquals(State.END, playing().getState());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState());
    }

    @Test
    public void withoutTheNetworkTheMessageShowsAndNothingPlays() throws Exception {
        open(0);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the reader only shows the toast and creates no player.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        play(0);
        assertEquals("Network problem", ShadowToast.getTextOfLatestToast());
        assertTrue(players.isEmpty());

        // A recitation that cannot be fetched gives the same message.
        ShadowToast.reset();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is back, but this source fails with an IOException when set, and the same
        // toast is shown.
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://audio.example/parhizgar/1.mp3"), new IOException());
        play(0);
        assertEquals("Network problem", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChosenReaderAndRepeatCountAreKeptForTheNextTime() throws Exception {
        open(0);
        click(R.id.repeat);
        play(1);
        // Destroying the reader ends its player. The next reader opens with reader2 still picked
        // and a badge of 1, so next from chapter 0 plays reader2/2.mp3.
        reader.finish();
        controller.pause().stop().destroy();
        assertEquals(State.END, playing().getState());

        open(0);
        assertEquals(1, reader.listOfReaders.getValue());
        assertEquals("1", reader.badge.getText().toString());
        click(R.id.next_sound);
        assertEquals(DataSource.toDataSource("https://audio.example/reader2/2.mp3").toString(), source());
    }
}
