/*
 * Walks the app's main screens under Robolectric, moving the main looper's clock with idle. Each
 * test starts with DatabaseHelper's static instance cleared, so its DAOs work on the current
 * test's database. The tests cover the launcher and its daily alarm, the main menu, the rating
 * prompt, and a full first round of game 11 with the results it stores. They also cover the daily
 * reminder notification and how a recorded login stops it.
 */
package com.fenvania.braingames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvania.braingames.dao.DatabaseHelper;
import com.fenvania.braingames.dao.GameItemDao;
import com.fenvania.braingames.dao.GameRoundDao;
import com.fenvania.braingames.games.FormulaResultGameActivity;
import com.fenvania.braingames.model.GameItem;
import com.fenvania.braingames.model.GameRound;
import com.fenvania.braingames.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() throws Exception {
        // Clearing the static singleton by reflection makes the next DAO create a new helper
        // instead of reusing one that an earlier test left behind.
        Field f = DatabaseHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void idle(long ms) {
        // Runs main-thread tasks due within ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String started(Activity a) {
        // Class name of the activity that a started most recently and that has not yet been read;
        // each call takes one from the queue.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static int res(View v, int id) {
        // With id 0, v itself is the ImageView; the result is the resource id its drawable was
        // made from.
        return shadowOf(((ImageView) (id == 0 ? v : v.findViewById(id))).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherOpensMainAndSetsDailyReminder() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // The launcher intent names SplashScreenActivity.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm repeats daily and fires a broadcast to DailyNotificationReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        assertEquals(DailyNotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Before one second has passed, the splash is still open.
        assertFalse(splash.isFinishing());
        idle(1000);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
        // a second start keeps the reminder's time
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        // Still one alarm in total, not a second.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(alarm.triggerAtTime, alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void mainMenuShowsCoinsDrawerAndSoundToggle() {
        // Stored before the menu opens, so its onCreate shows 42.
        new UserPrefs(app).setCoins(42);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("42", ((TextView) main.findViewById(R.id.coinCountTv)).getText().toString());
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        main.findViewById(R.id.menuIv).performClick();
        // Up to 200 frames of 16 ms, about 3.2 s; each frame calls computeScroll to move the
        // drawer's slide forward until it is open.
        for (int i = 0; i < 200 && !drawer.isDrawerOpen(Gravity.START); i++) {
            idle(16);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ArrayList<View> rule = new ArrayList<>();
        drawer.findViewsWithText(rule, "How to play", View.FIND_VIEWS_WITH_TEXT);
        // The first view with that text opens the rule screen.
        rule.get(0).performClick();
        assertEquals(GameRuleActivity.class.getName(), started(main));

        View sound = main.findViewById(R.id.soundEffectIv);
        assertEquals(R.drawable.ic_volume_up_white_48px, res(sound, 0));
        ((View) sound.getParent()).performClick();
        assertFalse(new UserPrefs(app).getDoesPlaySoundEffect());
        assertEquals(R.drawable.ic_volume_off_white_48px, res(sound, 0));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new menu reads the stored setting, so it also shows the off icon.
        assertEquals(R.drawable.ic_volume_off_white_48px, res(again.findViewById(R.id.soundEffectIv), 0));

        main.onBackPressed();
        // Back on the menu does not close it right away.
        assertFalse(main.isFinishing());
    }

    @Test
    public void ratingDialogShownOnceAfterTwelveStars() {
        GameItemDao dao = new GameItemDao(app);
        GameItem game = new GameItem();
        game.setLevel(1);
        // 12 stars is not enough for the rating dialog; 13 stars, on the next opening, is.
        game.setStarNum(12);
        dao.create(game);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        game.setStarNum(13);
        dao.update(game);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive choice opens the store page for the app's package once the main looper
        // runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("market://details?id=com.fenvania.braingames", shadowOf(main).getNextStartedActivity().getDataString());

        Robolectric.buildActivity(MainActivity.class).setup();
        // A third opening shows no new dialog, so the latest dialog is still the first one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The tall screen lets all 20 game cards and 24 round cards be laid out, so
     * findViewHolderForAdapterPosition finds each one.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void singlePlayerWinsFirstRoundOfAGame() {
        SinglePlayerActivity list = Robolectric.buildActivity(SinglePlayerActivity.class).setup().get();
        idle(0);
        RecyclerView games = list.findViewById(R.id.gameItemsRv);
        assertEquals(20, games.getAdapter().getItemCount());
        View first = games.findViewHolderForAdapterPosition(0).itemView;
        // Card 1 shows screenshot 1 and card 11 shows screenshot 11; a new game has 0 stars.
        assertEquals(R.drawable.game_screenshot_1, res(first, R.id.screenshotIv));
        View eleventh = games.findViewHolderForAdapterPosition(10).itemView;
        assertEquals(R.drawable.game_screenshot_11, res(eleventh, R.id.screenshotIv));
        assertEquals("\u2605 0", ((TextView) eleventh.findViewById(R.id.starsTv)).getText().toString());

        eleventh.performClick();
        // Waits out the 60 ms click delay before checking that the rounds screen was started.
        idle(60);
        Intent toRounds = shadowOf(list).getNextStartedActivity();
        assertEquals(11, toRounds.getIntExtra("level", 0));
        ActivityController<GameRoundsActivity> roundsCtl = Robolectric.buildActivity(GameRoundsActivity.class, toRounds).setup();
        idle(0);
        RecyclerView rounds = roundsCtl.get().findViewById(R.id.gameRoundsRv);
        // Game 11 has 24 rounds; only round 1 shows its button, and every other round shows the
        // lock.
        assertEquals(24, rounds.getAdapter().getItemCount());
        for (int i = 0; i < 24; i++) {
            View round = rounds.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(i == 0, round.findViewById(R.id.roundBtn).getVisibility() == View.VISIBLE);
            assertEquals(i > 0, round.findViewById(R.id.lockIv).getVisibility() == View.VISIBLE);
        }
        rounds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.roundBtn).performClick();
        idle(60);
        Intent toGame = shadowOf(roundsCtl.get()).getNextStartedActivity();
        // Game 11 opens FormulaResultGameActivity at round 1.
        assertEquals(FormulaResultGameActivity.class.getName(), toGame.getComponent().getClassName());
        assertEquals(1, toGame.getIntExtra("round", 0));

        FormulaResultGameActivity game = Robolectric.buildActivity(FormulaResultGameActivity.class, toGame).setup().get();
        game.findViewById(R.id.startBtn).performClick();
        // 300 ms after the start tap, the first question is on screen.
        idle(300);
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
        for (int n = 0; n < 5; n++) {
            String[] q = ((TextView) game.findViewById(R.id.questionTv)).getText().toString().split(" ");
            // Questions read "a + b" or "a - b"; for example, "7 - 3" gives 4, and the button
            // showing 4 is tapped.
            int answer = Integer.parseInt(q[0]) + (q[1].equals("+") ? 1 : -1) * Integer.parseInt(q[2]);
            for (int id : buttons) {
                TextView b = game.findViewById(id);
                if (b.getText().toString().equals("" + answer)) {
                    b.performClick();
                    break;
                }
            }
            // 200 ms between answers lets the next question appear.
            idle(200);
        }
        // 41 s lets the round's time run out, so the result screen shows.
        idle(41000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.gameResultRl).getVisibility());

        List<GameRound> stored = new GameRoundDao(app).getRounds("level11");
        // Five correct answers give round 1 two stars and a best score of 5 × 930 = 4650. They
        // unlock round 2 but not round 3, copy the 2 stars to game 11's item and add 10 coins.
        assertEquals(2, (int) stored.get(0).getStarNum());
        assertEquals(5 * 930, (int) stored.get(0).getBestScore());
        assertFalse(stored.get(1).getIsLock());
        assertTrue(stored.get(2).getIsLock());
        assertEquals(2, (int) new GameItemDao(app).getById(11).getStarNum());
        assertEquals(10, (int) new UserPrefs(app).getCoins());

        // Pausing and resuming the rounds screen refreshes it, so round 2 now shows its button.
        roundsCtl.pause().resume();
        idle(0);
        View round2 = rounds.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, round2.findViewById(R.id.roundBtn).getVisibility());
        list = Robolectric.buildActivity(SinglePlayerActivity.class).setup().get();
        idle(0);
        games = list.findViewById(R.id.gameItemsRv);
        // A new game list shows game 11 with 2 stars and a coin count of 10.
        assertEquals("\u2605 2", ((TextView) games.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.starsTv)).getText().toString());
        assertEquals("10", ((TextView) list.findViewById(R.id.coinCountTv)).getText().toString());
        list.findViewById(R.id.toolbarGemsRl).performClick();
        idle(60);
        // The gems button opens GetMoreGemsActivity after its 60 ms delay.
        assertEquals(GetMoreGemsActivity.class.getName(), started(list));
        list.findViewById(R.id.toolbarBackIv).performClick();
        // The back arrow closes the list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void reminderPostsUntilTodaysLoginIsRecorded() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        app.sendBroadcast(new Intent(app, DailyNotificationReceiver.class));
        idle(0);
        // One reminder is posted, titled "Earn Coins", and tapping it opens the splash screen.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Earn Coins", shadowOf(n).getContentTitle());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Cleared so that the second count sees only new posts.
        nm.cancelAll();

        Robolectric.buildActivity(GetMoreGemsActivity.class).setup();
        // Taking the daily gift records today's login.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesRl).performClick();
        assertTrue(new UserPrefs(app).hasLoggedInToday());
        app.sendBroadcast(new Intent(app, DailyNotificationReceiver.class));
        idle(0);
        // With today's login recorded, the reminder broadcast posts nothing.
        assertEquals(0, shadowOf(nm).size());
    }
}
