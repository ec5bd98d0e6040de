/*
 * Tests the game DAOs against Robolectric's SQLite. Rounds are seeded by opening
 * GameRoundsActivity for a level; they are then read, paged and updated through GameRoundDao, and
 * star totals are summed by both DAOs. DatabaseHelper keeps a static instance, so it is cleared
 * before each test and each test opens the database afresh. The upgrade test writes an old-version
 * database file by hand before the helper first opens it.
 */
package com.fenvania.braingames.dao;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.fenvania.braingames.GameRoundsActivity;
import com.fenvania.braingames.model.GameRound;
import com.fenvania.braingames.model.Ranking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetOpenDatabase() throws Exception {
        // Without clearing the static field, the helper opened by an earlier test would be reused
        // here.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Opens GameRoundsActivity once per level given. seed(3, 3) opens level 3 twice, and the
     * rounds must still number 24.
     */
    private GameRoundDao seed(int... levels) {
        for (int level : levels) {
            Robolectric.buildActivity(GameRoundsActivity.class, new Intent().putExtra("level", level)).setup();
        }
        return new GameRoundDao(app);
    }

    @Test
    public void seededRoundsKeepOnlyAHigherBestAndUnlockTheNext() {
        GameRoundDao dao = seed(3, 3);
        List<GameRound> rounds = dao.getRounds("level3");
        assertEquals(24, rounds.size());
        assertFalse(rounds.get(0).getIsLock());
        assertTrue(rounds.get(1).getIsLock());
        // Only a higher best is written, so the second 500 with 3 stars leaves 2 stars. A best in
        // round 1 unlocks round 2 but not round 3.
        dao.updateBest("level3", 1, 500, 2);
        dao.updateBest("level3", 1, 500, 3);
        dao.updateBest("level3", 24, 90, 1);
        rounds = dao.getRounds("level3");
        assertEquals(500, (int) rounds.get(0).getBestScore());
        assertEquals(2, (int) rounds.get(0).getStarNum());
        assertFalse(rounds.get(1).getIsLock());
        assertTrue(rounds.get(2).getIsLock());
        assertEquals(90, (int) rounds.get(23).getBestScore());
        // The level's stars are summed over its rows: 2 from round 1 plus 1 from round 24 gives 3.
        assertEquals(3, (int) dao.getTotalStars("level3"));
    }

    @Test
    public void roundsPageHoldsOneGamesRoundsFromItsStart() {
        GameRoundDao dao = seed(3, 4);
        // Pages count from 1: page 2 of size 6 holds rounds 7 to 12. Page 3 of size 10 holds the
        // last 4 of 24, and page 4 is empty.
        List<GameRound> page = dao.getRoundsPage("level4", 2, 6);
        assertEquals(6, page.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(7 + i, (int) page.get(i).getRound());
        }
        assertEquals(4, dao.getRoundsPage("level4", 3, 10).size());
        assertTrue(dao.getRoundsPage("level4", 4, 10).isEmpty());
    }

    @Test
    public void totalStarsWithNoRowsIsZero() {
        // With no rows the totals come back as 0 rather than null, since the results are unboxed
        // to int.
        assertEquals(0, (int) new GameItemDao(app).getTotalStars());
        assertEquals(0, (int) new GameRoundDao(app).getTotalStars("level1"));
    }

    @Test
    public void versionOneDatabaseIsUpgraded() throws Exception {
        // Writes a version 1 file named small_game, with the old GameItem and Ranking tables and
        // one row, before the helper first opens it.
        File file = app.getDatabasePath("small_game");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `GameItem` (`level` INTEGER PRIMARY KEY, `starNum` INTEGER)");
        old.execSQL("CREATE TABLE `Ranking` (`id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        old.execSQL("INSERT INTO `GameItem` VALUES (1, 3)");
        old.setVersion(1);
        old.close();

        // After the helper opens the old file, creating a Ranking yields 1, the GameItem row keeps
        // its 3 stars, rounds can still be seeded, and the version ends at 3.
        assertEquals(1, DatabaseHelper.getInstance(app).getDao(Ranking.class).create(new Ranking()));
        assertEquals(3, (int) new GameItemDao(app).getTotalStars());
        GameRoundDao dao = seed(1);
        assertEquals(24, dao.getRounds("level1").size());
        assertEquals(3, DatabaseHelper.getInstance(app).getReadableDatabase().getVersion());
    }
}
