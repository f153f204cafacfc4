package com.braterix.www.sharefly.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braterix.files.fragment.AppFragment;
import com.braterix.files.fragment.ImageFragment;
import com.braterix.files.fragment.MusicFragment;
import com.braterix.files.fragment.VideoFragment;
import com.braterix.files.model.DataItem;
import com.braterix.filemanager.FileCategoryActivity;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.activity.MainActivity;
import com.braterix.www.sharefly.cache.Cache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's pages (History, Image, Music, Video, App, File), opened in the file-sharing main
 * screen as the app starts it: a tap on a page's label turns to it, and every checked item is
 * mirrored into Cache.chosedFileSet. The History page is HistoryFragmentTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManangerFragmentTest {
    private static final long MAY_20 = 1463745600L, MAY_10 = 1462881600L, MARCH_15 = 1458043200L;
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    private ActivityController<MainActivity> main;
    private FileManangerFragment picker;

    @Before
    public void setUp() {
        MediaRows.install();
        MainActivity.showGroupMemberArea = false;
        Cache.chosedFileSet.clear();
    }

    @After
    public void tearDown() {
        main.destroy();
    }

    @Test
    public void appPageListsUserAppsThenOthersAndSelects() throws Exception {
        // The device's launcher apps are the three installed here.
        removeLaunchers();
        installApp("com.example.notes", "Notes", false);
        installApp("com.example.alpha", "Alpha", false);
        installApp("com.example.clock", "Clock", true);
        GridView grid = grid(open(4, AppFragment.class));
        assertEquals("[Alpha, Notes, Clock]", names(grid).toString());
        assertEquals("[Apps (2), Others (1)]", headers(grid).toString());

        tap(grid, "Notes");
        assertEquals("[Notes]", selected(grid).toString());
        assertEquals("[Notes.apk 1]", chosen());
        assertEquals("[Apps (2), Others (1)]", headers(grid).toString());

        selectAll(grid, 1);
        assertEquals("[Notes, Clock]", selected(grid).toString());
        selectAll(grid, 0);
        assertEquals("[Alpha, Notes, Clock]", selected(grid).toString());
        assertEquals("[Notes.apk 1, Clock.apk 1, Alpha.apk 1]", chosen());
        selectAll(grid, 0);
        assertEquals("[Clock]", selected(grid).toString());
        assertEquals("[Clock.apk 1]", chosen());
    }

    @Test
    public void appPageWithOnlySystemAppsShowsTheirSection() throws Exception {
        removeLaunchers();
        installApp("com.example.clock", "Clock", true);
        GridView grid = grid(open(4, AppFragment.class));
        assertEquals("[Others (1)]", headers(grid).toString());
        selectAll(grid, 0);
        assertEquals("[Clock]", selected(grid).toString());
    }

    @Test
    public void imagePageGroupsImagesByMonthNewestFirst() throws Exception {
        MediaRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/b.png", MAY_10, 20);
        MediaRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/c.jpg", MARCH_15, 30);
        MediaRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/a.jpg", MAY_20, 10);
        MediaRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/d.gif", MAY_20, 40);
        MediaRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/gone.jpg", MAY_20, 50).delete();
        GridView grid = grid(open(1, ImageFragment.class));
        assertEquals("[a.jpg, b.png, c.jpg]", names(grid).toString());
        assertEquals("[2016-05 (2), 2016-03 (1)]", headers(grid).toString());

        selectAll(grid, 1);
        assertEquals("[c.jpg]", selected(grid).toString());
        selectAll(grid, 0);
        assertEquals("[a.jpg, b.png, c.jpg]", selected(grid).toString());
        assertEquals("[c.jpg 2, a.jpg 2, b.png 2]", chosen());
    }

    @Test
    public void musicPageListsAudioByMonthAndSelects() throws Exception {
        MediaRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/old.mp3", MARCH_15, 2048);
        MediaRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/new.mp3", MAY_20, 1024);
        GridView grid = grid(open(2, MusicFragment.class));
        assertEquals("[2016-05 (1), 2016-03 (1)]", headers(grid).toString());

        tap(grid, "old.mp3");
        assertEquals("[old.mp3]", selected(grid).toString());
        assertEquals("[old.mp3 3]", chosen());
    }

    @Test
    public void videoPageSelectsAMonthAndClearAllEmptiesTheChoice() throws Exception {
        MediaRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/trip.mp4", MAY_20, 4096);
        MediaRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/party.mp4", MAY_10, 4096);
        MediaRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/old.mp4", MARCH_15, 4096);
        GridView grid = grid(open(3, VideoFragment.class));
        assertEquals("[2016-05 (2), 2016-03 (1)]", headers(grid).toString());

        selectAll(grid, 0);
        assertEquals("[trip.mp4, party.mp4]", selected(grid).toString());
        assertEquals("[trip.mp4 4, party.mp4 4]", chosen());

        picker.clearAllSelectFiles();
        idle();
        assertEquals("[]", selected(grid).toString());
        assertEquals("[]", chosen());
    }

    @Test
    public void filePageBrowsesTheStorageAndClearAllUnchecks() throws Exception {
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        for (String name : new String[]{"a.txt", "b.mp3"}) {
            try (FileOutputStream out = new FileOutputStream(new File(download, name))) {
                out.write(new byte[100]);
            }
        }
        ListView list = (ListView) open(5, FileCategoryActivity.class).getView();
        tap(list, "Download/");
        assertEquals("[.., a.txt, b.mp3]", entries(list).toString());
        tap(list, "b.mp3");
        tap(list, "a.txt");
        assertEquals("[b.mp3 3, a.txt 0]", chosen());
        tap(list, "a.txt");
        assertEquals("[b.mp3 3]", chosen());
        assertTrue(list.isItemChecked(2));

        picker.clearAllSelectFiles();
        assertEquals("[]", chosen());
        assertEquals(false, list.isItemChecked(2));
        tap(list, "..");
        assertEquals("[Download/]", entries(list).toString());
    }

    private static void removeLaunchers() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        for (ResolveInfo own : packageManager.queryIntentActivities(LAUNCHER, 0)) {
            shadowOf(packageManager).removeActivity(new ComponentName(own.activityInfo.packageName, own.activityInfo.name));
        }
    }

    private void installApp(String packageName, String label, boolean system) throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), packageName + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[1536]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.nonLocalizedLabel = label;
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        packageManager.addResolveInfoForIntent(LAUNCHER, launcher);
    }

    /** Starts the main screen, taps the label of the page and waits until the page shows its items. */
    private Fragment open(int index, Class<? extends Fragment> pageClass) throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        picker = (FileManangerFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_file_manager);
        ViewGroup labels = (ViewGroup) ((ViewGroup) picker.getView().findViewById(R.id.hs)).getChildAt(0);
        labels.getChildAt(index).performClick();
        idle();
        ViewPager pager = (ViewPager) picker.getView().findViewById(R.id.viewPager);
        assertEquals(index, pager.getCurrentItem());
        assertTrue(labels.getChildAt(index).isSelected());
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        assertTrue(pageClass.isInstance(page));
        AbsListView items = page instanceof FileCategoryActivity ? (AbsListView) page.getView() : grid(page);
        for (int i = 0; i < 500 && items.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        return page;
    }

    private static GridView grid(Fragment page) {
        return (GridView) page.getView().findViewById(R.id.gridView);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Cache.chosedFileSet, as "name type". */
    private static String chosen() {
        List<String> chosen = new ArrayList<>();
        for (DataItem item : Cache.chosedFileSet) {
            chosen.add(item.getName() + " " + item.getType());
        }
        return chosen.toString();
    }

    private static List<String> names(GridView grid) {
        return items(grid, false);
    }

    private static List<String> selected(GridView grid) {
        return items(grid, true);
    }

    private static List<String> items(GridView grid, boolean selectedOnly) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            DataItem item = (DataItem) adapter.getItem(i);
            if (item != null && (item.isSelect() || !selectedOnly)) {
                names.add(item.getDisplayName() != null ? item.getDisplayName() : item.getName());
            }
        }
        return names;
    }

    /** The section headers on screen, as "title (count)". */
    private static List<String> headers(GridView grid) {
        List<String> headers = new ArrayList<>();
        for (View header : headerViews(grid)) {
            headers.add(((TextView) header.findViewById(R.id.tv)).getText() + " "
                    + ((TextView) header.findViewById(R.id.appcount_tv)).getText());
        }
        return headers;
    }

    private static List<View> headerViews(GridView grid) {
        List<View> headers = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.app_select) != null) {
                headers.add(grid.getChildAt(i));
            }
        }
        return headers;
    }

    private static void selectAll(GridView grid, int section) {
        headerViews(grid).get(section).findViewById(R.id.app_select).performClick();
        idle();
    }

    /** Taps the item whose view shows text. */
    private static void tap(GridView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (shows(child, text)) {
                int slot = grid.getFirstVisiblePosition() + i;
                grid.performItemClick(child, slot, grid.getAdapter().getItemId(slot));
                idle();
                return;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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
        idle();
    }
}
