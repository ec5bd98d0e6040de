/*
 * Plays each single-player game end to end under Robolectric. start() goes from the game list
 * through the rounds screen to the game activity for a level and round. play() then checks the
 * rule, taps a right answer a set number of times, waits out the clock and checks the stars, then
 * retries and makes one wrong tap. The per-game helpers read the question from views, drawable ids
 * or private fields, and tap the matching control. The static controller holds the last game
 * started, and last holds the previous value for the comparing games.
 */
package com.fenvania.braingames.games;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvania.braingames.GameRoundsActivity;
import com.fenvania.braingames.R;
import com.fenvania.braingames.SinglePlayerActivity;
import com.fenvania.braingames.dao.DatabaseHelper;
import com.fenvania.braingames.dao.GameRoundDao;
import com.fenvania.braingames.util.FlagUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * One game's tap strategy, which play() applies once per step.
     */
    interface Tap { void on(BaseGameActivity a) throws Exception; }

    /**
     * The star images in result order; play() expects the first stars of them visible and the rest
     * invisible.
     */
    static final int[] STARS = {R.id.star1Iv, R.id.star2Iv, R.id.star3Iv};
    /**
     * CIRCLES and NAMES run in parallel: the circle at an index shows the colour named at the same
     * index, so index(CIRCLES, id) turns a drawable into a colour name.
     */
    static final int[] CIRCLES = {R.drawable.answer_circle_blue, R.drawable.answer_circle_red, R.drawable.answer_circle_green,
            R.drawable.answer_circle_orange, R.drawable.answer_circle_purple, R.drawable.answer_circle_yellow};
    static final int[] NAMES = {R.string.blue, R.string.red, R.string.green, R.string.orange, R.string.purple, R.string.yellow};
    static final int[] IMAGES = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
    /**
     * Answer buttons shared by several games; button() scans only the first n of them.
     */
    static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8};
    /**
     * Nine signs in groups of three by shape (rock, paper, scissors), each group in blue, red,
     * green order, matching the letters of BEATS.
     */
    static final int[] SIGNS = {R.drawable.rock_blue, R.drawable.rock_red, R.drawable.rock_green, R.drawable.paper_blue,
            R.drawable.paper_red, R.drawable.paper_green, R.drawable.scissor_blue, R.drawable.scissor_red, R.drawable.scissor_green};
    // blue: the same sign, red: the sign it beats, green: the sign that beats it
    static final String BEATS = "RSPPRSSPR";
    /**
     * The number or picture shown before the current one, for games 16 and 17. Null means the next
     * call must first record one.
     */
    Integer last;
    /**
     * Controller of the game built by the last start(), kept so that a test can pause and resume
     * it.
     */
    static ActivityController<? extends Activity> controller;

    @Test public void g01BasicMath() throws Exception {
        // Ten right taps earn one star, and after Retry one wrong tap fails the round.
        play(1, BasicMathGameActivity.class, R.string.tap_on_correct_answer, 10, 1, a -> math(a, true), a -> math(a, false));
    }

    @Test public void g02TapCorrectColor() throws Exception {
        play(2, TapCorrectColorGameActivity.class, R.string.tap_on_correct_answer, 10, 1, a -> color(a, true), a -> color(a, false));
    }

    @Test public void g03IncreaseDecreaseNumber() throws Exception {
        // The number the next right tap needs; the tapped cell must turn blank.
        int[] next = {1};
        play(3, IncreaseDecreaseNumberGameActivity.class, R.string.increase_decrease_number_game_rule1, 24, 3, a -> {
            View v = cell(a, c -> text(c).equals("" + next[0]));
            v.performClick();
            next[0]++;
            assertEquals("", text(v));
        }, a -> cell(a, c -> text(c).equals("2")).performClick());
    }

    @Test public void g04NextChar() throws Exception {
        play(4, NextCharGameActivity.class, R.string.next_char_game_rule1, 10, 2, a -> nextChar(a, true), a -> nextChar(a, false));
    }

    @Test public void g05OrderNumber() throws Exception {
        // The rule here is a literal rather than a resource. Forty right taps earn one star, and
        // tapping 3 first is wrong.
        play(5, OrderNumberGameActivity.class, "Blue tap by increase, Red tap by decrease.", 40, 1, GamesTest::order,
                a -> cell(a, c -> text(c).equals("3")).performClick());
    }

    @Test public void g06FormulaResultCorrect() throws Exception {
        play(6, FormulaResultCorrectGameActivity.class, R.string.tap_on_correct_answer, 10, 1, a -> truth(a, true), a -> truth(a, false));
    }

    @Test public void g07SwipeOppositeDirection() throws Exception {
        // the round holds enough cards for the 60 right swipes of three stars
        play(7, SwipeOppositeDirectionGameActivity.class, "Swipe same direction with text.", 60, 3, a -> swipe(a, true), a -> swipe(a, false));
    }

    @Test public void g08CountColorCircle() throws Exception {
        // Four right counts already earn three stars.
        play(8, CountColorCircleGameActivity.class, R.string.count_color_circle_game_rule1, 4, 3, a -> count(a, true), a -> count(a, false));
    }

    @Test public void g09TapAllChar() throws Exception {
        play(9, TapAllCharGameActivity.class, R.string.tap_all_char_game_rule1, 9, 3,
                a -> {
                    // The V cells in grid order. The tap takes the correctCount-th one, then taps
                    // the first again to check that a repeat scores nothing.
                    ArrayList<View> targets = cells(a, c -> text(c).equals("V"));
                    targets.get(a.correctCount).performClick();
                    int c = a.correctCount;
                    targets.get(0).performClick();
                    assertEquals("a re-tapped cell counts nothing", c, a.correctCount);
                },
                a -> cell(a, c -> text(c).equals("U")).performClick());
    }

    @Test public void g10MakeAllCircleToRed() throws Exception {
        // no wrong tap in this game; 20 green-yellow circles need one tap, 15 sky-blue ones two
        play(10, MakeAllCircleToRedGameActivity.class, R.string.make_all_circle_to_red_rule1, 50, 3, a -> {
            // Any cell that is not yet pink is tapped, and its drawable must change.
            ImageView v = (ImageView) cell(a, c -> res(c.findViewById(R.id.itemIv)) != R.drawable.circle_pink).findViewById(R.id.itemIv);
            int before = res(v);
            v.performClick();
            assertNotEquals(before, res(v));
        }, null);
    }

    @Test public void g11FormulaResult() throws Exception {
        // Three right answers are enough for one star here.
        play(11, FormulaResultGameActivity.class, R.string.tap_on_correct_answer, 3, 1, a -> formula(a, true), a -> formula(a, false));
    }

    @Test public void g12IncreaseJumpNumber() throws Exception {
        play(12, IncreaseJumpNumberGameActivity.class, R.string.increase_jump_number_game_rule1, 24, 3,
                a -> cell(a, c -> text(c).equals("" + (1 + 2 * a.correctCount))).performClick(),
                a -> cell(a, c -> text(c).equals("3")).performClick());
    }

    @Test public void g13SwipeLeftRight() throws Exception {
        play(13, SwipeLeftRightGameActivity.class, R.string.swipe_left_right_game_rule1, 15, 1, a -> swipe(a, true), a -> swipe(a, false));
    }

    @Test public void g14Arrow() throws Exception {
        play(14, ArrowGameActivity.class, R.string.arrow_game_rule1, 12, 1, a -> arrow(a, true), a -> arrow(a, false));
    }

    @Test public void g15WrongColor() throws Exception {
        play(15, WrongColorGameActivity.class, R.string.wrong_color_game_rule1, 10, 1, a -> label(a, true), a -> label(a, false));
    }

    @Test public void g16Greater() throws Exception {
        // The wrong run clears last so that greater() records a fresh number before it answers.
        play(16, GreaterGameActivity.class, "Greater than the last number?", 10, 1, a -> greater(a, true), a -> {
            last = null;
            greater(a, false);
        });
    }

    @Test public void g17SameWithLastPhoto() throws Exception {
        play(17, SameWithLastPhotoGameActivity.class, "Is the same with last picture?", 8, 2, a -> same(a, true), a -> {
            last = null;
            same(a, false);
        });
    }

    @Test public void g18DecreaseJumpNumber() throws Exception {
        // Right taps go 39, 37, 35 and so on, two lower for each correct tap so far.
        play(18, DecreaseJumpNumberGameActivity.class, R.string.decrease_jump_number_game_rule1, 20, 3,
                a -> cell(a, c -> text(c).equals("" + (39 - 2 * a.correctCount))).performClick(),
                a -> cell(a, c -> text(c).equals("1")).performClick());
    }

    @Test public void g19RockPaperScissors() throws Exception {
        // One right sign earns one star.
        play(19, RockPaperScissorsGameActivity.class, R.string.rock_paper_scissors_game_rule1, 1, 1, a -> sign(a, true), a -> sign(a, false));
    }

    @Test public void g20SameWithFirstPhoto() throws Exception {
        // the target shows first, before the intro slides it away at once under Robolectric
        play(20, SameWithFirstPhotoGameActivity.class, R.string.same_with_first_photo_game_rule1, 1, 1,
                GamesTest::sameAtTarget, a -> tap(a, "Same!"));
    }

    @Test public void sameWithFirstPhotoCountsNoShowingOfTheRoundBefore() throws Exception {
        // wins rounds until one draws the target just won, then taps Same! as it first shows
        BaseGameActivity a = start(20, 1);
        // won holds the target of the round last won. The values sit in single-element arrays so
        // the posted lambda can change them.
        int[] won = {0};
        boolean[] tapped = {false};
        while (!tapped[0]) {
            a.findViewById(R.id.startBtn).performClick();
            // runs just after the round starts
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                tapped[0] = res(a.findViewById(R.id.questionIv)) == won[0];
                if (tapped[0]) {
                    tap(a, "Same!");
                }
            }, 300);
            // Runs the posted check. If the target did not show first, the round is won at its
            // target, and Retry starts the next one.
            idle(300);
            if (!tapped[0]) {
                won[0] = sameAtTarget(a);
                idle(3000);
                assertEquals(View.VISIBLE, a.findViewById(R.id.gameResultRl).getVisibility());
                tap(a, "Retry");
            }
        }
        // Tapping Same! at a first picture that matched only the previous round fails, and the
        // result screen never shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.failMessageRl).getVisibility());
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.gameResultRl).getVisibility());
    }

    @Test public void greaterRoundFiveDrawsNumbersAndJudgesByItsRule() throws Exception {
        BaseGameActivity a = start(16, 5);
        assertEquals("Greater than the last number?", text(a.findViewById(R.id.gameRuleTv)));
        a.findViewById(R.id.startBtn).performClick();
        idle(300);
        for (int i = 0; i < 5; i++) {
            Integer before = last;
            int c = a.correctCount;
            // Each right answer adds one to correctCount and brings a new number, so last moves
            // on.
            greater(a, true);
            idle(250);
            assertEquals(c + 1, a.correctCount);
            assertNotEquals(before, last);
        }
    }

    @Test public void rockPaperScissorsTable() throws Exception {
        BaseGameActivity a = start(19, 1);
        a.findViewById(R.id.startBtn).performClick();
        idle(300);
        // Sets the private currentImage to each of the nine signs and taps each answer. Only the
        // answer whose letter BEATS gives for that sign may score.
        Field shown = field(RockPaperScissorsGameActivity.class, "currentImage");
        for (int i = 0; i < 9; i++) {
            for (int k = 0; k < 3; k++) {
                shown.set(a, SIGNS[i]);
                int c = a.correctCount;
                tap(a, new String[]{"Rock", "Paper", "Scissors"}[k]);
                assertEquals(i + "," + k, BEATS.charAt(i) == "RPS".charAt(k) ? c + 1 : c, a.correctCount);
            }
        }
    }

    @Test public void orderNumberRoundThreeWonAt40() throws Exception {
        BaseGameActivity a = start(5, 3);
        a.findViewById(R.id.startBtn).performClick();
        idle(300);
        // Forty right taps win round 3. That unlocks round 4, which sits at index 3 of the list.
        for (int i = 0; i < 40; i++) {
            order(a);
        }
        idle(45000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.gameResultRl).getVisibility());
        assertFalse(new GameRoundDao(a).getRounds(GameRoundDao.levelKey(5)).get(3).getIsLock());
    }

    @Test public void aPausedRoundEndsByTheTimeThatWasLeft() throws Exception {
        BaseGameActivity a = start(1, 1);
        a.findViewById(R.id.startBtn).performClick();
        // The time left carries over across pause and resume: the round has not failed 39.3 s
        // after Start, and times up shows by 41.3 s.
        idle(10300);
        controller.pause().resume();
        idle(29000);
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.failMessageRl).getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.failMessageRl).getVisibility());
        assertEquals(a.getString(R.string.times_up), text(a.findViewById(R.id.failMessageTv)));
    }

    @Test public void basicMathTakesDivideOnlyWhenItIsExact() throws Exception {
        BaseGameActivity a = start(1, 1);
        a.findViewById(R.id.startBtn).performClick();
        idle(300);
        // 3 - 2 = 1, while 3 / 2 only truncates to 1
        field(BasicMathGameActivity.class, "operator").set(a, 1);
        field(BasicMathGameActivity.class, "operandA").set(a, 3);
        field(BasicMathGameActivity.class, "operandB").set(a, 2);
        field(BasicMathGameActivity.class, "result").set(a, 1);
        a.findViewById(R.id.answerDividedRl).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.failMessageRl).getVisibility());
    }

    @Test public void timedGamesRateBySecondsLeft() throws Exception {
        // games 3 (1 to 24 in order) and 12 (the odd numbers): a win with about 5 s left earns 2 stars
        for (int level : new int[]{3, 12}) {
            BaseGameActivity a = start(level, 1);
            a.findViewById(R.id.startBtn).performClick();
            idle(300);
            for (int k = 0; k < 24; k++) {
                String n = "" + (level == 3 ? k + 1 : 2 * k + 1);
                // Before the last tap the clock runs 34.5 s more, so the win lands about 35 s
                // after Start.
                if (k == 23) {
                    idle(34500);
                }
                cell(a, c -> text(c).equals(n)).performClick();
            }
            idle(5000);
            assertEquals(View.VISIBLE, a.findViewById(R.id.gameResultRl).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.star2Iv).getVisibility());
            assertEquals("level " + level, View.INVISIBLE, a.findViewById(R.id.star3Iv).getVisibility());
        }
    }

    @Test public void draggedCardsKeepTheirDirection() throws Exception {
        for (int level : new int[]{7, 13}) {
            BaseGameActivity a = start(level, 1);
            a.findViewById(R.id.startBtn).performClick();
            idle(300);
            dragFirstDifferentCardDown(a.findViewById(R.id.recyclerView));
        }
    }

    // Drags a card one place down onto a card of the other direction; the list follows the drag
    public static void dragFirstDifferentCardDown(RecyclerView rv) throws Exception {
        // Finds the first i whose card's direction differs from the next card's.
        int i = 0;
        while (direction(rv, i) == direction(rv, i + 1)) {
            i++;
        }
        int dragged = direction(rv, i);
        // Scrolls so that both positions have bound holders for findViewHolderForAdapterPosition
        // to return.
        rv.scrollToPosition(i + 1);
        idle(100);
        // The helper is the RecyclerView's first item decoration. Its private callback is read by
        // reflection and onMove is called directly, as a drag would call it.
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field(ItemTouchHelper.class, "mCallback")
                .get(rv.getItemDecorationAt(0));
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(i), rv.findViewHolderForAdapterPosition(i + 1));
        assertEquals(dragged, direction(rv, i + 1));
    }

    /**
     * Binds the position into a new holder of view type 0 and reads the int tag on its item view,
     * so any position can be read, on screen or not.
     */
    static int direction(RecyclerView rv, int position) {
        RecyclerView.ViewHolder card = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(card, position);
        return (Integer) card.itemView.getTag();
    }

    @Test public void flagCodesAndBytes() {
        assertEquals(R.drawable.flag_cl, FlagUtils.getFlagResource("cl"));
        assertEquals(R.drawable.flag_ci, FlagUtils.getFlagResource("ci"));
        // Codes match only in lower case, and null also falls back to flag_default.
        assertEquals(R.drawable.flag_default, FlagUtils.getFlagResource("CL"));
        assertEquals(R.drawable.flag_default, FlagUtils.getFlagResource(null));
        // intToBytes is big-endian, so 256 becomes 0, 0, 1, 0. Negatives round-trip, and
        // bytesToInt reads only the first four bytes, so the trailing 7 is ignored.
        assertArrayEquals(new byte[]{0, 0, 1, 0}, FlagUtils.intToBytes(256));
        assertEquals(-2, FlagUtils.bytesToInt(FlagUtils.intToBytes(-2)));
        assertEquals(256, FlagUtils.bytesToInt(new byte[]{0, 0, 1, 0, 7}));
    }

    /**
     * rule is either a string resource id or a literal text. The check on the tap count looks only
     * at the first tap, and a null wrong stops after the stars are checked.
     */
    void play(int level, Class<?> type, Object rule, int taps, int stars, Tap right, Tap wrong) throws Exception {
        BaseGameActivity a = start(level, 1);
        assertEquals(type, a.getClass());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gameRuleRl).getVisibility());
        assertEquals(rule instanceof Integer ? a.getString((Integer) rule) : rule, text(a.findViewById(R.id.gameRuleTv)));
        a.findViewById(R.id.startBtn).performClick();
        idle(300);
        assertEquals(View.GONE, a.findViewById(R.id.gameRuleRl).getVisibility());
        for (int i = 0; i < taps; i++) {
            int c = a.correctCount;
            right.on(a);
            idle(250);
            // games 3 and 10 count no taps: their taps check what the tap changed
            assertTrue(i > 0 || level == 3 || level == 10 || a.correctCount == c + 1);
        }
        // The 45 s wait outlasts the round's clock, so the result screen shows what the taps won.
        idle(45000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.gameResultRl).getVisibility());
        for (int s = 0; s < 3; s++) {
            assertEquals(s < stars ? View.VISIBLE : View.INVISIBLE, a.findViewById(STARS[s]).getVisibility());
        }
        if (wrong == null) {
            return;
        }
        tap(a, "Retry");
        a.findViewById(R.id.startBtn).performClick();
        idle(300);
        wrong.on(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.failMessageRl).getVisibility());
        assertEquals(a.getString(R.string.tap_wrong_answer), text(a.findViewById(R.id.failMessageTv)));
    }

    // From the game list through the game's rounds, as the user opens a game
    static BaseGameActivity start(int level, int round) throws Exception {
        // Drops the cached database helper so the game list reads a fresh database.
        field(DatabaseHelper.class, "instance").set(null, null);
        Activity list = Robolectric.buildActivity(SinglePlayerActivity.class).setup().get();
        // The level's item sits at position level - 1 and must show the game_screenshot_ drawable
        // for that level.
        View game = item(list, R.id.gameItemsRv, level - 1);
        assertEquals(list.getResources().getIdentifier("game_screenshot_" + level, "drawable", list.getPackageName()),
                res(game.findViewById(R.id.screenshotIv)));
        game.performClick();
        // The list click's intent opens the rounds screen, and item round - 1 there starts the
        // game, whose class is read from the started intent's component.
        Activity rounds = Robolectric.buildActivity(GameRoundsActivity.class, started(list)).setup().get();
        item(rounds, R.id.gameRoundsRv, round - 1).findViewById(R.id.roundBtn).performClick();
        Intent intent = started(rounds);
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        return (BaseGameActivity) controller.get();
    }

    /**
     * Builds and binds a new holder for the position instead of using laid-out children, so items
     * off screen can be reached too.
     */
    static View item(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Idles 60 ms so that the click's posted start runs, then returns the intent Robolectric
     * recorded, or null if none was started.
     */
    static Intent started(Activity activity) {
        idle(60);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static int res(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static String text(View v) {
        // Reads a TextView's own text, or the text of the itemTv inside a grid cell.
        return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.itemTv))).getText().toString();
    }

    /**
     * findViewsWithText matches text that contains the label, so the stream keeps only the first
     * view whose text equals it exactly.
     */
    static void tap(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> text(v).equals(label)).findFirst().get().performClick();
    }

    /**
     * Builds every grid position from the adapter with no convert view and keeps, in position
     * order, those the predicate accepts.
     */
    static ArrayList<View> cells(BaseGameActivity a, Predicate<View> match) {
        GridView grid = a.findViewById(R.id.gameGv);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (match.test(v)) {
                found.add(v);
            }
        }
        return found;
    }

    static View cell(BaseGameActivity a, Predicate<View> match) {
        // Throws if no cell matches.
        return cells(a, match).get(0);
    }

    /**
     * Returns the position of value in values; if the value is absent the loop runs past the end
     * and throws.
     */
    static int index(int[] values, int value) {
        int i = 0;
        while (values[i] != value) {
            i++;
        }
        return i;
    }

    /**
     * Evaluates the first n tokens from left to right with no precedence: "2 + 3 * 4" with n of 5
     * gives 20, not 14. Any operator other than + and - multiplies.
     */
    static int eval(String[] q, int n) {
        int v = Integer.parseInt(q[0]);
        for (int i = 1; i < n; i += 2) {
            int y = Integer.parseInt(q[i + 1]);
            v = q[i].equals("+") ? v + y : q[i].equals("-") ? v - y : v * y;
        }
        return v;
    }

    // Taps, among the first n buttons, one whose text is (or is not) the answer
    static void button(BaseGameActivity a, int n, String answer, boolean right) {
        for (int i = 0; i < n; i++) {
            View b = a.findViewById(BUTTONS[i]);
            if (text(b).equals(answer) == right) {
                b.performClick();
                return;
            }
        }
        // Reached only when no button fits, for example when a wrong answer is wanted and all n
        // buttons show the answer.
        fail();
    }

    static void math(BaseGameActivity a, boolean right) {
        // Tokens 0, 2 and 4 are the operands and the result. For "8 ? 2 = 4" the candidates are
        // 10, 6, 16 and 4, so a right answer taps divide and a wrong one taps plus.
        String[] q = text(a.findViewById(R.id.questionTv)).split(" ");
        int x = Integer.parseInt(q[0]), y = Integer.parseInt(q[2]);
        int[] results = {x + y, x - y, x * y, x / y};
        int[] ops = {R.id.answerPlusRl, R.id.answerMinusRl, R.id.answerMultipleRl, R.id.answerDividedRl};
        for (int i = 0; ; i++) {
            if ((results[i] == Integer.parseInt(q[4])) == right) {
                a.findViewById(ops[i]).performClick();
                return;
            }
        }
    }

    static void color(BaseGameActivity a, boolean right) {
        String question = text(a.findViewById(R.id.questionTv));
        for (int i = 0; ; i++) {
            View v = a.findViewById(IMAGES[i]);
            // An image fits when the question reads tap_on with that image's colour; a wrong
            // answer takes the first image that does not fit.
            if (question.equals(a.getString(R.string.tap_on, a.getString(NAMES[index(CIRCLES, res(v))]))) == right) {
                v.performClick();
                return;
            }
        }
    }

    // The four letters differ and one of them follows the shown letter
    static void nextChar(BaseGameActivity a, boolean right) {
        // The char after the question's first one, so A gives B.
        String next = "" + (char) (text(a.findViewById(R.id.questionTv)).charAt(0) + 1);
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            shown.add(text(a.findViewById(BUTTONS[i])));
        }
        assertEquals(4, shown.size());
        assertTrue(shown.contains(next));
        button(a, 4, next, right);
    }

    // Odd rounds: blue cards go up from 1, red ones down from 6
    static void order(BaseGameActivity a) {
        // Every six correct taps complete a set, and k is the place within it. After 7 correct, k
        // is 1 and the next tap is 2 on blue or 5 on red.
        int k = a.correctCount % 6;
        // The first cell's colour sets the direction for the whole board.
        boolean up = res(cell(a, c -> true).findViewById(R.id.itemIv)) == R.drawable.round_rectangle_blue;
        cell(a, c -> text(c).equals("" + (up ? k + 1 : 6 - k))).performClick();
    }

    static void formula(BaseGameActivity a, boolean right) {
        String[] q = text(a.findViewById(R.id.questionTv)).split(" ");
        // Evaluates every token of the question from left to right and looks for that value among
        // the four buttons.
        button(a, 4, "" + eval(q, q.length), right);
    }

    static void truth(BaseGameActivity a, boolean right) {
        String[] q = text(a.findViewById(R.id.questionTv)).split(" ");
        // Only the first three tokens form the formula and token 4 is the claimed result. "5 - 2 =
        // 3" holds, so a right answer taps correctIv.
        boolean holds = eval(q, 3) == Integer.parseInt(q[4]);
        a.findViewById(holds == right ? R.id.correctIv : R.id.incorrectIv).performClick();
    }

    static void swipe(BaseGameActivity a, boolean right) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder card = rv.findViewHolderForAdapterPosition(0);
        int direction = (Integer) card.itemView.getTag();
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field(ItemTouchHelper.class, "mCallback")
                .get(rv.getItemDecorationAt(0));
        // A right swipe passes the card's own tagged direction. A wrong one toggles both the LEFT
        // and RIGHT bits, so a LEFT tag becomes RIGHT and the reverse.
        callback.onSwiped(card, right ? direction : direction ^ (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT));
    }

    static void count(BaseGameActivity a, boolean right) {
        // Circles other than light sky blue are the coloured ones, and their count is looked up
        // among the eight buttons.
        int colored = cells(a, c -> res(c.findViewById(R.id.itemIv)) != R.drawable.circle_light_sky_blue).size();
        button(a, 8, "" + colored, right);
    }

    // Round 1: a blue circle asks for the opposite of its arrow
    static void arrow(BaseGameActivity a, boolean right) {
        ImageView q = a.findViewById(R.id.questionIv);
        // d indexes up, down, left, right in IMAGES order. A wrong tap flips bit 1, trading the
        // vertical pair for the horizontal one, so up (0) becomes left (2).
        int d = index(new int[]{R.drawable.arrow_up, R.drawable.arrow_down, R.drawable.arrow_left, R.drawable.arrow_right}, res(q));
        if (shadowOf(q.getBackground()).getCreatedFromResId() == R.drawable.circle_light_sky_blue) {
            d ^= 1;
        }
        a.findViewById(IMAGES[right ? d : d ^ 2]).performClick();
    }

    // Round 1: the answer is the one circle whose label names its own colour
    static void label(BaseGameActivity a, boolean right) {
        int[] answers = {R.id.answer1Rl, R.id.answer2Rl, R.id.answer3Rl, R.id.answer4Rl};
        int[] labels = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4};
        for (int i = 0; ; i++) {
            // The colour circle i shows, read from its drawable, to compare with its label.
            String own = a.getString(NAMES[index(CIRCLES, res(a.findViewById(IMAGES[i])))]);
            if (text(a.findViewById(labels[i])).equals(own) == right) {
                a.findViewById(answers[i]).performClick();
                return;
            }
        }
    }

    void greater(BaseGameActivity a, boolean right) {
        // After a reset it records the shown number and waits 1.1 s for the next one. It then
        // answers Yes when the number grew (No for a wrong answer) and remembers the number it
        // judged.
        if (last == null) {
            last = Integer.parseInt(text(a.findViewById(R.id.questionTv)));
            idle(1100);
        }
        int shown = Integer.parseInt(text(a.findViewById(R.id.questionTv)));
        tap(a, (shown > last) == right ? "Yes" : "No");
        last = shown;
    }

    void same(BaseGameActivity a, boolean right) {
        // Like greater(): it records the first picture and waits 1 s, then waits 0.5 s before
        // every answer for the picture to change.
        if (last == null) {
            last = res(a.findViewById(R.id.questionIv));
            idle(1000);
        }
        idle(500);
        int shown = res(a.findViewById(R.id.questionIv));
        a.findViewById((shown == last) == right ? R.id.yesIv : R.id.noIv).performClick();
        last = shown;
    }

    // Waits for the round's target picture to show, taps Same! and returns the target
    static int sameAtTarget(BaseGameActivity a) throws Exception {
        // Reads the private target and polls up to 30 times at 100 ms, about 3 s, until it shows.
        // Same! is tapped whether or not it appeared.
        int target = (Integer) field(SameWithFirstPhotoGameActivity.class, "targetPicture").get(a);
        for (int i = 0; i < 30 && target != res(a.findViewById(R.id.questionIv)); i++) {
            idle(100);
        }
        tap(a, "Same!");
        return target;
    }

    static void sign(BaseGameActivity a, boolean right) {
        // The shown sign's BEATS letter maps to 0, 1 or 2 for Rock, Paper or Scissors. A wrong tap
        // takes the next one round, so Scissors wraps to Rock.
        int answer = "RPS".indexOf(BEATS.charAt(index(SIGNS, res(a.findViewById(R.id.questionIv)))));
        tap(a, new String[]{"Rock", "Paper", "Scissors"}[right ? answer : (answer + 1) % 3]);
    }
}
