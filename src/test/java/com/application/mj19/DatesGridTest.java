/*
 * Checks DatesGridViewActivity against the config that startApp loads. Each cell shows an entry's
 * date split into day and month, plus its name. A tap opens the composer with that entry's date
 * and image. A dot marks dates already shared, as stored in SharedPrefNew. A status dialog tagged
 * ShareDialog is shown over the grid.
 */
package com.application.mj19;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.application.mj19.ui.DatesGridViewActivity;
import com.application.mj19.ui.fragments.SelfieImageGridActivity;
import com.application.mj19.util.SharedPrefNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 3: the dates grid, its dots and the status dialog over it. */
public class DatesGridTest extends AppTest {

    /**
     * Inflates a fresh cell for the position with no view to reuse. It returns the resource id the
     * cell's status dot background was created from.
     */
    private static int dot(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return shadowOf(cell.findViewById(R.id.status).getBackground()).getCreatedFromResId();
    }

    @Test
    public void cellsSplitTheDateAndOpenTheComposer() throws Exception {
        // Run only so the remote config is in ApplicationData before the grid reads it.
        startApp(new Intent());
        DatesGridViewActivity screen = Robolectric.buildActivity(DatesGridViewActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.simpleGridView);
        assertEquals(13, grid.getAdapter().getCount());
        // Position 3 holds the date 12-Mar, which is split at the dash into 12 and Mar.
        View cell = grid.getAdapter().getView(3, null, grid);
        assertEquals("12", ((TextView) cell.findViewById(R.id.date)).getText().toString());
        assertEquals("Mar", ((TextView) cell.findViewById(R.id.month)).getText().toString());
        assertEquals("Dandi March", ((TextView) cell.findViewById(R.id.name)).getText().toString());

        grid.performItemClick(cell, 3, 0);
        Intent composer = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelfieImageGridActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals("12-Mar", composer.getStringExtra("date"));
        assertEquals("https://images.example/dates/12-mar.jpg", composer.getStringExtra("bigImage"));
    }

    @Test
    public void sharedDatesTurnGreenByWholeEntryAndOnReturn() throws Exception {
        startApp(new Intent());
        SharedPrefNew prefs = new SharedPrefNew();
        ActivityController<DatesGridViewActivity> controller = Robolectric.buildActivity(DatesGridViewActivity.class);
        // Saved before setup, with the not-yet-created activity as context, so the first render
        // already sees it.
        prefs.saveData(controller.get(), "12-Mar");
        GridView grid = controller.setup().get().findViewById(R.id.simpleGridView);
        assertEquals(R.drawable.green_color_dot, dot(grid, 3));
        // 2-Mar appears inside 12-Mar as text, yet its dot stays red, because a date matches only
        // a whole stored entry.
        assertEquals(R.drawable.red_color_dot, dot(grid, 1)); // "2-Mar"
        assertEquals(R.drawable.red_color_dot, dot(grid, 0));

        prefs.saveData(controller.get(), "1-Mar");
        // Each save appends the date and a comma.
        assertEquals("12-Mar,1-Mar,", prefs.getData(controller.get()));
        // Pausing and resuming makes the grid reread the stored dates without being recreated.
        controller.pause().resume();
        assertEquals(R.drawable.green_color_dot, dot(grid, 0));
        assertEquals(R.drawable.green_color_dot, dot(grid, 3));
    }

    @Test
    public void statusDialogShowsAndBothButtonsCloseIt() throws Exception {
        startApp(new Intent());
        for (int button : new int[]{R.id.share_phone, R.id.close}) {
            DatesGridViewActivity screen = Robolectric.buildActivity(DatesGridViewActivity.class).setup().get();
            // Lets the posted dialog show before it is looked up by tag.
            shadowOf(getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("ShareDialog");
            dialog.getView().findViewById(button).performClick();
            shadowOf(getMainLooper()).idle();
            assertNull(screen.getFragmentManager().findFragmentByTag("ShareDialog"));
            // Neither button starts a screen.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}
