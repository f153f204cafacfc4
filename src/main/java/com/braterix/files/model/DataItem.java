package com.braterix.files.model;

import android.graphics.drawable.Drawable;

import java.util.Objects;

/**
 * One file of the picker: an app (type 1), image (2), music (3) or video (4). Two items are equal
 * when name, type, size and filePath match, so the selection sets find an item by a fresh copy.
 */
public class DataItem {
    private String name;
    private String displayName;
    private String filePath;
    private long size;
    public int type;
    private Drawable image;
    private boolean isSystemApp;
    private boolean select;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public void setIsSystemApp(boolean isSystemApp) {
        this.isSystemApp = isSystemApp;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataItem)) {
            return false;
        }
        DataItem item = (DataItem) o;
        return type == item.type && size == item.size && Objects.equals(name, item.name)
                && Objects.equals(filePath, item.filePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type, size, filePath);
    }

    @Override
    public String toString() {
        return "DataItem{name=" + name + ", type=" + type + ", size=" + size + ", filePath=" + filePath + "}";
    }
}
