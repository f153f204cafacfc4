package com.braterix.filemanager;

/**
 * A file checked on the File page.
 */
public class FileInfo {
    public String fileName;
    public String filePath;
    public long fileSize;
}
