package com.braterix.files.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.braterix.files.model.DataItem;
import com.gridview.lib.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The picker's grid asks for header ids in ascending order when it builds its sections, and again,
 * from the bottom up, as the user scrolls back: each position keeps its section's id.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void headerIdsStayTheSameWhenAskedAgainFromTheBottom() {
        List<DataItem> apps = new ArrayList<>();
        for (boolean system : new boolean[]{false, false, true}) {
            DataItem app = new DataItem();
            app.setIsSystemApp(system);
            apps.add(app);
        }
        assertEquals("[1, 1, 2, 2, 1, 1]", ids(new AppAdapter<>(context, apps)));

        List<DataItem> images = new ArrayList<>();
        for (String month : new String[]{"2016-05", "2016-05", "2016-03"}) {
            DataItem image = new DataItem();
            image.setTime(month);
            images.add(image);
        }
        assertEquals("[1, 1, 2, 2, 1, 1]", ids(new ImageAdapter(context, images)));
    }

    private static String ids(StickyGridHeadersBaseAdapter adapter) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ids.add(adapter.getHeaderId(i));
        }
        for (int i = 2; i >= 0; i--) {
            ids.add(adapter.getHeaderId(i));
        }
        return ids.toString();
    }
}
