package com.litesuits.orm.db.assit;

/** Part of the LiteOrm replacement (stubs/, see LiteOrm): a where clause with its values as parameters. */
public class WhereBuilder {
    public final Class<?> table;
    public String where;
    public String[] args;

    public WhereBuilder(Class<?> table) {
        this.table = table;
    }

    public static WhereBuilder create(Class<?> table) {
        return new WhereBuilder(table);
    }

    public WhereBuilder where(String where, Object[] values) {
        this.where = where;
        args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return this;
    }
}
