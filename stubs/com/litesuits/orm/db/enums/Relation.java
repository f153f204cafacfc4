package com.litesuits.orm.db.enums;

/** Part of the LiteOrm replacement (stubs/, see LiteOrm). */
public enum Relation {
    OneToMany
}
