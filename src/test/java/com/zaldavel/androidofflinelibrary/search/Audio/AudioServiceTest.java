/*
 * Drives the audio service's binder with Robolectric's shadow MediaPlayer. addMediaInfo gives each
 * numbered file a one-second length and no preparation delay. A create listener gathers each
 * player's shadow in creation order, so a test can check which file each player held and its
 * state. Main-looper time is advanced by hand, while the first tick is awaited in real time.
 */
package com.zaldavel.androidofflinelibrary.search.Audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zaldavel.androidofflinelibrary.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The audio service as a client binds it. Robolectric's MediaPlayer plays the numbered files
 * registered here, one second each, in place of the network.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest extends AppTestCase {

    /**
     * The same n always gives an equal DataSource, which the assertions compare against each
     * player's source.
     */
    private static DataSource file(int n) {
        return DataSource.toDataSource("https://audio.example/parhizgar/" + n + ".mp3");
    }

    @Test
    public void itsBinderPlaysEachFileAsOftenAsAskedThenTheNextAndTicks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getServiceInfo throws when the service is not declared in the manifest, so this line
        // checks the declaration.
        app.getPackageManager().getServiceInfo(new ComponentName(app, AudioService.class), 0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(file(0), new MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(file(1), new MediaInfo(1000, 0));
        AudioServiceBinder binder = (AudioServiceBinder) Robolectric.buildService(AudioService.class).create().get()
                .onBind(new Intent(app, AudioService.class));

        binder.playIndex(1);
        long end = System.currentTimeMillis() + 10_000;
        // The tick message appears only after real time passes, so this polls every 10 ms and
        // fails after ten seconds.
        while (!binder.getHandler().hasMessages(binder.getMessageCode())) {
            if (System.currentTimeMillis() > end) fail("no tick");
            Thread.sleep(10);
        }
        // After 1.5 s of looper time only one player exists, and it is still playing file 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, players.size());
        assertEquals(State.STARTED, players.get(0).getState());
        assertEquals(file(0), players.get(0).getDataSource());

        // By 2.5 s the first player has reached END and a second player is playing file 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(State.END, players.get(0).getState());
        assertEquals(file(1), players.get(1).getDataSource());
        assertEquals(State.STARTED, players.get(1).getState());

        // A player released before it was prepared tells of the network, and the ticks stop.
        binder.release();
        binder.onPrepared(null);
        assertEquals("Network problem", ShadowToast.getTextOfLatestToast());
        // Any tick already queued is dropped. After 1.5 s of real time none has been posted again,
        // so the ticking stopped.
        binder.getHandler().removeMessages(binder.getMessageCode());
        Thread.sleep(1500);
        assertFalse(binder.getHandler().hasMessages(binder.getMessageCode()));
    }

    @Test
    public void playOnAFreshBinderStartsThePlayerOncePrepared() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE has the shadow player handle calls made in a disallowed state the way
            // Robolectric emulates a device.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        ShadowMediaPlayer.addMediaInfo(file(0), new MediaInfo(1000, 0));
        // The binder is built straight from the application, with no service around it.
        AudioServiceBinder binder = new AudioServiceBinder(RuntimeEnvironment.getApplication());

        binder.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(State.STARTED, players.get(0).getState());
        binder.release();
    }
}
