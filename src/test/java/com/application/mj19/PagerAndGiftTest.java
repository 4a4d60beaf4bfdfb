/*
 * Checks the selfie pager, the gift list, the full gift screen and its ad. The pager takes its
 * pages from the config's selfie list and hands the current page's image to the composer. The gift
 * screen reads the comma-separated names stored for the signed-in user and lays out one label per
 * name in three columns. When there are no names, it shows a hint instead.
 */
package com.application.mj19;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.mj19.ui.GiftActivity;
import com.application.mj19.ui.GiftFullActivity;
import com.application.mj19.ui.SelfiePagerActivity;
import com.application.mj19.ui.fragments.SelfieImageGridActivity;
import com.application.mj19.util.DatabaseModi;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Jobs 7 to 10: the selfie pager, the gift screens and the interstitial each screen asks for. */
public class PagerAndGiftTest extends AppTest {

    @Test
    public void thePagerOpensTheComposerWithTheCurrentPage() throws Exception {
        startApp(new Intent());
        SelfiePagerActivity screen = Robolectric.buildActivity(SelfiePagerActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // There are five pages, one per config selfie, and page index 1 is the second.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        screen.findViewById(R.id.tv_click_to_add).performClick();
        Intent composer = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelfieImageGridActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals("https://images.example/selfie/2.jpg", composer.getStringExtra("bigImage"));
    }

    @Test
    public void giftsListTheJoinedNamesInThreeColumns() throws Exception {
        signUp("Asha", new Intent());
        // Four names are stored under the new user's uid before the gift screen reads them.
        new DatabaseModi().addNewName(FirebaseAuth.getInstance().getCurrentUser().getUid(), "a,b,c,d");
        GiftActivity screen = Robolectric.buildActivity(GiftActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ViewGroup labels = screen.findViewById(R.id.ab_random);
        assertEquals(4, labels.getChildCount());
        assertEquals("d", ((TextView) labels.getChildAt(3)).getText().toString());
        // Label i sits in row i / 3 and column i % 3. Index 1 is row 0, column 1, so its top is 0
        // and it sits well to the right. Index 3 starts row 1, so its top is 120 and it is back at
        // the left.
        ViewGroup.MarginLayoutParams second = (ViewGroup.MarginLayoutParams) labels.getChildAt(1).getLayoutParams();
        ViewGroup.MarginLayoutParams fourth = (ViewGroup.MarginLayoutParams) labels.getChildAt(3).getLayoutParams();
        assertEquals(0, second.topMargin);
        assertTrue(second.leftMargin >= 350);
        assertEquals(120, fourth.topMargin);
        assertTrue(fourth.leftMargin < 50);

        screen.findViewById(R.id.btn_add_new).performClick();
        assertEquals(SelfiePagerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.gift_image).performClick();
        // Cleared just before the full gift screen opens, so the single log counted comes from its
        // interstitial request.
        ShadowLog.clear();
        follow(screen, GiftFullActivity.class);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void withNoNamesTheGiftScreenShowsAHint() throws Exception {
        signUp("Asha", new Intent());
        GiftActivity screen = Robolectric.buildActivity(GiftActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ViewGroup labels = screen.findViewById(R.id.ab_random);
        // A new user has no stored names, so only the hint label is added.
        assertEquals(1, labels.getChildCount());
        assertEquals("Click on share button and start adding", ((TextView) labels.getChildAt(0)).getText().toString());
    }
}
