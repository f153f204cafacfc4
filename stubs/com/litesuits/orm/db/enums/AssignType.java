package com.litesuits.orm.db.enums;

/** Part of the LiteOrm replacement (stubs/, see LiteOrm): who gives a primary key its value. */
public enum AssignType {
    BY_MYSELF
}
