/*
 * Static holder that the game fills through the two setters before any SDK call, and that
 * getGameActivity and sendMessageToGame then read for every adv module.
 */
package cn.norrovia.base;

import android.app.Activity;

import com.eclipsesource.json.JsonObject;

/**
 * Holds what the game hands the SDK: its activity and the one listener that gets every message
 * the SDK sends the game.
 */
public class NorroViaManager {

    public interface GameMessageListener {
        void onMessage(String name, JsonObject data);
    }

    private static Activity gameActivity;
    private static GameMessageListener gameMessageListener;

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }

    public static void setGameMessageListener(GameMessageListener listener) {
        gameMessageListener = listener;
    }

    /**
     * Calls the listener on the caller's thread; with no listener set yet this throws
     * NullPointerException, so setGameMessageListener must come first.
     */
    public static void sendMessageToGame(String name, JsonObject data) {
        gameMessageListener.onMessage(name, data);
    }
}
