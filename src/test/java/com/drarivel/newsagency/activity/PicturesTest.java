/*
 * Covers the picture column screen in its two forms, chosen by the islone extra: as a lone column
 * with its own title bar, and as a tab without one. open starts the screen for a column with type
 * 02 and grid waits for the galleries to load; a gallery cell then opens the photo player, whose
 * pager holds one page per photo.
 */
package com.drarivel.newsagency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.valleno.newsagency.AppTest;
import com.valleno.newsagency.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PicturesTest extends AppTest {

    /**
     * The islone value is passed as the string true or false, not as a boolean extra.
     */
    private static PictureListActivity open(String columnId, String islone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureListActivity.class)
                .putExtra("columnId", columnId).putExtra("type", "02").putExtra("islone", islone);
        return Robolectric.buildActivity(PictureListActivity.class, intent).setup().get();
    }

    private static GridView grid(PictureListActivity activity) {
        GridView grid = activity.findViewById(R.id.gridview_picture);
        waitFor("the galleries", () -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void galleryGridOpensAGalleryWhosePhotosArePages() {
        PictureListActivity list = open("31", "true");
        GridView grid = grid(list);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("黄龙府古塔", ((TextView) cell.findViewById(R.id.textView_sub)).getText());

        // Cell 1 of column 31 is gallery 312, which the player receives as ids and shows as two
        // pages.
        grid.performItemClick(cell, 1, 1);
        Intent gallery = nextStarted();
        assertEquals(PicturePlayActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("312", gallery.getStringExtra("ids"));
        PicturePlayActivity play = Robolectric.buildActivity(PicturePlayActivity.class, gallery).setup().get();
        ViewPager pager = play.findViewById(R.id.pager);
        waitFor("the photos", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        play.findViewById(R.id.imageButton_back).performClick();
        assertTrue(play.isFinishing());

        // the lone column has its own title bar and close button
        list.findViewById(R.id.header_left_btn_).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void galleryGridInATabHasNoTitleBarAndBackOpensTheMainScreen() {
        // With islone false the header button is absent from the layout, so findViewById returns
        // null, and the back key leads to the main screen.
        PictureListActivity tab = open("83", "false");
        assertNull(tab.findViewById(R.id.header_left_btn_));
        assertEquals(1, grid(tab).getAdapter().getCount());
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
