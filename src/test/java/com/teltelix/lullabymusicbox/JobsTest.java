package com.teltelix.lullabymusicbox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.teltelix.lullabymusicbox.bd.BDHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * One test for each of the app's jobs, run from MainActivity.
 */
public class JobsTest extends Device {

    @Test
    public void startShowsToolbarTabsAndAllSongs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(activity.findViewById(R.id.repeat_image_button));
        assertNotNull(activity.findViewById(R.id.timer_image_button));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Playlist", tabs.getTabAt(2).getText());
        RecyclerView all = activity.findViewById(R.id.first_fragment__recycler_view);
        assertEquals(26, all.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.song26_name), new BDHandler(activity).getAllSongs().get(25).getNameSong());
    }
}
