package com.litesuits.orm.db.assit;

/** Part of the LiteOrm replacement (stubs/, see LiteOrm): a query of one table. */
public class QueryBuilder<T> {
    public final Class<T> table;
    public final WhereBuilder whereBuilder;
    public String orderBy;
    public String limit;

    public QueryBuilder(Class<T> table) {
        this.table = table;
        whereBuilder = new WhereBuilder(table);
    }

    public QueryBuilder<T> where(String where, Object[] values) {
        whereBuilder.where(where, values);
        return this;
    }

    public QueryBuilder<T> limit(int start, int length) {
        limit = start + "," + length;
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        orderBy = column + " DESC";
        return this;
    }
}
