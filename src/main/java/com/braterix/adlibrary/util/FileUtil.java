/*
 * Stores ad files and objects in the app's cache storage. byteToFile writes bytes into a cache
 * subdirectory chosen by getTempDirPath, then calls deleteExpiredFile so only the newest files by
 * modification time remain. saveObject and getObject serialize one object to and read it back from
 * the internal cache directory. adTraceFileToLocal appends a timestamped line to a text file on a
 * background thread. Failures are caught and logged or printed instead of thrown, so callers see
 * null, or nothing written.
 */
package com.braterix.adlibrary.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUtil {
    public static final String TAG = "FileUtil";
    public static final String TEMP_DIR = "ad";

    /**
     * Returns null when the file is missing or is a directory; otherwise it reads into one buffer
     * sized by available(), and returns that buffer even if the read fails.
     */
    public static byte[] FileToByte(File tradeFile) {
        byte[] buffer = null;
        if (!(tradeFile.exists() && !tradeFile.isDirectory())) {
            return buffer;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(tradeFile);
            buffer = new byte[fis.available()];
            fis.read(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }


    /**
     * Returns null only when dir is empty; otherwise it returns the target File even if writing
     * failed. Static synchronized methods here share the FileUtil class lock, so one write and its
     * pruning finish before another byteToFile starts.
     */
    public static synchronized File byteToFile(Context context, String fileName, byte[] value, String dir, int num) {
        File file = null;
        if (TextUtils.isEmpty(dir)) {
            return file;
        }
        file = new File(getTempDirPath(context, TEMP_DIR, dir) + File.separator + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                AdLog.log("-----1", "e11=" + e);
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(value);
        } catch (Exception e) {
            AdLog.log("-----1", "e12=" + e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    AdLog.log("-----1", "e13=" + e);
                }
            }
        }

        // Pruning runs after the write, so the new file counts toward num and, being the newest,
        // is kept.
        deleteExpiredFile(context, dir, num);
        return file;
    }

    /**
     * Keeps the num most recently modified files in the subdirectory and deletes the rest.
     */
    public static void deleteExpiredFile(Context context, String dir, int num) {
        File file = new File(getTempDirPath(context, TEMP_DIR, dir));
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files.length != 0) {
                //按修改时间排序
                Arrays.sort(files, new FileComparator());
                // Files are sorted oldest first, so the first files.length - num are deleted; with
                // 5 files and num 3, indices 0 and 1 go. When num is at least the file count, the
                // bound is zero or negative and nothing is deleted.
                for (int i = 0, length = files.length - num; i < length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Ascending by lastModified, which puts the oldest files first.
     */
    private static class FileComparator implements Comparator<File> {
        public int compare(File from, File to) {
            long f = from.lastModified();
            long t = to.lastModified();
            return f < t ? -1 : (f > t ? 1 : 0);
        }
    }

    /**
     * Returns the absolute directory path with a trailing separator when the directory exists or
     * is created, otherwise the path passed in, unchanged.
     */
    private synchronized static String getCacheDir(String path, File file) {
        if (file.exists()) {
            path = file.getAbsolutePath() + File.separator;
        } else {
            if (file.mkdirs()) {
                path = file.getAbsolutePath() + File.separator;
                AdLog.log(TAG, "make file dir:" + path);
            }
        }
        return path;
    }


    public static String getTempDirPath(Context context, String main, String sub) {
        String dir = "";
        // External cache is tried when storage is mounted or is not removable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                dir = getCacheDir(dir, new File(externalCacheDir.getPath() + File.separator + main + File.separator + sub));
            }
        }
        // Falls back to internal cache when external storage is unavailable, returns null, or its
        // directory could not be created.
        if (TextUtils.isEmpty(dir)) {
            dir = getCacheDir(dir, new File(context.getCacheDir().getPath() + File.separator + main + File.separator + sub));
        }
        AdLog.log(TAG, "file dir:" + dir);
        return dir;
    }


    /**
     * 对象转文件保存
     */
    public static synchronized void saveObject(Context context, String fileName, Object object) {
        // Written straight into the internal cache directory rather than under TEMP_DIR, so
        // deleteExpiredFile never removes it; an object that is not Serializable makes writeObject
        // throw an IOException, which is printed here.
        File file = new File(context.getCacheDir(), fileName);
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 文件转对象返回
     */
    public static synchronized Object getObject(Context context, String fileName) {
        // Returns null when the file is absent or cannot be read; callers must cast the result to
        // the type saved by saveObject.
        Object result = null;
        File file = new File(context.getCacheDir(), fileName);
        if (file.exists()) {
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(new FileInputStream(file));
                result = objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }


    public static void adTraceFileToLocal(final Context context, final int adPosition, final long currentTime) {
        // A new single-thread executor is created on each call, so the caller never waits for the
        // disk write.
        ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File saveFileFolder = context.getExternalCacheDir();
                    // Writes only when an external cache directory exists; unlike getTempDirPath,
                    // there is no internal-cache fallback.
                    if (saveFileFolder != null && saveFileFolder.exists()) {
                        String fileName = "ad-trace.txt";
                        File file = new File(saveFileFolder, fileName);
                        FileWriter writer = null;
                        try {
                            // Opened in append mode, so each call adds one line and earlier
                            // entries stay in the file.
                            writer = new FileWriter(file, true);

                            String s = "ad trace time: " + new Date(currentTime).toString() + "----adposition: " + adPosition + "\n";
                            writer.write(s);
                            writer.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (writer != null) {
                                try {
                                    writer.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                } catch (Throwable throwable1) {

                }

            }
        });
    }
}
