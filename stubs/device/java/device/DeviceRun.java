/*
 * Device stand-in: the start of the program. Runs the game on DeviceRunner and applies the script
 * given in the system property "input"; only the device profile selects it:
 *   mvn -q test -Pdevice -Dinput="wait 4500; tap 400 300"
 */
package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceRun {

    @Test
    public void run() {
        String input = System.getProperty("input", "");
        if (input.startsWith("${")) {
            input = "";
        }
        new DeviceRunner().start().run(input);
    }
}
