package com.application.mj19;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.application.mj19.model.DefaultJson;
import com.application.mj19.ui.DatesGridViewActivity;
import com.application.mj19.ui.SplashActivity;
import com.application.mj19.util.ApplicationData;
import com.application.mj19.util.DatabaseModi;
import com.application.mj19.util.DynamicLinkForShare;
import com.application.mj19.util.IDynamicLinkReceivedCallBack;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: the start and the sign-up with a name. */
public class StartTest extends AppTest {

    @Test
    public void startLoadsTheConfigAndShowsTheNameFormToANewUser() throws Exception {
        SplashActivity splash = startApp(new Intent());
        DefaultJson config = ApplicationData.getInstant().getDefaultJson();
        assertEquals(5, config.getSelfie().size());
        assertEquals("12-Mar", config.getSelfieDates().get(3).getDate());
        assertTrue(splash.findViewById(R.id.login_layout).isShown());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSignedInUserGoesOnToTheGridAfterOneSecond() throws Exception {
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
        signUp(" c ", new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(" c ", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals("a,b,c", namesOf("inviter"));
    }

    @Test
    public void signingUpWithoutALinkRecordsNoInviter() throws Exception {
        signUp("Ravi", new Intent());
        shadowOf(getMainLooper()).idle();
        assertNull(namesOf(FirebaseAuth.getInstance().getCurrentUser().getUid()));
    }

    static String shortLinkFor(String uid) throws InterruptedException {
        AtomicReference<String> link = new AtomicReference<>();
        DynamicLinkForShare.Companion.getLinkForDare(RuntimeEnvironment.getApplication(), uid,
                new IDynamicLinkReceivedCallBack() {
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
        new DatabaseModi().getNameString(uid, string -> names.set(new String[]{string}));
        waitFor(() -> names.get() != null);
        return names.get()[0];
    }
}
