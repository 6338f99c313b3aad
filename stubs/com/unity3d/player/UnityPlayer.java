// Stand-in for Unity's player (com.unity3d.player.UnityPlayer), which the Unity game brings at run
// time; Unity itself is not rebuilt. It holds the game's activity and prints each message that
// the library sends to Unity, keeping it so that the example host and the tests can wait for it.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /**
     * Stays null until a test or the example host assigns it; Unity's player sets it itself when
     * the game starts.
     */
    public static Activity currentActivity;

    private static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + methodName + ": " + message);
        synchronized (messages) {
            messages.add(new String[] {gameObject, methodName, message});
            messages.notifyAll();
        }
    }

    /**
     * Takes the first message sent to gameObject and not yet taken, waiting up to timeoutMillis for
     * it; null when none came.
     */
    public static String[] awaitMessage(String gameObject, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        synchronized (messages) {
            while (true) {
                for (String[] sent : messages) {
                    if (sent[0].equals(gameObject)) {
                        messages.remove(sent);
                        return sent;
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                messages.wait(left);
            }
        }
    }
}
