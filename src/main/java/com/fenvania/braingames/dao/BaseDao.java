/*
 * Generic base for the app's data access objects: it looks up an ORMLite Dao for one entity class
 * through the shared DatabaseHelper and wraps create, update, lookup by id and list-all. Each
 * wrapper catches every exception, prints it and returns a fallback value instead of throwing.
 */
package com.fenvania.braingames.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.Collections;
import java.util.List;

public abstract class BaseDao<T, ID> {
    private Dao<T, ID> dao;
    private DatabaseHelper helper;

    /**
     * If the lookup fails, dao stays null. Each later call then throws inside its own try and
     * returns that method's fallback value.
     */
    public BaseDao(Context context, Class<T> clazz) {
        try {
            helper = DatabaseHelper.getInstance(context);
            dao = helper.getDao(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dao<T, ID> getDao() {
        return dao;
    }

    /**
     * Returns the row count that ORMLite reports, or -1 when the insert fails.
     */
    public int create(T t) {
        int result = -1;
        try {
            result = dao.create(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int update(T t) {
        int result = -1;
        try {
            result = dao.update(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public T getById(ID id) {
        T t = null;
        try {
            t = dao.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public List<T> getAll() {
        // The fallback is an immutable empty list, so callers must not add to the result when the
        // query fails.
        List<T> result = Collections.emptyList();
        try {
            result = dao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
