/*
 * Drives SelfieImageGridActivity, the composer that takes a big image URL and a date as extras,
 * through storage permission, photo picking, dragging and pinching the picked photo, and sharing.
 * The last test covers the text share helper. The helpers fake the outside world: a permission
 * grant, a gallery result backed by a registered PNG stream, and hand-built multi-pointer motion
 * events. The share test runs end to end through sign-up, the share chooser and a second sign-up
 * through the shared link, and checks that the sharer's name record gains the new name.
 */
package com.application.mj19;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.application.mj19.ui.fragments.SelfieImageGridActivity;
import com.application.mj19.util.DynamicLinkForShare;
import com.application.mj19.util.SharedPrefNew;
import com.google.firebase.auth.FirebaseAuth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4: composing and sharing a selfie; job 11: the text share. */
public class ComposeTest extends AppTest {
    /**
     * Order matters, because the permission request is compared element by element against this
     * array.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static SelfieImageGridActivity composer(boolean granted) {
        // Granted before the activity is built, so its creation already sees the permissions.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // These are the same two extras the dates grid passes when a cell is tapped.
        Intent intent = new Intent().putExtra("bigImage", "https://images.example/dates/2-mar.jpg")
                .putExtra("date", "2-Mar");
        return Robolectric.buildActivity(SelfieImageGridActivity.class, intent).setup().get();
    }

    private static void pickPhoto(Activity screen, int result) {
        // Pops the pick request the composer started for a result. If no request was started, this
        // fails on the null.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real encoded 8 by 8 PNG, so decoding the picked URI yields a bitmap.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/1");
        // Registered on the screen's content resolver, so reading the returned URI gives these
        // bytes.
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(pick, result, new Intent().setData(photo));
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per pointer, and pointer ids are given in that
        // order starting at 0.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Meta and button state are 0, x and y precision are 1, and device, edge flags, source and
        // flags are 0. Down time and event time are both now.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPickedPhotoCanBeDraggedAndPinched() throws Exception {
        SelfieImageGridActivity screen = composer(true);
        assertFalse(screen.findViewById(R.id.share).isEnabled());
        pickPhoto(screen, Activity.RESULT_OK);
        ImageView photo = screen.findViewById(R.id.img_main);
        assertNotNull(photo.getDrawable());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_click_to_add).getVisibility());
        assertTrue(screen.findViewById(R.id.share).isEnabled());

        // One finger moving from (10, 10) to (60, 30) at scale 1 moves the photo by 50 and 20.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 30));
        assertEquals(50f, photo.getTranslationX(), 0.01);
        assertEquals(20f, photo.getTranslationY(), 0.01);
        // Pointer index 1 goes down at (100, 0) while pointer 0 is at the origin, so the start
        // spacing is 100. Moving it to (200, 0) doubles the spacing, and so the scale.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 0, 100, 0));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 200, 0));
        assertEquals(2f, photo.getScaleX(), 0.01);
        assertEquals(2f, photo.getScaleY(), 0.01);
    }

    @Test
    public void aCancelledPickChangesNothingAndCloseFinishes() {
        SelfieImageGridActivity screen = composer(true);
        pickPhoto(screen, Activity.RESULT_CANCELED);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_click_to_add).getVisibility());
        assertFalse(screen.findViewById(R.id.share).isEnabled());
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutStoragePermissionItAsksAndARefusalShowsAToast() {
        SelfieImageGridActivity screen = composer(false);
        assertArrayEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // Drops any start queued before the answer, so the null check below sees only what the
        // refusal started.
        shadowOf(screen).getNextStartedActivityForResult();
        // With request code 1, a refusal of both permissions must show a toast and start no
        // picker. A later grant must then start the pick.
        screen.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to access your location.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        screen.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        pickPhoto(screen, Activity.RESULT_OK);
    }

    @Test
    public void shareSendsTheScreenshotWithALinkCarryingTheUid() throws Exception {
        // Signing up first gives a current user whose uid the share link must carry.
        signUp("Asha", new Intent());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Both packages answer image sends. The first registered becomes the chooser's main
        // target, and the second gets a text-only intent among the initial intents.
        for (String app : new String[]{"com.example.chat", "com.facebook.katana"}) {
            ResolveInfo target = new ResolveInfo();
            target.activityInfo = new ActivityInfo();
            target.activityInfo.packageName = app;
            target.activityInfo.name = app + ".Share";
            shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        }
        SelfieImageGridActivity screen = composer(true);
        // With the grant in place, the composer opens the picker on start. Popping it here makes
        // the next start seen the chooser.
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivity().getAction());
        View share = screen.findViewById(R.id.share);
        share.performClick();
        // The share button hides at once on the click. It must be back, along with close, once the
        // chooser is out.
        assertEquals(View.INVISIBLE, share.getVisibility());
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent image = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.chat", image.getPackage());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out through the app's FileProvider authority, backed by share_image.png
        // written to the external pictures directory.
        assertEquals("com.application.mj19.fileprovider", stream.getAuthority());
        assertTrue(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image.png").length() > 0);
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Intent facebook = (Intent) others[0];
        assertEquals("text/plain", facebook.getType());
        assertEquals("com.facebook.katana", facebook.getPackage());

        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.close).getVisibility());
        // Sharing records the composer's date in preferences, and each entry is followed by a
        // comma.
        assertEquals("2-Mar,", new SharedPrefNew().getData(screen));

        // A friend opens the shared link on another phone and signs up: the sharer gets the name.
        String text = image.getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.indexOf("https://")).split("\n")[0];
        // Dropping the auth instance leaves no signed-in user, as on another phone.
        clear(FirebaseAuth.class, "instance");
        signUp("Ravi", new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // The sharer had no names before, so the stored string is just the new name.
        assertEquals("Ravi", StartTest.namesOf(uid));
    }

    @Test
    public void textShareStartsAChooserAndSwallowsFailures() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Companion is how Java reaches the helper's static-style members. The chooser wraps a
        // send intent that carries the link as text.
        DynamicLinkForShare.Companion.shareDareLink("https://sharelinks.example/abc", screen);
        Intent sent = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://sharelinks.example/abc", sent.getStringExtra(Intent.EXTRA_TEXT));
        // This context's startActivity throws, so the test passes only if the helper catches the
        // failure.
        DynamicLinkForShare.Companion.shareDareLink("x", new ContextWrapper(screen) {
            @Override
            public void startActivity(Intent intent) {
                throw new IllegalStateException("no app");
            }
        });
    }
}
