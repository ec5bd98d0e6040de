/*
 * Stored row for one game in the game list, keyed by level, holding the star total shown on that
 * game's card.
 */
package com.fenvania.braingames.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per game of GameHelper.getGameClass; its id is the game number (level).
 */
@DatabaseTable(tableName = "GameItem")
public class GameItem {
    /**
     * id = true makes level the primary key, so GameItemDao.getById takes the level and each game
     * has one row.
     */
    @DatabaseField(id = true)
    private Integer level;
    @DatabaseField
    private Integer starNum;

    public GameItem() {
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getStarNum() {
        return starNum;
    }

    public void setStarNum(Integer starNum) {
        this.starNum = starNum;
    }
}
