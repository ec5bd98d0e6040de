/*
 * Stored record of one round of one game: its number, whether it is locked, its stars and its best
 * score. MainScreensTest reads game 11's rounds under the name "level11". It finds round 2
 * unlocked after round 1 is won, and round 3 still locked.
 */
package com.fenvania.braingames.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GameRound")
public class GameRound {
    /**
     * generatedId lets the database assign the key on create, so the game name and round number,
     * not the id, identify a round.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String gameName;
    @DatabaseField
    private Integer round;
    /**
     * A Boolean wrapper, so it can be null where a row was stored without it.
     */
    @DatabaseField
    private Boolean isLock;
    @DatabaseField
    private Integer starNum;
    @DatabaseField
    private Integer bestScore;

    public GameRound() {
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public Integer getRound() {
        return round;
    }

    public void setRound(Integer round) {
        this.round = round;
    }

    public Boolean getIsLock() {
        return isLock;
    }

    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }

    public Integer getStarNum() {
        return starNum;
    }

    public void setStarNum(Integer starNum) {
        this.starNum = starNum;
    }

    public Integer getBestScore() {
        return bestScore;
    }

    public void setBestScore(Integer bestScore) {
        this.bestScore = bestScore;
    }
}
