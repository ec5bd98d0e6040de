/*
 * Runs a match played by a person on top of AiMultiplePlayerActivity. The superclass drives the
 * screens and their timing. This subclass reports that no AI plays, puts the level's game fragment
 * in place when play starts, and records and shows the win and loss counts when the round ends.
 * statsStore and the three tally views come from the superclass, so its onCreate must have set
 * them before showTallies runs.
 */
package com.fenvania.braingames;

import android.os.Bundle;

import com.fenvania.braingames.fragment.ArrowFragment;
import com.fenvania.braingames.fragment.BasicMathFragment;
import com.fenvania.braingames.fragment.CountColorCircleFragment;
import com.fenvania.braingames.fragment.FormulaResultFragment;
import com.fenvania.braingames.fragment.GameFragment;
import com.fenvania.braingames.fragment.IncreaseDecreaseFragment;
import com.fenvania.braingames.fragment.NumberCountFragment;
import com.fenvania.braingames.fragment.OddNumberSequenceFragment;
import com.fenvania.braingames.fragment.SwipeCardFragment;
import com.fenvania.braingames.fragment.TapColorFragment;
import com.fenvania.braingames.fragment.WrongColorFragment;

/**
 * The match against a person: the rooms, messages and screens of AiMultiplePlayerActivity, but the
 * player taps Go, plays the mini-game of the match level (its fragment reports the score through
 * updateMyScore) and sees the result with the win and loss tallies.
 */
public class MultiplePlayersActivity extends AiMultiplePlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the stored tallies at once, so the counts are on screen before any round in this
        // activity ends.
        showTallies();
    }

    @Override
    boolean aiPlays() {
        return false;
    }

    @Override
    void startPlaying(int level) {
        // The fragment is placed only while a game is in progress, and before the superclass goes
        // on with its start of play; when notPlaying is set, only the superclass step runs.
        if (!notPlaying) {
            getFragmentManager().beginTransaction().replace(R.id.gameContentFl, gameFor(level)).commit();
        }
        super.startPlaying(level);
    }

    /**
     * Levels 1 to 9 each have their own game; levels 0 and 10 play the arrows.
     */
    GameFragment gameFor(int level) {
        switch (level) {
            case 1: return new BasicMathFragment();
            case 2: return new CountColorCircleFragment();
            case 3: return new FormulaResultFragment();
            case 4: return new IncreaseDecreaseFragment();
            case 5: return new NumberCountFragment();
            case 6: return new OddNumberSequenceFragment();
            case 7: return new SwipeCardFragment();
            case 8: return new TapColorFragment();
            case 9: return new WrongColorFragment();
            // Any level outside 1 to 9, such as 11 or -1, also gets the arrow game.
            default: return new ArrowFragment();
        }
    }

    /**
     * The round is over: the higher score wins, a draw counts as a loss.
     */
    @Override
    void finishWithResult() {
        showScreen(R.id.gameResultRl);
        // Example: 4 against 4 is not greater, so recordLose runs.
        if (myScore > opponentScore) statsStore.recordWin();
        else statsStore.recordLose();
        // Rereads all three counts after the record, so the screen includes this round.
        showTallies();
    }

    private void showTallies() {
        totalGameTimesTv.setText("Games: " + statsStore.getTotalGameTimes());
        winGameTimesTv.setText("Wins: " + statsStore.getWinGameTimes());
        loseGameTimesTv.setText("Losses: " + statsStore.getLoseGameTimes());
    }
}
