/*
 * Splash and first sign-up screen. onCreate starts the remote config fetch; fetchRemoteSuccess
 * then either shows the login layout when no user is signed in or moves on to the dates grid.
 * Sign-up creates a Firebase account from the typed name and sets its display name. It then moves
 * on, and records the new user against the UID carried in the launching dynamic link, if one
 * arrives.
 */
package com.application.mj19.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.application.mj19.R;
import com.application.mj19.util.DatabaseModi;
import com.application.mj19.util.DynamicLinkForShare;
import com.application.mj19.util.IDynamicLinkReceivedCallBack;
import com.application.mj19.util.RemoteConfig;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import org.jetbrains.annotations.NotNull;

import java.math.BigInteger;
import java.security.SecureRandom;

public class SplashActivity extends Activity implements View.OnClickListener {
    private Button btn_save_name;
    private EditText edt_name;
    private ProgressBar progressBar;
    private FirebaseAuth firebaseAuth;
    private LinearLayout loginLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loginLayout = findViewById(R.id.login_layout);

        btn_save_name = findViewById(R.id.btn_save_name);

        edt_name = findViewById(R.id.edtUserPassword);
        progressBar = findViewById(R.id.progress);

        RemoteConfig.getRemoteConfig(this);
        btn_save_name.setOnClickListener(this);
        firebaseAuth = FirebaseAuth.getInstance();
    }

    public void fetchRemoteSuccess() {
        if (firebaseAuth.getCurrentUser() == null) {
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            navigateToNextScreen();
        }
    }

    /**
     * Waits one second on the main thread, then starts DatesGridViewActivity and finishes this
     * activity so Back does not return to the splash.
     */
    public void navigateToNextScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, DatesGridViewActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            }

        }, 1000);
    }

    /**
     * For the name "Big Fan" typed at time 1700000000000, the account name is
     * 1700000000000_Big_Fan followed by the fixed domain. The timestamp keeps accounts distinct
     * for repeated names. Trimming happens before the space replacement so outer spaces do not
     * turn into underscores.
     */
    private void saveName() {
        btn_save_name.setEnabled(false);
        String email = System.currentTimeMillis() + "_" + (edt_name.getText().toString().trim().replace(" ", "_") + "@users.example");
        // 130 random bits written in base 32, about 26 characters; it is kept only in this local
        // variable.
        String password = new BigInteger(130, new SecureRandom()).toString(32);
        firebaseAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(
                new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On failure the button is enabled again and the progress bar hidden, so
                        // the user can try again.
                        if (task.isSuccessful()) {
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            // The profile update is not waited on, and it uses the untrimmed text,
                            // unlike the email and the database entry.
                            user.updateProfile(new UserProfileChangeRequest.Builder()
                                    .setDisplayName(edt_name.getText().toString())
                                    .build());
                            progressBar.setVisibility(View.GONE);
                            // Navigation fires after a one-second delay, so saveNameInDatabase
                            // still runs while this activity and its intent are alive.
                            navigateToNextScreen();
                            saveNameInDatabase();
                        } else {
                            btn_save_name.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(SplashActivity.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The progress bar appears here and saveName disables the button right away, so a pending
        // sign-up cannot be started twice.
        if (v.getId() == R.id.btn_save_name) {
            progressBar.setVisibility(View.VISIBLE);
            saveName();

        }
    }

    /**
     * Reads the deep link from the intent that launched this activity; only dareReceived acts,
     * passing the linked UID on, and the plain dynamic URL callback is ignored.
     */
    private void saveNameInDatabase() {
        DynamicLinkForShare.Companion.getDeepLinkingShareUrl(this, getIntent(), new IDynamicLinkReceivedCallBack() {
            @Override
            public void dareReceived(@NotNull String originalUID) {
                addNewUser(originalUID);
            }

            @Override
            public void dareDynamicLink(@NotNull String dynamicUrl) {

            }
        });
    }

    /**
     * Passes the referring UID and the trimmed typed name to getTotalAdded.
     */
    private void addNewUser(String originalUID) {
        new DatabaseModi().getTotalAdded(originalUID, edt_name.getText().toString().trim());
    }

}
