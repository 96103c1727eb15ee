package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Net.HttpRequest;

import app.game.core.ChoiceDialog;

import java.util.Vector;

/**
 * Provides a collection of helper methods used by several game systems.
 */
public class PlatformService {

    /**
     * Both checks always return true.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean isReady() {
        return true;
    }

    public static boolean requesting;

    /**
     * Returns last received server response.
     *
     * @return last response string
     */
    public static String getLastResponse() {
        return lastResponse;
    }

    /**
     * Generates a random float up to the specified max.
     *
     * @param max upper bound
     * @return random float value
     */
    public static float randomFloat(int max) {
        // Result is in [0, max), for example max 10 gives 0 up to just under 10.
        double r = GameApp.instance.random.nextDouble();
        return (float) (max * r);
    }

    /**
     * Generates a random float in the given range.
     *
     * @param min minimum value
     * @param max maximum value
     * @return random float value
     */
    public static float randomRange(float min, float max) {
        double r = GameApp.instance.random.nextDouble();
        // Result is in [min, max) for min <= max.
        return (float) (min + (max - min) * r);
    }

    /**
     * Generates a random integer up to the specified max.
     *
     * @param max upper bound
     * @return random int value
     */
    public static int randomInt(int max) {
        // Result is in [0, max). Random.nextInt throws IllegalArgumentException when max <= 0.
        return GameApp.instance.random.nextInt(max);
    }

    /**
     * Generates a random integer in a range.
     *
     * @param min minimum value
     * @param max maximum value
     * @return random int value
     */
    public static int randomIntRange(int min, int max) {
        // Result is in [min, max): (5, 10) yields 5 to 9.
        return min + GameApp.instance.random.nextInt(max - min);
    }

    /**
     * Concatenates three random integers below the given bound.
     *
     * @param max upper bound of each number
     * @return random numeric string
     */
    public static String randomDigits(int max) {
        // Three numbers are joined, so the length varies. With max 100, the parts 7, 42 and 3 give
        // "7423".
        String data = "";
        for (int i = 0; i < 3; i++) {
            data += "" + randomInt(max);
        }
        return data;
    }

    /**
     * Sleeps the current thread for the given milliseconds.
     *
     * @param time sleep duration in milliseconds
     */
    public static void sleepThread(int time) {
        try {
            // An interrupt is logged and swallowed, so the sleep may end early without the caller
            // knowing.
            Thread.sleep(time);
        } catch (Exception e) {
            Log.logException("platformservice->sleepthread", e);
        }
    }


    /**
     * Requests a shutdown of the engine.
     */
    public static void stopGame() {
        GameApp.instance.stop();
    }

    /**
     * Returns the current device model.
     *
     * @return device model name
     */
    public static String getDeviceName() {
        return GameApp.instance.platform.getDeviceModel();
    }


    /**
     * Indicates whether the current platform is Android.
     *
     * @return true if running on android
     */
    public static boolean isAndroid() {
        if (Gdx.app.getType() == ApplicationType.Android) {
            return true;
        }
        return false;
    }

    /**
     * Calls {@link GameApp#shouldShowRateMe()} on the game instance.
     */
    public static void checkRateMe() {
        GameApp.instance.shouldShowRateMe();
    }

    /**
     * Calls {@link GameApp#startLoop()} on the game instance.
     */
    public static void startLoop() {
        GameApp.instance.startLoop();
    }

    /**
     * Clears the loopRunning flag of the game instance.
     */
    public static void stopLoop() {
        GameApp.instance.loopRunning = false;
    }

    /**
     * Stores a server response for later retrieval.
     *
     * @param response the server response
     * @return same response for chaining
     */
    public static String setLastResponse(String response) {
        lastResponse = response;
        return response;
    }

    /**
     * Returns the current system time in milliseconds.
     *
     * @return time in ms
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Releases the gesture tracker of the game instance.
     */
    public static void releaseGestureTracker() {
        GameApp game = GameApp.instance;
        GestureTracker tracker = game.gestureTracker;
        // Does nothing when no tracker exists. Otherwise its points are cleared before the
        // reference is dropped.
        if (tracker != null) {
            tracker.startIndex = null;
            tracker.lastIndex = null;
            game.gestureTracker = null;
        }
    }



    public static boolean requestDone;
    public static String lastResponse;

    /**
     * Creates the gesture tracker used for input timing.
     */
    public static void createGestureTracker() {
        GameApp.instance.gestureTracker = new GestureTracker();
    }



    /**
     * Vibrates the device for the given duration.
     *
     * @param ms vibration length in milliseconds
     */
    public static void vibrate(int ms) {
        try {
            Gdx.input.vibrate(ms);
        } catch (Exception e) {
            Log.log("exception PlatformSErvice.vibrate:" + e);
        }
    }



    public static boolean connecting;

    /**
     * Shared between the reporter thread and callers of reportError. Vector synchronizes each
     * single call.
     */
    public static Vector errors = new Vector();

    static {
        // Runs on the first use of this class and starts the reporter thread once per class load.
        try {
            new ErrorReporter().start();
        } catch (Exception e) {
            Log.logException("ReportErrorStart", e);
        }
    }

