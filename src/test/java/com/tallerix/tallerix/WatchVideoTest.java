/*
 * Robolectric tests that drive WatchVideo through its views and check what it writes to shared
 * preferences, the dialogs and toasts it shows, and the countdowns it runs. Each test seeds the
 * "TalleRix" preferences through open() before creating the activity, so onCreate starts from
 * known counts, points and dollars. Timers only move when idle() advances the main looper's clock,
 * which lets a test step through the one- and two-minute countdowns second by second. Reward
 * settings come from the stub Firebase classes, which read a JSON file named by the
 * tallerix.database system property.
 */
package com.tallerix.tallerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {
    /**
     * Tests read from the same store they seed, so these checks only hold if WatchVideo uses this
     * store name too.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TalleRix", 0);

    /**
     * commit() writes synchronously, so the values are in place before setupActivity runs
     * onCreate; every test starts with 5 points and $1.5.
     */
    WatchVideo open(int count, int completed, int install) {
        prefs.edit().putInt("watchadscount", count).putInt("point", 5).putFloat("dollarcount", 1.5f)
                .putInt("watchads_completed", completed).putInt("install_completed", install).commit();
        return Robolectric.setupActivity(WatchVideo.class);
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The main looper is paused under Robolectric, so posted messages and countdown ticks run only
     * when its clock is advanced by this call.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A raw touch down and up goes through dispatchTouchEvent, so a disabled view ignores it as on
     * a device, unlike performClick, which always calls the listener.
     */
    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startOpensWatchVideo() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.watchvideo).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WatchVideo.class.getName(), next.getComponent().getClassName());
        // The intent MainActivity fired is reused to build WatchVideo; with a fresh store the
        // count reads 0 of 11.
        assertEquals("0/11", text(Robolectric.buildActivity(WatchVideo.class, next).setup().get().tv_watchcount));
    }

    @Test
    public void opensWithSavedState() {
        WatchVideo a = open(3, 0, 0);
        assertEquals("3/11", text(a.tv_watchcount));
        assertEquals("5", text(a.tv_point));
        assertEquals("$ 1.5", text(a.tv_dollar));
        assertEquals(View.GONE, a.findViewById(R.id.layoutforbonus).getVisibility());
        // Any completed watch series (watchads_completed = 1) makes the bonus layout visible.
        assertEquals(View.VISIBLE, open(3, 1, 0).findViewById(R.id.layoutforbonus).getVisibility());
    }

    @Test
    public void readsRewardSettings() throws Exception {
        File db = File.createTempFile("tallerix", ".json");
        Files.writeString(db.toPath(), "{\"watch_video_point\":7,\"dollar_for_install\":0.25,\"break_time\":3}");
        // The property is cleared right after open(), so the settings must be read during setup;
        // later tests fall back to the default file.
        System.setProperty("tallerix.database", db.getPath());
        WatchVideo a = open(0, 0, 0);
        System.clearProperty("tallerix.database");
        assertEquals(7, a.watch_video_point);
        assertEquals(0.25f, a.dollar_for_install, 0);
        assertEquals(3, a.break_time);
    }

    @Test
    public void watchingAnAdEarnsPoints() {
        WatchVideo a = open(0, 0, 0);
        a.findViewById(R.id.watchads).performClick();
        assertEquals("You Win 10 point", text(dialog().findViewById(R.id.wincointext)));
        dialog().findViewById(R.id.collectid).performClick();
        idle(1);
        // One second into a 60-second countdown the button shows 59 and stays disabled until the
        // count ends.
        assertEquals("59", text(a.tv_watchads));
        assertFalse(a.findViewById(R.id.watchads).isEnabled());
        idle(60);
        assertEquals("WATCH ADS", text(a.tv_watchads));
        assertTrue(a.findViewById(R.id.watchads).isEnabled());
        assertEquals(1, prefs.getInt("watchadscount", 0));
        // Seeded 5 points plus the 10 just won gives 15, and the watch count goes from 0 to 1.
        assertEquals(15, prefs.getInt("point", 0));
    }

    @Test
    public void eleventhWatchShowsBonus() {
        // A count of 11 is the full 11 of 11, so the click closes the series instead of offering
        // another ad.
        WatchVideo a = open(11, 0, 0);
        a.findViewById(R.id.watchads).performClick();
        assertEquals(1, prefs.getInt("watchads_completed", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutforbonus).getVisibility());
    }

    @Test
    public void bonusPaysDollarsAndSetsBreak() {
        WatchVideo a = open(0, 1, 0);
        a.findViewById(R.id.getbonus).performClick();
        assertEquals("Collect your \n $ 0.5  Bonus ! ", text(dialog().findViewById(R.id.wincointext)));
        assertEquals("Now You have to Click the ads for getting Bonus", ShadowToast.getTextOfLatestToast());
        TextView collect = dialog().findViewById(R.id.collectid);
        assertEquals("Get Bonus", text(collect));
        collect.performClick();
        idle(1);
        // One second into the two-minute bonus countdown the label reads "1 : 59".
        assertEquals("1 : 59", text(a.tv_getbonus));
        tap(a.findViewById(R.id.getbonus));
        // A tap while the countdown runs opens no second dialog, and the bonus is not yet marked
        // as taken.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(0, prefs.getInt("install_completed", 0));
        idle(120);
        // Once the countdown ends, the seeded $1.5 plus the $0.5 bonus gives 2.0.
        assertEquals(2.0f, prefs.getFloat("dollarcount", 0), 0);
        assertEquals(1, prefs.getInt("install_completed", 0));
        assertEquals("You got $ 0.5 as bonus successfully", ShadowToast.getTextOfLatestToast());
        long later = Long.parseLong(a.getSharedPreferences("watchtime", 0).getString("watchtime", "0"));
        // watchtime holds a millisecond time as a string, expected about 24 hours ahead, within
        // one minute.
        assertEquals(24 * 3600_000L, later - System.currentTimeMillis(), 60_000);
        tap(a.findViewById(R.id.getbonus));
        assertEquals("No more for now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bonusTakenSaysNoMore() {
        // With install_completed already 1, the bonus button only shows the refusal toast.
        open(0, 1, 1).findViewById(R.id.getbonus).performClick();
        assertEquals("No more for now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensHome() {
        WatchVideo a = open(0, 0, 0);
        a.findViewById(R.id.backbtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void systemBackCancelsCountdown() {
        WatchVideo a = open(0, 0, 0);
        a.findViewById(R.id.watchads).performClick();
        dialog().findViewById(R.id.collectid).performClick();
        idle(1);
        // A real system back press, sent as key events, rather than the screen's own back button.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        idle(61);
        // Points stay at the seeded 5 after the minute has passed, so leaving with back cancels
        // the pending reward.
        assertEquals(5, prefs.getInt("point", 0));
    }
}
