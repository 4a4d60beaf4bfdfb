/*
 * Checks MainActivity, the vote screen. It covers the count read from the vote document, the slide
 * of the count button, one vote per visit, the two navigation buttons and the ShareDialog shown on
 * opening. voteScreen idles the main looper after setup, so the count and the dialog are in place
 * before a test reads them.
 */
package com.application.mj19;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.application.mj19.ui.GiftActivity;
import com.application.mj19.ui.MainActivity;
import com.application.mj19.ui.SelfiePagerActivity;
import com.application.mj19.ui.fragments.SelfieImageGridActivity;
import com.google.firebase.firestore.FirebaseFirestore;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 5 and 6: the vote screen and the share dialog over it. */
public class VoteTest extends AppTest {

    private static MainActivity voteScreen() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    /** The vote count's left margin, in dp, at the end of its slide. */
    private static int slideFor(long votes) {
        // Overwrites the stored total before the screen opens, so the screen shows exactly this
        // value.
        FirebaseFirestore.getInstance().collection("Modi_Votes").document("ModiVotes")
                .set(Collections.singletonMap("Total", votes));
        MainActivity screen = voteScreen();
        Button count = screen.findViewById(R.id.btn_votecount);
        assertEquals(Long.toString(votes), count.getText().toString());
        // One second of looper time lets the slide finish before the margin is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        int px = ((RelativeLayout.LayoutParams) count.getLayoutParams()).leftMargin;
        // Converts pixels to dp as px / (densityDpi / 160).
        return Math.round(px / (screen.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    @Test
    public void theCountSlidesByTheMarginRule() throws Exception {
        startApp(new Intent());
        // Sample points of the margin rule: 0 stays at 0, both sides of 100000 give 60, 250000 and
        // a million give 74 and 205, and ten million gives 0 again.
        assertEquals(0, slideFor(0));
        assertEquals(60, slideFor(99999));
        assertEquals(60, slideFor(100000));
        assertEquals(74, slideFor(250000));
        assertEquals(205, slideFor(1000000));
        assertEquals(0, slideFor(10000000));
    }

    @Test
    public void aVoteAddsOneOncePerVisit() throws Exception {
        startApp(new Intent());
        MainActivity screen = voteScreen();
        Button vote = screen.findViewById(R.id.btn_vote);
        // The stored total starts at 250000, so one click shows 250001 and disables the button.
        vote.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(vote.isEnabled());
        assertEquals("250001", ((Button) screen.findViewById(R.id.btn_votecount)).getText().toString());
        // A new screen reads 250001 too, so the vote is stored and not only shown.
        assertEquals("250001", ((Button) voteScreen().findViewById(R.id.btn_votecount)).getText().toString());
    }

    @Test
    public void buttonsOpenThePagerAndTheGifts() throws Exception {
        startApp(new Intent());
        MainActivity screen = voteScreen();
        screen.findViewById(R.id.btn_start_now).performClick();
        assertEquals(SelfiePagerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.jeeto).performClick();
        assertEquals(GiftActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareDialogOpensTheComposerWithTheThirdSelfieOrCloses() throws Exception {
        startApp(new Intent());
        MainActivity screen = voteScreen();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("ShareDialog");
        // share_phone opens the composer with the config's third selfie image and removes the
        // dialog.
        dialog.getView().findViewById(R.id.share_phone).performClick();
        shadowOf(getMainLooper()).idle();
        Intent composer = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelfieImageGridActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals("https://images.example/selfie/3.jpg", composer.getStringExtra("bigImage"));
        assertNull(screen.getFragmentManager().findFragmentByTag("ShareDialog"));

        // A second screen shows the dialog again. Close removes it and starts nothing.
        MainActivity again = voteScreen();
        ((DialogFragment) again.getFragmentManager().findFragmentByTag("ShareDialog"))
                .getView().findViewById(R.id.close).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(again.getFragmentManager().findFragmentByTag("ShareDialog"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