    /**
     * Sends a message to the given URL; waits for the result when no callback is given.
     *
     * @param url      target URL
     * @param postData content to send or null for GET
     * @param callback callback for async completion, or null to block
     * @return response text
     */
    public static synchronized String requestServer(String url, String postData, StringCallback callback) {
        // Requests are serialized: one thread at a time gets past this check, and it polls every
        // 200 ms until no other request is marked in flight.
        while (connecting || requesting) {
            sleepThread(200);
        }

        connecting = true;
        Log.logAt("Connecting server: " + url, Log.INFO);

        // A null postData means GET. That path clears connecting itself before returning.
        if (postData == null) {
            Log.log("doing get............");
            String response = getFromServer(url, callback);
            connecting = false;
            Log.logAt("Server response: " + response, Log.INFO);
            return response;
        }

        try {
            // Reset before sending so the wait below ends only when this request's handler sets
            // requestDone.
            requestDone = false;
            lastResponse = null;
            HttpRequest request = new HttpRequest("POST");
            request.setUrl(url);
            request.setContent(postData);
            Gdx.net.sendHttpRequest(request, new PostResponseHandler(callback));

            // With a callback this returns right after sending. The return value is whatever
            // lastResponse holds at that moment.
            if (callback == null) {
                while (!requestDone) {
                    sleepThread(200);
                }
            }

        } catch (Exception e) {
            Log.logException("PlatformService->GetStringFromServerPost", e);
            reportError("PlatformService->GetStringFromServerPost", e);
            // requestDone is set as the handlers would set it, so the state reads as finished after a
            // send failure.
            requestDone = true;
        }

        connecting = false;
        Log.logAt("Server response: " + lastResponse, Log.INFO);
        return lastResponse;
    }

    /**
     * Updates the requestDone flag value.
     *
     * @param requestDone new requestDone state
     * @return stored requestDone flag
     */
    public static boolean setRequestDone(boolean requestDone) {
        PlatformService.requestDone = requestDone;
        return requestDone;
    }

    /**
     * Executes a GET request; blocks until completion when no callback is given.
     *
     * @param url target url
     * @param callback callback for async completion, or null to block
     * @return response body
     */
    public static String getFromServer(String url, StringCallback callback) {
        try {
            // Reset before sending so the wait below ends only when this request's handler sets
            // requestDone.
            requestDone = false;
            lastResponse = null;
            HttpRequest request = new HttpRequest("GET");
            request.setUrl(url);
            Gdx.net.sendHttpRequest(request, new GetResponseHandler(callback));

            if (callback == null) {
                while (!requestDone) {
                    //wait for callback to be completed
                    sleepThread(200);
                }
            }
        } catch (Exception e) {
            Log.logException("PlatformService->GetStringFromServer", e);
            reportError("PlatformService->GetStringFromServer", e);
            requestDone = true;
        }

        Log.logAt("Server response: " + lastResponse, Log.INFO);
        return lastResponse;

    }

    /////////////////Error Reporting///////////////////
    public static void reportError(String msg, Throwable e) {

        // Duplicates are judged by ErrorReport.equals. A matching queued report makes this call a
        // no-op.
        ErrorReport report = new ErrorReport(msg, e);

        try {
            for (int i = 0; i < errors.size(); i++) {
                if (report.equals(errors.get(i))) {
                    return;
                }
            }
        } catch (Exception e2) {
            Log.logException("PlatformService->reportError", e2);
        }

        // limit the number of queued reports
        if (errors.size() > 10) {
            return;
        }

        errors.add(report);
    }


    public static KeyValueStore<Integer, String> namesById;

    /**
     * Hashes a name and stores it to be resolved later.
     *
     * @param name the name to hash and store
     * @return hash value of the name
     */
    public static int idOf(String name) {
        // Seed 17, then hash*31 plus each one-character string's hashCode, which is that
        // character's value. For "a": 17*31+97 = 624. Overflow wraps.
        int hash = 17;
        for (int i = 0; i < name.length(); i++) {
            String s = name.substring(i, i + 1);
            hash = hash * 31 + s.hashCode();
        }
        // Negative results are negated so the key is usually non-negative.
        if (hash < 0) {
            hash = -hash;
        }
        if (namesById == null) {
            namesById = new KeyValueStore<Integer, String>();
        }
        // Names with equal hashes overwrite each other, so the last name stored for a hash
        // wins.
        namesById.put(hash, name);
        return hash;
    }

    /**
     * Displays a simple alert dialog.
     *
     * @param title dialog title
     * @param text  message body
     */
    public static void showAlert(String title, String text) {
        showDialog(445, title, text, new String[]{"Ok"});
    }

    /**
     * Creates a {@link ChoiceDialog} with the provided parameters.
     *
     * @param code    dialog id
     * @param title   dialog title
     * @param text    body text
     * @param buttons button captions
     */
    public static void showDialog(int code, String title, String text, String[] buttons) {
        ChoiceDialog dialog = new ChoiceDialog(code, title, text, buttons, null, null);
        dialog.show();
    }

    public static void showListDialog(int code, String title, String text, org.json.JSONArray listData, String[] buttons) {
        ChoiceDialog dialog = new ChoiceDialog(code, title, text, listData, buttons);
        dialog.show();
    }

    /**
     * Generates a key by hashing the base key with random digits.
     *
     * @param key the base key
     * @return unique key string
     */
    public static String makeKey(String key) {
        // The random suffix makes repeated calls with the same key give different results. Each
        // result is stored with its text.
        return "" + idOf(key + randomDigits(100));
    }


}
