/*
 * Home screen showing four selfie images, a shared vote total and links to the selfie pager and
 * the gift screen. onCreate loads the images from the default JSON with Glide, reads the total
 * from a Firestore document, and then calculateMargin slides the count button to a position that
 * grows with the total. The vote button runs a Firestore transaction that adds one to the same
 * field. numberOfVotes is written by both the read and the transaction and then shown on
 * btn_votecount.
 */
package com.application.mj19.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.mj19.R;
import com.application.mj19.ui.fragments.ShareDialog;
import com.application.mj19.util.ApplicationData;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;

public class MainActivity extends Activity {
    private Button btn_votecount;
    private String numberOfVotes;
    private Button jeeto;

    private ImageView image1, image2, image3, image4;
    // votes per dp of indicator movement in each range
    private int marginUptoOneLac = 1666;
    /**
     * Each range uses its own divisor, so the indicator moves more slowly as the total grows.
     */
    private int marginUptoTwoLac = 10588;
    private int marginUptoThreeLac = 58064;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.header_main);

        btn_votecount = findViewById(R.id.btn_votecount);
        jeeto = findViewById(R.id.jeeto);

        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);
        image4 = findViewById(R.id.image4);


        addImage();
        getTotalNumberVotes();
        final Button btn_vote = findViewById(R.id.btn_vote);
        btn_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the write starts, so repeated taps cannot send several
                // increments; nothing in this class enables it again.
                btn_vote.setEnabled(false);
                addOneVote();
            }
        });

        final Button btn_start = findViewById(R.id.btn_start_now);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, SelfiePagerActivity.class);
                startActivity(intent);
            }
        });

        jeeto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(MainActivity.this, GiftActivity.class);
                startActivity(intent);

            }
        });

        new ShareDialog().show(getFragmentManager(), "ShareDialog");

    }

    /**
     * The default JSON selfie list must hold at least four entries, or get(3) throws; entries 0 to
     * 3 go to image1 to image4 in order.
     */
    private void addImage() {
        Glide.with(this).load(ApplicationData.getInstance().defaultJson.getSelfie().get(0).getBigImage()).into(image1);
        Glide.with(this).load(ApplicationData.getInstance().defaultJson.getSelfie().get(1).getBigImage()).into(image2);
        Glide.with(this).load(ApplicationData.getInstance().defaultJson.getSelfie().get(2).getBigImage()).into(image3);
        Glide.with(this).load(ApplicationData.getInstance().defaultJson.getSelfie().get(3).getBigImage()).into(image4);
    }

    /**
     * A single read, not a listener, so the count is not refreshed when others vote. Only success
     * is handled, and a missing document leaves the button unchanged.
     */
    private void getTotalNumberVotes() {
        DocumentReference docRef = FirebaseFirestore.getInstance().collection("Modi_Votes").document("ModiVotes");

        docRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot snapshot) {
                if (snapshot != null && snapshot.exists()) {
                    numberOfVotes = snapshot.getLong("Total") + "";
                    btn_votecount.setText(numberOfVotes);
                    calculateMargin(Long.valueOf(numberOfVotes));
                }
            }
        });
    }

    private void calculateMargin(long numberOfVotes) {
        // Below 100000 the margin is votes/1666, which tops out at 60 dp. Up to 999999 it is 60 +
        // (v-100000)/10588, for example 250000 → 60+14 = 74 dp. Up to 9999999 it is 205 +
        // (v-1000000)/58064. 10000000 or more gives 0.
        long totalmargin = numberOfVotes < 100000 ? numberOfVotes / marginUptoOneLac : (numberOfVotes >= 100000 && numberOfVotes < 1000000 ? 60 + (numberOfVotes - 100000) / marginUptoTwoLac : (numberOfVotes >= 1000000 && numberOfVotes < 10000000 ? (60 + 145) + (numberOfVotes - 1000000) / marginUptoThreeLac : 0));
        // The dp result becomes pixels for this screen, for example 74 dp at 320 dpi gives 148 px.
        final int finalTotalmargin = (int) convertDpToPixel(totalmargin, this);
        // Each frame sets the real left margin, so layout moves with the button. The margin always
        // grows from 0 to the target over the 500 ms run, whatever the button's previous position.
        Animation an = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn_votecount.getLayoutParams();
                layoutParams.leftMargin = (int) (finalTotalmargin * interpolatedTime);
                btn_votecount.setLayoutParams(layoutParams);
            }
        };
        an.setDuration(500);
        btn_votecount.startAnimation(an);
    }

    /**
     * Scales by densityDpi / 160, so at 480 dpi 10 dp becomes 30 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * The transaction reads Total and writes it back one higher, so concurrent votes from other
     * devices are not lost. Firestore may run apply more than once under contention; numberOfVotes
     * keeps the value from the last attempt, which is the one committed when the success listener
     * runs.
     */
    private void addOneVote() {
        final DocumentReference docRef = FirebaseFirestore.getInstance().collection("Modi_Votes").document("ModiVotes");
        FirebaseFirestore.getInstance().runTransaction(new Transaction.Function<Void>() {
            @Nullable
            @Override
            public Void apply(@NonNull Transaction transaction) throws FirebaseFirestoreException {
                long count = transaction.get(docRef).getLong("Total");
                transaction.update(docRef, "Total", ++count);
                // Set inside the transaction function and read later by the success listener.
                numberOfVotes = "" + count;
                return null;
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Only the text changes; the margin animation is not run again after a vote.
                btn_votecount.setText(numberOfVotes);
            }
        });
    }
}
