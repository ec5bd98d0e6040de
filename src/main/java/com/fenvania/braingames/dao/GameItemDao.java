/*
 * Data access for GameItem rows: fetches a page of levels and sums stars over every level, using
 * the error handling inherited from BaseDao.
 */
package com.fenvania.braingames.dao;

import android.content.Context;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.fenvania.braingames.model.GameItem;

import java.util.ArrayList;
import java.util.List;

public class GameItemDao extends BaseDao<GameItem, Integer> {
    public GameItemDao(Context context) {
        super(context, GameItem.class);
    }

    public List<GameItem> getLatestLevels(Integer currentPage, Integer perPage) {
        List<GameItem> result = new ArrayList<>();
        try {
            // Pages start at 1. For example, page 3 with perPage 10 gives start 21, which returns
            // up to 10 levels numbered 21 and higher, in ascending order.
            Integer start = (currentPage * perPage) - perPage + 1;
            QueryBuilder<GameItem, Integer> queryBuilder = getDao().queryBuilder();
            // The page is chosen by level number rather than by row position, so pages line up
            // only if levels are numbered consecutively from 1.
            queryBuilder.where().ge("level", start);
            result = queryBuilder.orderBy("level", true).limit((long) perPage).query();
        } catch (Exception e) {
        }
        // A failed query returns the empty list created above.
        return result;
    }

    /**
     * Sums starNum over all rows. With no rows, SQLite's SUM gives NULL, Integer.valueOf throws,
     * the exception is caught and 0 is returned.
     */
    public Integer getTotalStars() {
        Integer result = 0;
        try {
            String query = "select sum(starNum) from GameItem";
            GenericRawResults<String[]> rawResults = getDao().queryRaw(query);
            String[] resultArray = rawResults.getFirstResult();
            result = Integer.valueOf(resultArray[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
