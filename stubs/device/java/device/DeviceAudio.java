/*
 * Device stand-in: the audio device. libGDX's Android audio runs on Robolectric's SoundPool and
 * MediaPlayer; Robolectric's MediaPlayer plays a data source only when media info is registered
 * for it before prepare(). install() registers it for every data source: a clip of durationMs
 * that is ready at once. Nothing is heard.
 */
package device;

import org.robolectric.shadows.ShadowMediaPlayer;

public class DeviceAudio {

    /** How long every music clip plays before it completes (looping clips start again). */
    public static int durationMs = 3000;

    /** Call before the Activity is made; Robolectric clears it after each test. */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }
}
