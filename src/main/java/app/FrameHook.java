package app;

/**
 * Engine hook called once per painted frame. Entering a screen clears matchActive.
 */
public class FrameHook {

	public static boolean matchActive;

	public static void tick() {
	}
}
