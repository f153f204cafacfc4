package com.braterix.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The File page: browsing the storage folders and checking files, which the picker's listener
 * hears of.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCategoryActivityTest {
    private final List<String> chosen = new ArrayList<>();

    @Test
    public void checkedFilesReachTheListenerAndClearAllUnchecksThem() throws Exception {
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        for (String name : new String[]{"a.txt", "b.mp3"}) {
            try (FileOutputStream out = new FileOutputStream(new File(download, name))) {
                out.write(new byte[100]);
            }
        }
        FileCategoryActivity page = new FileCategoryActivity();
        page.setOnFileItemCheckedListener(new FileViewActivity.OnFileItemCheckedListener() {
            @Override
            public void onFileItemAdd(FileInfo fileInfo) {
                chosen.add(fileInfo.fileName + " " + fileInfo.fileSize);
            }

            @Override
            public void onFileItemRemove(FileInfo fileInfo) {
                chosen.remove(fileInfo.fileName + " " + fileInfo.fileSize);
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = (ListView) page.getView();

        tap(list, "Download/");
        assertEquals("[.., a.txt, b.mp3]", entries(list).toString());
        tap(list, "b.mp3");
        tap(list, "a.txt");
        tap(list, "a.txt");
        assertEquals("[b.mp3 100]", chosen.toString());
        assertEquals(true, list.isItemChecked(2));

        page.clearAllSelectFile();
        assertEquals("[]", chosen.toString());
        assertEquals(false, list.isItemChecked(2));
        tap(list, "..");
        assertEquals("[Download/]", entries(list).toString());
    }

    private static List<Object> entries(ListView list) {
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            entries.add(list.getItemAtPosition(i));
        }
        return entries;
    }

    private static void tap(ListView list, String entry) {
        int position = entries(list).indexOf(entry);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
