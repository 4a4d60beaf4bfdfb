/*
 * Covers the splash screen: loading the remote config, showing the name form to a new user,
 * skipping it for a signed-in one, sign-up with and without a share link, and two failures. One
 * helper makes a real short link for a uid through the share helper. Another reads back the names
 * stored for a uid. Other test classes reuse both helpers.
 */
package com.application.mj19;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.application.mj19.model.DefaultJson;
import com.application.mj19.ui.DatesGridViewActivity;
import com.application.mj19.ui.SplashActivity;
import com.application.mj19.util.ApplicationData;
import com.application.mj19.util.DatabaseModi;
import com.application.mj19.util.DynamicLinkForShare;
import com.application.mj19.util.IDynamicLinkReceivedCallBack;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the start and the sign-up with a name, and each one failing. */
public class StartTest extends AppTest {

    @Test
    public void startLoadsTheConfigAndShowsTheNameFormToANewUser() throws Exception {
        SplashActivity splash = startApp(new Intent());
        DefaultJson config = ApplicationData.getInstance().getDefaultJson();
        // The config holds five selfies and a dates list whose entry 3 is 12-Mar, the same values
        // the grid and pager tests rely on.
        assertEquals(5, config.getSelfie().size());
        assertEquals("12-Mar", config.getSelfieDates().get(3).getDate());
        assertTrue(splash.findViewById(R.id.login_layout).isShown());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSignedInUserGoesOnToTheGridAfterOneSecond() throws Exception {
        // The auth instance survives this sign-up within the test. The second start therefore
        // finds a signed-in user, goes straight to the grid and finishes the splash.
        signUp("Asha", new Intent());
        SplashActivity again = startApp(new Intent());
        assertFalse(again.findViewById(R.id.login_layout).isShown());
        follow(again, DatesGridViewActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void signingUpWithAShareLinkAddsTheNameToTheInviter() throws Exception {
        new DatabaseModi().addNewName("inviter", "a,b");
        String link = shortLinkFor("inviter");
        // The display name keeps its spaces. The name added to the inviter is trimmed and joined
        // with a comma, so a,b plus c gives a,b,c.
        signUp(" c ", new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(" c ", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals("a,b,c", namesOf("inviter"));
    }

    @Test
    public void signingUpWithoutALinkRecordsNoInviter() throws Exception {
        signUp("Ravi", new Intent());
        shadowOf(getMainLooper()).idle();
        // With no link there is no inviter, so no name string exists for the new uid.
        assertNull(namesOf(FirebaseAuth.getInstance().getCurrentUser().getUid()));
    }

    @Test
    public void aFailedConfigFetchClosesTheSplashWithAMessage() throws Exception {
        // Points the remote config instance at a source the fetch fails on. The splash must then
        // finish and show a toast.
        Field server = FirebaseRemoteConfig.class.getDeclaredField("server");
        server.setAccessible(true);
        server.set(FirebaseRemoteConfig.getInstance(), "/offline.json");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        waitFor(splash::isFinishing);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSignUpLetsTheUserTryAgain() throws Exception {
        SplashActivity splash = startApp(new Intent());
        ((EditText) splash.findViewById(R.id.edtUserPassword)).setText("राहुल");
        splash.findViewById(R.id.btn_save_name).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.findViewById(R.id.btn_save_name).isEnabled());
        assertEquals(View.GONE, splash.findViewById(R.id.progress).getVisibility());
        assertEquals("The email address is badly formatted.", ShadowToast.getTextOfLatestToast());
    }

    static String shortLinkFor(String uid) throws InterruptedException {
        AtomicReference<String> link = new AtomicReference<>();
        DynamicLinkForShare.Companion.getLinkForDare(RuntimeEnvironment.getApplication(), uid,
                new IDynamicLinkReceivedCallBack() {
                    // Only the short-link callback is waited on.
                    public void dareReceived(String linkUrl) {
                    }

                    public void dareDynamicLink(String linkUrl) {
                        link.set(linkUrl);
                    }
                });
        waitFor(() -> link.get() != null);
        return link.get();
    }

    static String namesOf(String uid) throws InterruptedException {
        AtomicReference<String[]> names = new AtomicReference<>();
        // Wrapped in an array so that a null name string still counts as an answer.
        new DatabaseModi().getNameString(uid, string -> names.set(new String[]{string}));
        waitFor(() -> names.get() != null);
        return names.get()[0];
    }
}
