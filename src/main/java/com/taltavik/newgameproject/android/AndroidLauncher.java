package com.taltavik.newgameproject.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.AppCounters;
import app.LifecycleListener;
import app.ads.AdNetwork;
import app.core.GameApp;
import app.rating.RatingService;
import app.savedata.CloudSyncManager;
import app.savedata.GameSyncManager;
import app.savedata.GooglePlayManager;
import app.services.billing.Billing;
import app.support.AppVersion;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.HashMap;

/**
 * The game's activity: libGDX runs GameApp in it, with RatingService as the platform host.
 * GameApp's first frames call RatingService.runLauncherTask, which runs configureServices on a
 * thread before the game is created.
 */
public class AndroidLauncher extends AndroidApplication {

    public static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** Request code of the Google sign-in screen; GooglePlayManager.onActivityResult takes it. */
    public static final int RC_SIGN_IN = 9001;

    public RatingService rating;
    public GameApp game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        rating = new RatingService(this);
        game = new GameApp(rating);
        initialize(game, config);
        rating.setView(graphics.getView());

        // GameApp maps Back itself only with skipIntro and debugMode (TV mode); otherwise Back goes
        // to the game's back handling on the game thread. Either way it does not close the activity.
        input.setCatchKey(Input.Keys.BACK, true);
        input.addKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK
                        || (app.game.GameManager.skipIntro && app.game.core.GameManager.debugMode)) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    rating.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            game.gameScreen.onBackKey();
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * Sets up the platform services before the game is created: the activity, service settings and
     * launch counters in AppCounters, the trial, the ad and billing services, Google Play sign-in (which
     * registers for the lifecycle events) and cloud sync; then the Google sign-in screen is started,
     * and a sign-in loads the cloud save.
     */
    public void configureServices() {
        AppCounters.activity = this;
        // This build has no ad-network or analytics keys.
        AppCounters.config = new HashMap<String, String>();

        int launches = Integer.parseInt(AppVersion.loadString("launch_count", "0")) + 1;
        AppVersion.saveString("launch_count", "" + launches);
        long today = System.currentTimeMillis() / DAY_MS;
        long firstDay = Long.parseLong(AppVersion.loadString("first_launch_day", "" + today));
        AppVersion.saveString("first_launch_day", "" + firstDay);
        AppCounters.launchCount = launches;
        AppCounters.sessionNum = launches;
        AppCounters.dayNum = (int) (today - firstDay);
        // Starts the trial routine and loads its days.
        rating.releaseResources();

        AdNetwork.start(this);
        Billing.start(this);
        GooglePlayManager.init();
        GameSyncManager.reset();
        CloudSyncManager.init();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(GooglePlayManager.client.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : AppCounters.listeners) {
            listener.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (LifecycleListener listener : AppCounters.listeners) {
            listener.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        for (LifecycleListener listener : AppCounters.listeners) {
            listener.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (LifecycleListener listener : AppCounters.listeners) {
            listener.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (LifecycleListener listener : AppCounters.listeners) {
            listener.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifecycleListener listener : AppCounters.listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
