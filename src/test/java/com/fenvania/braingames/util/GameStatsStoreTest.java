/*
 * Checks that GameStatsStore keeps its win, loss and total counts and its bit mask beyond the
 * instance that wrote them: a second store built on the same Robolectric application context must
 * read back what the first one recorded.
 */
package com.fenvania.braingames.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStatsStoreTest {
    @Test
    public void countsSurviveANewInstance() {
        Context app = RuntimeEnvironment.getApplication();
        GameStatsStore store = new GameStatsStore(app);
        store.recordWin();
        store.recordWin();
        store.recordLose();
        store.setBitMask(6);
        GameStatsStore again = new GameStatsStore(app);
        // The total is never set directly, so 3 expects each recordWin and recordLose to count one
        // game: 2 wins + 1 loss.
        assertEquals(3, (int) again.getTotalGameTimes());
        assertEquals(2, (int) again.getWinGameTimes());
        assertEquals(1, (int) again.getLoseGameTimes());
        assertEquals(6, (int) again.getBitMask());
    }
}
