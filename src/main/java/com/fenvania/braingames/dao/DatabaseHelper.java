/*
 * ORMLite open helper for one SQLite database holding the GameItem, Ranking and GameRound tables.
 * getInstance keeps a single shared helper, which BaseDao uses. onCreate builds every table for a
 * new install, and onUpgrade applies the schema steps for older database versions.
 */
package com.fenvania.braingames.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.fenvania.braingames.model.GameItem;
import com.fenvania.braingames.model.GameRound;
import com.fenvania.braingames.model.Ranking;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "small_game";
    /**
     * Raising this number makes the platform call onUpgrade on existing databases, passing their
     * stored version.
     */
    private static final int DATABASE_VERSION = 3;
    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper. The application context
     * is stored so the helper does not hold a reference to an activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Runs only when the database file does not exist yet. It creates all three tables at the
     * current schema, so a new install never runs the upgrade steps. A failure is printed and the
     * rest of the tables are skipped.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, GameItem.class);
            TableUtils.createTable(connectionSource, Ranking.class);
            TableUtils.createTable(connectionSource, GameRound.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The steps add up, so upgrading from version 1 runs both branches
        // in order. A failure in one step is ignored and does not stop the next.
        if (oldVersion < 2) {
            try {
                // Adds the countryCode column to the Ranking table for databases created at
                // version 1.
                getDao(Ranking.class).executeRaw("ALTER TABLE `Ranking` ADD COLUMN countryCode String;");
            } catch (Exception e) {
            }
        }
        if (oldVersion < 3) {
            try {
                // The GameRound table only exists from version 3, so databases older than that get
                // it here.
                TableUtils.createTable(connectionSource, GameRound.class);
            } catch (Exception e) {
            }
        }
    }
}
