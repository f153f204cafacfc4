package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

/** Part of the LiteOrm replacement (stubs/, see LiteOrm). */
public enum ConflictAlgorithm {
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    public final int sqlite;

    ConflictAlgorithm(int sqlite) {
        this.sqlite = sqlite;
    }
}
