/*
 * Shared setup for the Robolectric tests, plus helpers that run init, read fields out of stored
 * events and wait for messages sent to Unity.
 */
package com.zenvetix.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.zenvetix.core.library.LibraryApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts a fresh game activity for each test and hands it to the library, as Unity does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CoreTestBase {

    protected static final String GAME = "Game";

    protected ActivityController<Activity> game;

    @Before
    public void startGame() throws InterruptedException {
        game = Robolectric.buildActivity(Activity.class).setup();
        UnityPlayer.currentActivity = game.get();
        // A new context each test also makes EventsData open a new helper, since getDatabase
        // compares contexts by reference.
        LibraryApplication.getInstance().setContext(game.get());
        // Loops until awaitMessage with a wait of 0 returns null, so sessionFinishedMessage sees
        // only this test's messages.
        while (UnityPlayer.awaitMessage("CoreInteractor", 0) != null) {
            // drops what an earlier test left unread
        }
    }

    /**
     * Inits as the game does and returns what Unity heard.
     */
    protected static String[] init(boolean autoSessions, boolean globalAnalytics) throws InterruptedException {
        // The 42 and 5.1.2 passed here come back in core data under app and cnv, as CoreDataTest
        // checks.
        CoreInteractor.initSDK(GAME, (short) 42, autoSessions, "5.1.2", "1.0.0", "Mali-G78", globalAnalytics);
        // Waits up to 10 seconds for what init sends to the Game object.
        return UnityPlayer.awaitMessage(GAME, 10_000);
    }

    protected static int order(String event) throws Exception {
        // ord sits at the top of a stored event, the name evn inside event_json.
        return new JSONObject(event).getInt("ord");
    }

    protected static String name(String event) throws Exception {
        return eventJson(event).getString("evn");
    }

    protected static JSONObject eventJson(String event) throws Exception {
        return new JSONObject(event).getJSONObject("event_json");
    }

    /**
     * The only queued event, which the test has just saved; the queue is emptied for the next one.
     */
    protected static String onlyEvent() {
        String[] events = CoreInteractor.getNextEvents(10);
        assertEquals(1, events.length);
        // Emptying the queue lets the next call again expect exactly one event.
        CoreInteractor.deleteAllEvents();
        return events[0];
    }

    protected static String[] sessionFinishedMessage() throws InterruptedException {
        return UnityPlayer.awaitMessage("CoreInteractor", 2_000);
    }
}
