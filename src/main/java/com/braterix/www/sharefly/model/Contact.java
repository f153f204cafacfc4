/*
 * Represents a row in the contact table, keyed by an IP address that the caller assigns. name and
 * avatar are declared NotNull, and DatabaseManager looks up, upserts and maps contacts by this ip.
 */
package com.braterix.www.sharefly.model;

import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("contact")
public class Contact implements Serializable {
    @PrimaryKey(AssignType.BY_MYSELF)
    public String ip;
    @NotNull
    public String name;
    @NotNull
    public String avatar;

    @Override
    public String toString() {
        return "Contact{" +
                "ip='" + ip + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
