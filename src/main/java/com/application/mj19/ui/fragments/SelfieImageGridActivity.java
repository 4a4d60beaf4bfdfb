/*
 * Puts a photo picked from the gallery over a full-screen image and shares a screenshot of the
 * result. onCreate loads the "bigImage" extra into fullImage and opens the picker at once if
 * storage access is held; otherwise the permission callback opens it. The picked bitmap goes into
 * the CollageView, which MultiTouchListener lets the user move, and choosing it hides the hint and
 * enables sharing. Sharing hides the buttons, waits for a dynamic link, then captures the screen,
 * shares it with the link in the text, shows the buttons again and appends the date to
 * SharedPrefNew.
 */
package com.application.mj19.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.mj19.R;
import com.application.mj19.movingImage.CollageView;
import com.application.mj19.movingImage.MultiTouchListener;
import com.application.mj19.util.DynamicLinkForShare;
import com.application.mj19.util.IDynamicLinkReceivedCallBack;
import com.application.mj19.util.ShareValues;
import com.application.mj19.util.SharedPrefNew;
import com.application.mj19.util.ShowInterstitialAds;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public class SelfieImageGridActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_selfie_activity);
        String imgUrl = getIntent().getStringExtra("bigImage");
        // Without this extra, date stays "", so a later share appends an empty entry to the stored
        // list.
        if (getIntent().hasExtra("date")) {
            date = getIntent().getStringExtra("date");
        }
        img_main = findViewById(R.id.img_main);
        tv_click_to_add = findViewById(R.id.tv_click_to_add);
        close = findViewById(R.id.close);
        tv_click_to_add.setOnClickListener(v -> openGallery());
        close.setOnClickListener(v -> finish());
        // A false result means permissions were just requested, and onRequestPermissionsResult
        // opens the picker if they are granted.
        if (isGrantExternalRW(this)) {
            openGallery();
        }
        img_main.setOnTouchListener(new MultiTouchListener());
        fullImage = findViewById(R.id.fullImage);
        Glide.with(this).load(imgUrl).into(fullImage);
        findViewById(R.id.share).setOnClickListener(v -> {
            // The close and share buttons are hidden so they are left out of the screenshot; they
            // come back only in the link callback.
            close.setVisibility(View.INVISIBLE);
            findViewById(R.id.share).setVisibility(View.INVISIBLE);
            shareScreenShot();
        });
    }

    CollageView img_main;
    ImageView fullImage;
    TextView tv_click_to_add;
    Button close;
    String date = "";

    private void openGallery() {
        Intent photoPickerIntent = new Intent(
                Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // Request code 1 is never checked in onActivityResult, which acts on resultCode alone.
        startActivityForResult(photoPickerIntent, 1);
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // A cancelled pick leaves the view unchanged, so the hint stays visible and the user can
        // tap it to try again.
        if (resultCode == RESULT_OK) {
            try {
                final Uri imageUri = imageReturnedIntent.getData();
                InputStream imageStream = getContentResolver().openInputStream(imageUri);
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                img_main.setImageBitmap(selectedImage);
                tv_click_to_add.setVisibility(View.GONE);
                findViewById(R.id.share).setEnabled(true);
                // The constructor starts loading an interstitial ad and shows it as soon as it has
                // loaded.
                new ShowInterstitialAds(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Share text template whose single %s is filled with the dynamic link in shareScreenShot.
     */
    String sharelink = "....... MODI JEETAO 2019 ........\n" +
            "       \uD83D\uDE0D\uD83D\uDE0D\uD83D\uDE0D\uD83D\uDE0D\uD83D\uDE0D\uD83D\uDE0D\uD83D\uDE0D\uD83D\uDE0D\n" +
            "            \n" +
            "            \n" +
            "            Make selfie on modi\n" +
            "            \uD83D\uDC47\n" +
            "            %s\n" +
            "\n" +
            "Download application and get GIFTS";

    private void shareScreenShot() {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);

        DynamicLinkForShare
                .Companion
                .getLinkForDare(this, FirebaseAuth.getInstance().getCurrentUser().getUid(), new IDynamicLinkReceivedCallBack() {
                    @Override
                    public void dareDynamicLink(@NotNull String link) {
                        new ShareValues().shareDare(getScreenShot(rootView), SelfieImageGridActivity.this, String.format(sharelink, link));
                        close.setVisibility(View.VISIBLE);
                        findViewById(R.id.share).setVisibility(View.VISIBLE);
                        new SharedPrefNew().saveData(SelfieImageGridActivity.this, date);
                    }

                    @Override
                    public void dareReceived(@NotNull String link) {

                    }
                });
    }

    /**
     * Turns on the root view's drawing cache just for the capture, builds the bitmap from it and
     * turns it off again.
     */
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Only the write permission is checked, but both read and write are requested with code 1,
     * which is the case handled below. The context must be an Activity for the cast to work. Below
     * API 23 this always returns true.
     */
    public static boolean isGrantExternalRW(Context context) {

        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ((Activity) context).requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            return false;
        }

        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    Toast.makeText(this, "Permission denied to access your location.", Toast.LENGTH_SHORT).show();

                }
                break;
            }
        }
    }
}
