package com.braterix.files.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Section arithmetic of the picker's adapters. A section is given by the position of its first
 * item ("start"); starts come in ascending order.
 */
public class GroupCount {

    /**
     * The item count of each section: the distance to the next start, the last one to size. For
     * example starts [0, 3] with size 5 give [3, 2].
     */
    public static List<Integer> getGroupCount(List<Integer> starts, int size) {
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < starts.size(); i++) {
            int end = i + 1 < starts.size() ? starts.get(i + 1) : size;
            counts.add(end - starts.get(i));
        }
        return counts;
    }

    /**
     * Maps each section's start to its count. For example [0, 3] and [3, 2] give {0: 3, 3: 2}.
     */
    public static HashMap<Integer, Integer> getPCmap(List<Integer> starts, List<Integer> counts) {
        HashMap<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < starts.size(); i++) {
            map.put(starts.get(i), counts.get(i));
        }
        return map;
    }

    /**
     * The index in starts of the section that holds position: the nearest start at or before it
     * (its first entry, where a start stands twice). For example [0, 3] and position 4 give 1.
     */
    public static int getSectionFromPosition(List<Integer> starts, int position) {
        int start = 0;
        for (int s : starts) {
            if (s <= position && s > start) {
                start = s;
            }
        }
        return starts.indexOf(start);
    }
}
