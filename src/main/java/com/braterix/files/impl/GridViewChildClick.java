package com.braterix.files.impl;

/**
 * Called by a section header's select-all label: the section's first position, its item count,
 * and whether the items become selected.
 */
public interface GridViewChildClick {
    void AllSelect(int startPosition, int count, boolean isSelect);
}
