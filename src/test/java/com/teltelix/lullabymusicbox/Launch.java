/*
 * Prints the toolbar entries, the tab titles with the selected one marked, and each song row's
 * number and name from a freshly set up MainActivity. It then draws the whole window into a PNG.
 * Nothing is asserted, so the test fails only if a lookup or the file write throws.
 */
package com.teltelix.lullabymusicbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, prints what the main screen shows and writes its picture to
 * target/screen.png. Run it with: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup toolbar = activity.findViewById(R.id.toolbar_info);
        System.out.println("Toolbar:");
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Text views give their text and other children their content description. Children
            // with neither are skipped.
            CharSequence word = child instanceof TextView ? ((TextView) child).getText() : child.getContentDescription();
            if (word != null) {
                System.out.println("  [" + word + "]");
            }
        }
        TabLayout tabs = activity.findViewById(R.id.tabs);
        System.out.print("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.print("  " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
        }
        System.out.println();
        RecyclerView songs = activity.findViewById(R.id.first_fragment__recycler_view);
        System.out.println("Songs:");
        // Each position is scrolled to and the list laid out again at its current size. Only rows
        // on screen have a view holder, so without this the rows below the fold would return null.
        for (int position = 0; position < songs.getAdapter().getItemCount(); position++) {
            songs.scrollToPosition(position);
            songs.measure(View.MeasureSpec.makeMeasureSpec(songs.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(songs.getHeight(), View.MeasureSpec.EXACTLY));
            songs.layout(songs.getLeft(), songs.getTop(), songs.getRight(), songs.getBottom());
            View row = songs.findViewHolderForAdapterPosition(position).itemView;
            System.out.println("  " + ((TextView) row.findViewById(R.id.number_of_song)).getText()
                    + ". " + ((TextView) row.findViewById(R.id.name_of_song)).getText());
        }
        // Returns to the top before drawing, so the picture starts at the first song.
        songs.scrollToPosition(0);
        View screen = activity.getWindow().getDecorView();
        // The window is measured and laid out at its own size before drawing. NATIVE graphics mode
        // makes draw produce real pixels rather than an empty bitmap.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory must already
        // exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/screen.png");
    }
}
