// Stand-in for the maker's version check (not served here): every version this build reports
// counts as valid.
package app.support;

public class Navigator {

    public static String latestVersion;

    public static boolean isValidVersion(String version) {
        return true;
    }
}
