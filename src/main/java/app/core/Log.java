/*
 * Filters console logging by bit mask. Each level constant is one bit, and a message prints only
 * when its bit is also set in level. level starts at 0, so nothing prints until a mask is
 * assigned; enableAllLevels sets 255, which covers all eight bits.
 */
package app.core;

/**
 * Provides controlled logging facilities.
 */
public class Log {

	public static final short INFO = 0x01;
	public static final short WARNING = 0x02;
	public static final short ERROR = 0x04;
	public static final short USER_A = 0x08;
	public static final short USER_B = 0x10;
	public static final short USER_C = 0x20;
	public static final short USER_D = 0x40;
    public static final short AD_MANAGER = 0x80;



	public static short level;




	public static void enableAllLevels() {
		level = 255;
	}

	/**
	 * Example: with level 0x05, INFO and ERROR messages print and WARNING ones do not. Each
	 * printed line starts with levelName(level).
	 */
	public static void logAt(String message, short level) {
		if ((Log.level & level) != 0)
			System.out.println(levelName(level) + message);

	}

	public static void log(String message) {
		logAt(message, INFO);
	}

	/**
	 * Logs the exception at the error level.
	 */
	public static void logException(String where, Exception ex) {
		logAt("=========================Exception==============================", ERROR);
		logAt("TAG:\t" + where, ERROR);
		logAt("EXCEPTION:\t" + ex, ERROR);
		logAt("STACK_TRACE:\t", ERROR);
		// The stack trace goes to standard error even when the ERROR bit is off.
		ex.printStackTrace();
		logAt("====================================================================", ERROR);
	}

	public static String levelName(short level) {
		switch (level) {
		case INFO:
			return "[INFO] ";
		case WARNING:
			return "[WARNING] ";
		case ERROR:
			return "[ERROR] ";
		case USER_A:
			return "[USER_A] ";
		case USER_B:
			return "[USER_B] ";
		case USER_C:
			return "[USER_C] ";
		case USER_D:
			return "[USER_D] ";
        case AD_MANAGER:
            return "[AD_MANAGER] ";


		default:
			return null;
		}
	}
}
