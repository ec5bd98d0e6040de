/*
 * Data access for per-game rounds. It lists a game's rounds, in full or one page at a time,
 * records a new best score and unlocks the following round, and sums a game's stars. Rows are
 * found by the gameName and round columns. updateBest depends on unlockRound to open round + 1
 * only when the stored best is beaten.
 */
package com.fenvania.braingames.dao;

import android.content.Context;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.fenvania.braingames.model.GameRound;

import java.util.ArrayList;
import java.util.List;

public class GameRoundDao extends BaseDao<GameRound, Integer> {
    public GameRoundDao(Context context) {
        super(context, GameRound.class);
    }

    public List<GameRound> getRounds(String gameName) {
        List<GameRound> result = new ArrayList<>();
        try {
            result = getDao().queryBuilder().orderBy("round", true).query();
            QueryBuilder<GameRound, Integer> queryBuilder = getDao().queryBuilder();
            // Returns one game's rounds in ascending round order, or an empty list if the query
            // fails.
            queryBuilder.where().eq("gameName", gameName);
            result = queryBuilder.orderBy("round", true).query();
        } catch (Exception e) {
        }
        return result;
    }

    public List<GameRound> getRoundsPage(String gameName, Integer currentPage, Integer perPage) {
        List<GameRound> all = new ArrayList<>();
        try {
            // Pages start at 1. For example, page 2 with perPage 6 gives start 7, which covers
            // rounds 7 to 12 of that game.
            Integer start = (currentPage * perPage) - perPage + 1;
            all = getDao().queryBuilder().orderBy("round", true).query();
            QueryBuilder<GameRound, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("gameName", gameName).and().ge("round", start);
            List<GameRound> result = queryBuilder.orderBy("round", true).limit((long) perPage).query();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, returns what the unfiltered query above produced, or an empty list if
            // that query failed too.
            return all;
        }
    }

    public void updateBest(String gameName, Integer round, Integer score, Integer starNum) {
        try {
            QueryBuilder<GameRound, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("gameName", gameName).and().eq("round", round);
            List<GameRound> result = queryBuilder.query();
            // If no row matches, get(0) throws. The exception is caught and printed, and nothing
            // is saved.
            GameRound gameRound = result.get(0);
            // Only a strictly higher score replaces the best score and star count, so a tie keeps
            // the earlier stars.
            if (gameRound.getBestScore() < score) {
                gameRound.setBestScore(score);
                gameRound.setStarNum(starNum);
                // The next round is unlocked only on a new best score.
                unlockRound(gameName, round + 1);
                onRoundAdvanced();
            }
            // Runs whether or not the score improved, so the row is written back in both cases.
            update(gameRound);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRoundAdvanced() {
    }

    private void unlockRound(String gameName, Integer round) {
        try {
            QueryBuilder<GameRound, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("gameName", gameName).and().eq("round", round);
            List<GameRound> result = queryBuilder.query();
            // For the last round of a game there is no round + 1 row. get(0) then throws, and the
            // exception is caught and printed.
            GameRound gameRound = result.get(0);
            if (gameRound.getIsLock()) {
                gameRound.setIsLock(false);
                update(gameRound);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums starNum for one game, with gameName bound as a query parameter. A game with no rows
     * gives NULL, which ends as 0 through the caught exception.
     */
    public Integer getTotalStars(String gameName) {
        Integer result = 0;
        try { 
            String query = "select sum(starNum) from GameRound where gameName=?";
            GenericRawResults<String[]> rawResults = getDao().queryRaw(query, gameName);
            String[] resultArray = rawResults.getFirstResult();
            result = Integer.valueOf(resultArray[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * For example, 4 gives "level4".
     */
    public static String levelKey(int level) {
        return "level" + level;
    }

}
