package app.rating;

import app.core.ValueListener;
import app.trial.TrialManager;

public class RatingService implements app.core.PlatformHost, android.view.View.OnClickListener {
    /**
     * Static, so every instance shares the context from the most recent constructor call.
     */
    public static android.content.Context context;
    public android.view.View view;
    public static app.rating.RateDialog dialog;
    public android.widget.Button[] buttons;
    /**
     * -1 means no button has been chosen. onClick sets it to the position of the clicked button in
     * buttons.
     */
    public static int selectedIndex = -1;
    public app.core.ValueListener listener;
    public String inputText = "";

    /**
     * Constructs the service storing the provided activity context.
     *
     * @param c the activity context
     */
    public RatingService(android.content.Context c) {
        context = c;
    }

    /**
     * Retrieves the current rendering view.
     *
     * @param rating the service instance
     * @return the active view
     */
    public static android.view.View getView(RatingService rating) {
        return rating.view;
    }

    /**
     * Launches a background thread running the launcher task.
     */
    @Override
    public void runLauncherTask() {
        // Configuration runs off the calling thread, so the caller returns before
        // configureServices finishes.
        new Thread(new LauncherTask(this)).start();
    }

    /**
     * Opens the appropriate store depending on context.
     */
    @Override
    public void openStore() {
        // The store URI scheme depends on the gameRunning flag. Both branches catch
        // ActivityNotFoundException.
        if (app.game.GameManager.gameRunning) {
            try {
                context.startActivity(new android.content.Intent(
                        android.content.Intent.ACTION_VIEW,
                        android.net.Uri.parse("amzn://apps/android?p=" + context.getApplicationContext().getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        } else {
            try {
                context.startActivity(new android.content.Intent(
                        android.content.Intent.ACTION_VIEW,
                        android.net.Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        }
    }

    /**
     * Returns the current version code of the package.
     *
     * @return package version code
     */
    @Override
    public String getVersionCode() {
        String version;
        // Stays -1 if the package lookup throws, so the result is "-1" rather than an exception.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        version = "" + verCode;
        return version;
    }

    /**
     * Gets the application's name.
     *
     * @return the application label
     */
    @Override
    public String getAppName() {
        int strRes = context.getApplicationInfo().labelRes;
        return context.getString(strRes);
    }

    /**
     * Returns the Android model of the device.
     *
     * @return the model string
     */
    @Override
    public String getDeviceModel() {
        return (android.os.Build.MODEL);
    }

    /**
     * Determines whether a game controller is connected.
     *
     * @return true if controller present, otherwise false
     */
    @Override
    public boolean hasGameController() {
        int[] devices = android.view.InputDevice.getDeviceIds();
        for (int devId : devices) {
            // Returns at the first device that reports gamepad or joystick sources, so later
            // devices are not inspected.
            android.view.InputDevice dev = android.view.InputDevice.getDevice(devId);
            int sources = dev.getSources();

            // Gamepads and joysticks
            if (((sources & android.view.InputDevice.SOURCE_GAMEPAD) == android.view.InputDevice.SOURCE_GAMEPAD)
                    || ((sources & android.view.InputDevice.SOURCE_JOYSTICK)
                    == android.view.InputDevice.SOURCE_JOYSTICK)) {
                // Detecting a controller also turns on camera drawing. It is never turned off
                // here.
                if (!app.game.core.CameraController.drawEnabled) {
                    app.game.core.CameraController.drawEnabled = true;
                }

                return true;
            }
        }
        return false;
    }


    /**
     * Checks the attached devices for a non-alphabetic d-pad keyboard.
     *
     * @return true if any device is one
     */
    @Override
    public boolean hasKeyboard() {

        // The first such device ends the search with debugMode set; otherwise the last device
        // clears it. With no devices, the previous value is returned unchanged.
        int[] keyboardDevices = android.view.InputDevice.getDeviceIds();
        for (int inputDevice : keyboardDevices) {
            android.view.InputDevice device = android.view.InputDevice.getDevice(inputDevice);
            if ((device.getSources() & android.view.InputDevice.SOURCE_DPAD) == android.view.InputDevice.SOURCE_DPAD &&
                    device.getKeyboardType() == android.view.InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC) {
                app.game.core.GameManager.debugMode = true;
                break;
            } else {
                app.game.core.GameManager.debugMode = false;
            }

        }
        return app.game.core.GameManager.debugMode;
    }


    /**
     * Handles button clicks for custom dialogs.
     *
     * @param view the button view
     */
    @Override
    public void onClick(android.view.View view) {
        int id = view.getId();
        // buttons and the static dialog must be set before a click arrives. Only the first button
        // with a matching id is taken.
        for (int i = 0; i < buttons.length; i++) {
            if (id == buttons[i].getId()) {
                selectedIndex = i;
                dialog.dismiss();
                break;
            }
        }
    }

    /**
     * Invalidates the main view asynchronously.
     */
    @Override
    public void invalidateView() {
        app.support.AppVersion.post(new app.rating.InvalidateTask(this));
    }

    /**
     * Starts the trial routine on a background thread and loads the trial days.
     */

    @Override
    public void releaseResources() {
        // The trial routine starts on its own thread while loadTrialDays runs right away on this
        // one.
        new Thread(new ReleaseTask(this)).start();
        TrialManager.loadTrialDays();
    }

    /**
     * Stores the provided listener for callbacks.
     *
     * @param listener the listener instance
     */
    @Override
    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a dialog used to collect a raw text value from the user.
     *
     * @param value the message to show
     * @param code the request id returned on completion
     */
    @Override
    public void showInputDialog(String value, final int code) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
        alert.setTitle("");
        alert.setMessage(value);

        // Set an EditText view to get user input
        final android.widget.EditText input = new android.widget.EditText(context);
        // The input is limited to 15 characters. Longer typing or pasting is cut at the filter.
        android.text.InputFilter[] filters = new android.text.InputFilter[1];
        filters[0] = new android.text.InputFilter.LengthFilter(15);
        input.setFilters(filters);
        alert.setView(input);
        // Not cancelable, so Back and outside taps do not close the dialog. Only Ok ends it.
        alert.setCancelable(false);
        // Reset to null so callers can tell that no answer has arrived yet from an empty answer,
        // which is "".
        inputText = null;
        // The request code travels as the listener's index and comes back through onValueChanged.
        alert.setPositiveButton("Ok", new InputClickListener(this, input, code));
        ((android.app.Activity) context).runOnUiThread(new ShowDialogTask(this, alert));
    }

    /**
     * Stores the view instance of the engines renderer.
     *
     * @param view the game renderer view
     */
    @Override
    public void setView(Object view) {
        // A view that is not an android.view.View throws ClassCastException here.
        this.view = (android.view.View) view;
    }

    /**
     * Platform events for the game thread, such as Back from the launcher. GameApp calls
     * processQueue at the start of each frame.
     */
    public final java.util.ArrayList<Runnable> queue = new java.util.ArrayList<Runnable>();

    public void queueEvent(Runnable event) {
        synchronized (queue) {
            queue.add(event);
        }
    }

    /**
     * Runs the events queued before this call; events queued while they run wait for the next call.
     */
    @Override
    public void processQueue() {
        // shouldShowRateMe sets rateMePrompted when the game may ask for a rating.
        if (app.core.GameApp.rateMePrompted) {
            app.core.GameApp.rateMePrompted = false;
            ((android.app.Activity) context).runOnUiThread(this::showRateDialog);
        }
        Runnable[] events;
        synchronized (queue) {
            events = queue.toArray(new Runnable[0]);
            queue.clear();
        }
        for (Runnable event : events) {
            event.run();
        }
    }

    /**
     * The rate prompt: a RateDialog whose buttons report to onClick. Rate opens the store and stores
     * rateApp, so shouldShowRateMe does not ask again; Later leaves it for a later launch.
     */
    public void showRateDialog() {
        dialog = new RateDialog();
        dialog.setTitle("Enjoying the game?");
        android.widget.LinearLayout layout = new android.widget.LinearLayout(context);
        buttons = new android.widget.Button[] { new android.widget.Button(context), new android.widget.Button(context) };
        buttons[0].setText("Rate now");
        buttons[1].setText("Later");
        for (android.widget.Button button : buttons) {
            button.setId(android.view.View.generateViewId());
            button.setOnClickListener(this);
            layout.addView(button);
        }
        dialog.setContentView(layout);
        selectedIndex = -1;
        dialog.setOnDismissListener(d -> {
            if (selectedIndex == 0) {
                openStore();
                com.badlogic.gdx.Gdx.app.postRunnable(() -> app.core.PrefStore.putValue("rateApp", "rated"));
            }
        });
        dialog.show();
    }

    /**
     * Runs queued events until none is left, including those queued meanwhile.
     */
    @Override
    public void drainQueue() {
        while (true) {
            Runnable event;
            synchronized (queue) {
                if (queue.isEmpty()) {
                    return;
                }
                event = queue.remove(0);
            }
            event.run();
        }
    }

    /**
     * The application id.
     */
    @Override
    public String getApplicationId() {
        return context.getPackageName();
    }

    /**
     * The installed version name, "" if the package lookup fails.
     */
    @Override
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True until the billing service is connected.
     */
    @Override
    public boolean isConnecting() {
        return app.services.billing.Billing.isConnecting();
    }

    /**
     * True while a billing request is running.
     */
    @Override
    public boolean isRequesting() {
        return app.services.billing.Billing.isRequesting();
    }

    /**
     * True while the input dialog waits for its answer (showInputDialog sets inputText to null).
     */
    @Override
    public boolean isBusy() {
        return inputText == null;
    }

    /**
     * True while an ad is on screen.
     */
    @Override
    public boolean isAdOpen() {
        return app.ads.AdManager.adOpen;
    }
}
