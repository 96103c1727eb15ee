// Stand-in for Google Play services' com.google.android.gms.games.AchievementsClient: the local
// player's unlocked achievements are recorded in memory.
package com.google.android.gms.games;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient {

    /** Ids of the achievements the local player has unlocked, in order. */
    public static final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<String>());

    AchievementsClient() {
    }

    public void unlock(String id) {
        unlocked.add(id);
    }
}
