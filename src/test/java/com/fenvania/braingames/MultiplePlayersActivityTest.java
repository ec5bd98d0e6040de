/*
 * Drives the two-player activity under Robolectric. go() opens it and taps Go; send and sendScore
 * feed it opponent messages as a tag char followed by payload bytes; answer() reads the current
 * game fragment's screen and taps a right or a wrong answer. Time moves only through idle(), which
 * advances the paused main looper, so each step that waits on a timer is followed by an idle of
 * matching length. The tests share the field a, which each one replaces through go() or by
 * building the activity itself.
 */
package com.fenvania.braingames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvania.braingames.fragment.*;
import com.fenvania.braingames.util.FlagUtils;
import com.fenvania.braingames.util.UserPrefs;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MultiplePlayersActivityTest {
    /**
     * The activity under test; every helper reads views and fragments from it, so it must be set
     * before any of them runs.
     */
    MultiplePlayersActivity a;

    /**
     * Advances the main looper's clock by ms and runs every task that falls due. This is how the
     * activity's timers and posted work fire; idle(0) runs only what is already due.
     */
    void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Throws a NullPointerException if the id is not in the activity's current view tree, since
     * findViewById then returns null.
     */
    boolean shows(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh activity and lets its posted start-up work run, then taps Go and runs what
     * that tap posts, leaving the match waiting for messages.
     */
    void go() {
        a = Robolectric.buildActivity(MultiplePlayersActivity.class).setup().get();
        idle(0);
        a.findViewById(R.id.multiple_players_main_goRl).performClick();
        idle(0);
    }

    /**
     * Wraps the bytes in a message from player p_2, with the tag char as the first byte. Each int
     * is cast to a byte, so only its low eight bits survive: 127 and -128 fit, while 200 would
     * arrive as -56.
     */
    void send(char tag, int... bytes) {
        byte[] b = new byte[bytes.length + 1];
        b[0] = (byte) tag;
        for (int i = 0; i < bytes.length; i++) b[i + 1] = (byte) bytes[i];
        a.onRealTimeMessageReceived(new RealTimeMessage("p_2", b));
    }

    /**
     * Sends the score as the four bytes from FlagUtils.intToBytes, which the flag test in
     * GamesTest shows to be big-endian: 120 goes out as 0, 0, 0, 120.
     */
    void sendScore(char tag, int score) {
        byte[] s = FlagUtils.intToBytes(score);
        send(tag, s[0], s[1], s[2], s[3]);
    }

    /**
     * Returns the view and every descendant in depth-first pre-order, so findFirst on the stream
     * picks the first match in layout order.
     */
    static List<View> all(View v) {
        List<View> l = new ArrayList<>();
        l.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(all(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    /**
     * Asks Robolectric which resource id a drawable was created from; this is how the helpers
     * compare shown images with R.drawable ids.
     */
    static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /**
     * Finds the colour a tile shows from the resource entry name of its first ImageView's
     * drawable. It keeps the text after the last underscore and looks up the string resource of
     * that name, so a drawable ending in _red yields the text of R.string.red. Throws if the tile
     * has no ImageView.
     */
    String color(View v) {
        ImageView iv = (ImageView) all(v).stream().filter(x -> x instanceof ImageView).findFirst().get();
        Resources r = a.getResources();
        String n = r.getResourceEntryName(res(iv.getDrawable()));
        return a.getString(r.getIdentifier(n.substring(n.lastIndexOf('_') + 1), "string", a.getPackageName()));
    }

    /**
     * The fragment in the game container, cast to GameFragment, so every game placed there must
     * extend it.
     */
    GameFragment game() {
        return (GameFragment) a.getFragmentManager().findFragmentById(R.id.gameContentFl);
    }

    // Taps a right or a wrong answer, worked out from what the game shows.
    void answer(boolean right) {
        GameFragment f = game();
        View v = f.getView();
        // Text of the questionTv inside the fragment, or an empty string when the game has none.
        String q = all(v).stream().filter(x -> x.getId() == R.id.questionTv).map(x -> ((TextView) x).getText().toString()).findFirst().orElse("");
        View tap = null;
        if (f instanceof ArrowFragment) {
            ImageView qi = v.findViewById(R.id.questionIv);
            // Index 0 to 3 of the shown arrow, in the order up, down, left, right. On a
            // light-sky-blue background the low bit flips, which swaps up with down and left with
            // right.
            int d = Arrays.asList(R.drawable.arrow_up, R.drawable.arrow_down, R.drawable.arrow_left, R.drawable.arrow_right).indexOf(res(qi.getDrawable()));
            if (res(qi.getBackground()) == R.drawable.circle_light_sky_blue) d ^= 1;
            // Options are tagged "1" to "4" in the same order, so the right tap is tag d+1. A
            // wrong tap uses the next index and wraps, so d of 3 taps "1".
            tap = v.findViewWithTag("" + ((right ? d : d + 1) % 4 + 1));
        } else if (f instanceof BasicMathFragment) {
            // Drops the ? and the = from a question such as "6 ? 2 = 3", leaving n = {6, 2, 3}.
            // The candidates are then 8, 4, 12 and 3, so a right answer taps divide.
            int[] n = Arrays.stream(q.replace("?", "").split(" +")).filter(s -> !s.equals("=")).mapToInt(Integer::parseInt).toArray();
            int[] ids = {R.id.answerPlusRl, R.id.answerMinusRl, R.id.answerMultipleRl, R.id.answerDividedRl};
            int[] val = {n[0] + n[1], n[0] - n[1], n[0] * n[1], n[0] / n[1]};
            // Walks the operators from last to first, so the final assignment is the lowest match.
            // For "2 ? 2 = 4", plus wins over times, and a wrong answer takes the first operator
            // that misses.
            for (int i = 3; i >= 0; i--) if ((val[i] == n[2]) == right) tap = v.findViewById(ids[i]);
        } else if (f instanceof FormulaResultFragment) {
            // Matches "a op b = c" with signed numbers. The operator counts as + or else as
            // subtraction.
            Matcher m = Pattern.compile("(-?\\d+) (.) (-?\\d+) = (-?\\d+)").matcher(q);
            // If the question does not match, the group calls below throw an
            // IllegalStateException.
            m.find();
            int x = Integer.parseInt(m.group(1)), y = Integer.parseInt(m.group(3));
            boolean holds = (m.group(2).equals("+") ? x + y : x - y) == Integer.parseInt(m.group(4));
            tap = v.findViewById(holds == right ? R.id.correctIv : R.id.incorrectIv);
        } else if (f instanceof TapColorFragment || f instanceof WrongColorFragment) {
            // Checks all four tiles and keeps the last one whose test equals right. For TapColor a
            // tile fits when the question reads tap_on with its colour; for WrongColor it fits
            // when some text inside the tile names the tile's own colour.
            for (int i = 1; i <= 4; i++) {
                View t = v.findViewWithTag("" + i);
                String c = color(t);
                boolean ok = f instanceof TapColorFragment ? q.equals(a.getString(R.string.tap_on, c))
                        : all(t).stream().anyMatch(x -> x instanceof TextView && ((TextView) x).getText().toString().equals(c));
                if (ok == right) tap = t;
            }
        } else if (f instanceof SwipeCardFragment) {
            RecyclerView rv = v.findViewById(R.id.recyclerView);
            View card = rv.getChildAt(0);
            // The card's tag is an int. A card tagged 8 is dragged towards positive x for a right
            // answer and any other card towards negative x; a wrong answer reverses the sign.
            int dir = (Integer) card.findViewById(R.id.itemIv).getTag();
            swipe(rv, card, (dir == 8) == right ? 1 : -1);
            // Gives the swipe's posted work a second to run before the caller reads the score. The
            // method returns early because there is no view to click.
            idle(1000);
            return;
        } else {
            // The other games use the gameGv grid. Cells are built from the adapter with no
            // convert view, so every position is present whether or not the grid has laid out
            // children.
            AdapterView<?> grid = v.findViewById(R.id.gameGv);
            List<View> cells = new ArrayList<>();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) cells.add(grid.getAdapter().getView(i, null, grid));
            if (f instanceof CountColorCircleFragment) {
                // Counts the pink cells, then taps the first Button whose text equals that count
                // for a right answer, or differs from it for a wrong one.
                int pink = (int) cells.stream().filter(c -> res(((ImageView) c.findViewById(R.id.itemIv)).getDrawable()) == R.drawable.circle_pink).count();
                tap = all(v).stream().filter(b -> b instanceof Button && ((Button) b).getText().toString().equals("" + pink) == right).findFirst().get();
            } else {
                // On a fresh board IncreaseDecrease takes 42 first and the other grid games take
                // 1.
                String want = f instanceof IncreaseDecreaseFragment ? "42" : "1";
                tap = cells.stream().filter(c -> ((TextView) c.findViewById(R.id.itemTv)).getText().toString().equals(want) == right).findFirst().get();
            }
        }
        // Idles 300 ms after the click so that the score and any next question the tap posts are
        // in place for the caller's assertions.
        tap.performClick();
        idle(300);
    }

    /**
     * Fakes a horizontal drag across the card's vertical centre. It goes down at mid-width, makes
     * ten moves of a twelfth of the width each in the sign's direction, and lifts 120 ms after the
     * down, so the drag covers 10/12 of the width.
     */
    void swipe(RecyclerView rv, View card, int sign) {
        long t = 0;
        float y = card.getTop() + card.getHeight() / 2f, x = rv.getWidth() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + sign * i * rv.getWidth() / 12f, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + sign * 10 * rv.getWidth() / 12f, y, 0));
    }

    @Test
    public void playerTapsGoPlaysTheGameOfOurLevelAndSeesTheTallies() {
        // Coins are stored before the activity is built so the main screen can show 40.
        new UserPrefs(RuntimeEnvironment.getApplication()).setCoins(40);
        a = Robolectric.buildActivity(MultiplePlayersActivity.class).setup().get();
        idle(130000);
        assertTrue(shows(R.id.mainScreenRl) && shows(R.id.multiple_players_main_goRl) && !a.isFinishing());
        assertEquals("Games: 0", text(R.id.totalGameTimesTv));
        assertEquals("40", text(R.id.coinCountTv));
        // Cancel while finding an opponent leaves the match open on its main screen
        a.findViewById(R.id.multiple_players_main_goRl).performClick();
        idle(0);
        // The first Button under waitingRl is the one pressed to cancel.
        all(a.findViewById(R.id.waitingRl)).stream().filter(v -> v instanceof Button).findFirst().get().performClick();
        idle(3000);
        assertTrue(shows(R.id.mainScreenRl) && !a.isFinishing());
        a.findViewById(R.id.multiple_players_main_goRl).performClick();
        idle(0);
        assertTrue(shows(R.id.waitingRl) && !shows(R.id.mainScreenRl));
        // After 3 s of waiting with no message the rule screen shows; 6 s later the game for
        // matchInfo[4], this side's level, takes the container.
        idle(3000);
        assertTrue(shows(R.id.gameRuleRl) && !a.isFinishing());
        idle(6000);
        assertTrue(shows(R.id.gameContentFl));
        assertEquals(a.gameFor(a.matchInfo[4]).getClass(), game().getClass());
        answer(true);
        assertEquals("55", text(R.id.yourScoreTv));
        // No opponent message ever arrives, and the single right answer ends 33 s later as a
        // recorded win.
        idle(33000);
        assertTrue(shows(R.id.gameResultRl));
        assertEquals("Games: 1", text(R.id.totalGameTimesTv));
        assertEquals("Wins: 1", text(R.id.winGameTimesTv));
        assertEquals("Losses: 0", text(R.id.loseGameTimesTv));
    }

    @Test
    public void messagesSetTheLevelTheOpponentScoreAndTheFinish() {
        go();
        int ours = a.matchInfo[4];
        // A 'U' payload of only three bytes leaves the shown opponent score at 0, while a full
        // four-byte score is shown as sent.
        send('U', 0, 0, 9);
        assertEquals("0", text(R.id.opponentScoreTv));
        sendScore('U', 120);
        assertEquals("120", text(R.id.opponentScoreTv));
        // An 'I' message led by -128 that names a level other than ours still leads to our own
        // level's game.
        send('I', -128, 0, 0, (ours + 1) % 10, 'u', 's', 0, 0, 0, 0, 0, 0, 0, 0, 1);
        idle(2000);
        assertEquals(a.gameFor(ours).getClass(), game().getClass());
        // the running score goes out as 'U'; the opponent's final 'F' during the wait decides
        a.updateMyScore(200);
        assertEquals('U', a.sendBuffer[0]);
        // 3 s after the update our side waits for the opponent, and the buffered message is now
        // the final 'F'.
        idle(3000);
        assertTrue(shows(R.id.waitForOpponentFinishRl));
        assertEquals('F', a.sendBuffer[0]);
        // The opponent's final 500 shows at once; 200 ms later the result screen counts it against
        // our 200 as a loss.
        sendScore('F', 500);
        assertEquals("500", text(R.id.opponentScoreTv));
        idle(200);
        assertTrue(shows(R.id.gameResultRl));
        assertEquals("Losses: 1", text(R.id.loseGameTimesTv));
    }

    // The numbers that the grid shows when it draws its cells again
    List<View> numbered() {
        AdapterView<?> grid = game().getView().findViewById(R.id.gameGv);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Cells with empty text are numbers already tapped, so the list shrinks by one with
            // each correct tap.
            if (((TextView) cell.findViewById(R.id.itemTv)).length() > 0) cells.add(cell);
        }
        return cells;
    }

    @Test
    public void increaseDecreaseKeepsTappedNumbersBlankAndDealsANewBoardAfterTheLast() {
        go();
        // With 127 leading the message, the level sent (4 here) is the game played.
        send('I', 127, 0, 0, 4, 'u', 's', 0, 0, 0, 0, 0, 0, 0, 0, 0);
        idle(6000);
        // Taps from 42 down to 1 and checks that exactly n numbers remain before each tap. After
        // the last tap, a new board of 42 shows and the score holds 42 taps at 55 each.
        for (int n = 42; n >= 1; n--) {
            List<View> cells = numbered();
            assertEquals(n, cells.size());
            String want = "" + n;
            cells.stream().filter(c -> ((TextView) c.findViewById(R.id.itemTv)).getText().toString().equals(want)).findFirst().get().performClick();
        }
        assertEquals(42, numbered().size());
        assertEquals("" + 42 * 55, text(R.id.yourScoreTv));
    }

    @Test
    public void aDraggedCardKeepsItsDirection() throws Exception {
        go();
        send('I', 127, 0, 0, 7, 'u', 's', 0, 0, 0, 0, 0, 0, 0, 0, 0);
        idle(6000);
        // Reuses the drag check from GamesTest on the multiplayer game picked with level 7.
        com.fenvania.braingames.games.GamesTest.dragFirstDifferentCardDown(game().getView().findViewById(R.id.recyclerView));
    }

    @Test
    public void eachGameScoresItsRuleThroughTheMatch() {
        // Each of levels 0 to 10 gets a new activity. A wrong answer leaves the score at 0, and
        // the right answer after it shows 14; the other tests see 55 for a right answer with no
        // wrong one before it.
        for (int level = 0; level <= 10; level++) {
            go();
            send('I', 127, 0, 0, level, 'u', 's', 0, 0, 0, 0, 0, 0, 0, 0, 0);
            idle(6000);
            assertEquals(a.gameFor(level).getClass(), game().getClass());
            answer(false);
            assertEquals("0", text(R.id.yourScoreTv));
            answer(true);
            assertEquals("level " + level, "14", text(R.id.yourScoreTv));
        }
    }
}
