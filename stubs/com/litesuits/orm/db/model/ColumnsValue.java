package com.litesuits.orm.db.model;

/** Part of the LiteOrm replacement (stubs/, see LiteOrm): columns and the values to set them to. */
public class ColumnsValue {
    public final String[] columns;
    public final Object[] values;

    public ColumnsValue(String[] columns, Object[] values) {
        this.columns = columns;
        this.values = values;
    }
}
