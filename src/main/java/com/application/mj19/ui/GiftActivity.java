/*
 * Shows the gift screen and lays out a list of names as floating labels. onCreate asks
 * DatabaseModi for the comma-separated name string of the signed-in user, passing this activity as
 * the IDatabaseCallback. getString then splits that string and appendSenderText places each name
 * as a TextView in ab_random, three per row. The gift image opens GiftFullActivity and the add
 * button opens SelfiePagerActivity.
 */
package com.application.mj19.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.mj19.R;
import com.application.mj19.util.DatabaseModi;
import com.application.mj19.util.IDatabaseCallback;
import com.application.mj19.util.ShowInterstitialAds;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Random;

public class GiftActivity extends Activity implements View.OnClickListener, IDatabaseCallback {
    RelativeLayout ab_random ;
    Button btn_add_new;
    int width;
    ImageView gift_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);

        ab_random = findViewById(R.id.ab_random);
        gift_image = findViewById(R.id.gift_image);
        btn_add_new = findViewById(R.id.btn_add_new);
        getScreenWidth();


        // The result comes back through getString below, which builds the labels.
        new DatabaseModi().getNameString(FirebaseAuth.getInstance().getCurrentUser().getUid(),this);
        gift_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GiftActivity.this,GiftFullActivity.class);
                startActivity(intent);
            }
        });
        btn_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GiftActivity.this,SelfiePagerActivity.class);
                startActivity(intent);
            }
        });
        new ShowInterstitialAds(this);
    }

    @Override
    public void onClick(View view) {

    }



    /**
     * Slot i maps to row i/3 and column i%3, so i = 4 gives row 1, column 1: a left margin of 350
     * plus 0 to 49 random pixels and a top margin of 120. The margins are pixel offsets inside
     * ab_random, and the random part makes labels in one column stagger.
     */
    private void appendSenderText(String text,int i) {
        int row = i/3;
        int column = i%3;
        TextView textView = new TextView(this);
        textView.setBackgroundColor(getResources().getColor(R.color.txt_name_bg));
        textView.setText(text);
        textView.setMaxLines(1);
        textView.setPadding(10,10,10,10);
        textView.setTextColor(getResources().getColor(R.color.txt_name));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(column*350+getRandomNumber(50),row*120,0,0);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);

        ab_random.addView(textView);
    }
    /**
     * Returns a value from 0 to max - 1; max must be positive or nextInt throws.
     */
    private int getRandomNumber(int max){

        return new Random().nextInt(max);
    }

    /**
     * Stores the display width in pixels in the width field.
     */
    private void getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;

    }

    /**
     * A null string shows a single prompt in slot 0. Otherwise each comma-separated part gets its
     * own slot in order, duplicates included, and an empty string still yields one empty label.
     */
    @Override
    public void getString(String string) {
        if(string != null) {
            String[] parts = string.split(",");
            for (int i = 0; i < parts.length; i++) {
                appendSenderText(parts[i] ,i);
            }
        }else {
            appendSenderText("Click on share button and start adding", 0);
        }
    }
}
