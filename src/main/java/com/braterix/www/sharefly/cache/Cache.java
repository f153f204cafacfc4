/*
 * Holds app-wide mutable state in static fields: the chosen members' IPs, the chosen files, and
 * two group-owner strings that start empty.
 */
package com.braterix.www.sharefly.cache;

import com.braterix.files.model.DataItem;
import com.braterix.www.sharefly.model.DataList;

import java.util.HashSet;
import java.util.Set;

public class Cache {
    public static Set<String> chosedMemberSet = new HashSet<>();
    public static DataList<DataItem> chosedFileSet = new DataList<>();
    public static String groupOwner = "";
    public static String groupOwnerIp = "";
}
