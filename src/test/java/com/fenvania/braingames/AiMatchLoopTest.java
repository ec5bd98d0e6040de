/*
 * Drives BeforeAiActivity and then AiMultiplePlayerActivity under Robolectric, moving the main
 * looper's clock by hand. It checks the level input rules, the stored level, the timed screens of
 * one AI match, and the start of the next match after a result.
 */
package com.fenvania.braingames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvania.braingames.util.GameStatsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AiMatchLoopTest {
    static void idle(int ms) {
        // Runs every main-thread task due within ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean shows(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void beforeAiStoresTheLevelAndStartsTheNextMatchAfterEachResult() {
        BeforeAiActivity b = Robolectric.buildActivity(BeforeAiActivity.class).setup().get();
        EditText input = b.findViewById(R.id.editText);
        // The start control is found by position: the third child of the text field's parent.
        View start = ((ViewGroup) input.getParent()).getChildAt(2);
        input.setText("");
        start.performClick();
        // An empty level starts nothing.
        assertNull(shadowOf(b).getNextStartedActivityForResult());
        input.setText("3");
        start.performClick();
        assertEquals(3, (int) new GameStatsStore(b).getBitMask());
        IntentForResult match = shadowOf(b).getNextStartedActivityForResult();
        // The match is started for a result under request code 22.
        assertEquals(22, match.requestCode);
        AiMultiplePlayerActivity ai = Robolectric.buildActivity(AiMultiplePlayerActivity.class, match.intent).setup().get();
        // The clock adds up: waiting at 2 s, rules at 5 s, the game at 11 s, waiting for the
        // opponent at 42 s, and finishing with RESULT_OK at 44 s.
        idle(2000);
        assertTrue(shows(ai, R.id.waitingRl) && !shows(ai, R.id.mainScreenRl));
        idle(3000);
        assertTrue(shows(ai, R.id.gameRuleRl) && !ai.isFinishing());
        idle(6000);
        assertTrue(shows(ai, R.id.gameContentFl));
        idle(31000);
        assertTrue(shows(ai, R.id.waitForOpponentFinishRl) && !ai.isFinishing());
        idle(2000);
        assertTrue(ai.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ai).getResultCode());
        shadowOf(b).receiveResult(match.intent, Activity.RESULT_OK, null);
        // After the result, the next match starts one second later, not at once.
        assertNull(shadowOf(b).getNextStartedActivityForResult());
        idle(1000);
        assertEquals(AiMultiplePlayerActivity.class.getName(),
                shadowOf(b).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
