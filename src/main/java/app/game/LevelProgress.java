/*
 * Static state loads the last played and last unlocked level from PrefStore, defaulting each to
 * "1". computeDifficulty turns the unlocked level into a tier, which getDifficulty then returns.
 */
package app.game;

import app.core.PrefStore;

public class LevelProgress
{
  public static String lastUnlockedText;
  public static int lastPlayedLevel;
  
  public static int mediumThreshold = 10;
  public static int easyThreshold = 2;
  public static int difficulty = 1;
  public static int computeDifficulty()
  {
    int lastUnlocked = 0;
    if (lastUnlockedText != null) {
      // parseInt throws NumberFormatException if the stored text is not a number.
      lastUnlocked = Integer.parseInt(lastUnlockedText);
    }
    // A level of 2 or less picks 0, or 1 in hard mode; 3 to 10 picks 1; anything higher picks 2.
    // The assignment below then sets 2 in every case.
    if (lastUnlocked <= easyThreshold)
    {
      if (GameManager.hardMode) {
        difficulty = 1;
      } else {
        difficulty = 0;
      }
    }
    else if (lastUnlocked <= mediumThreshold) {
      difficulty = 1;
    } else {
      difficulty = 2;
    }

    difficulty = 2;


    return difficulty;
  }

  public static int getDifficulty() {
    return difficulty;
  }

  public static void loadLastPlayed()
  {
    String storedLevel = null;

    storedLevel = PrefStore.getValueOr("LAST_PLAYED_LEVEL", "1");

    if (storedLevel != null) {
      lastPlayedLevel = Integer.parseInt(storedLevel);
    }
  }

  public static void loadLastUnlock()
  {
    lastUnlockedText = PrefStore.getValueOr("lastUnlockLevel", "1");
  }

  public static void saveLastPlayed(int levelPlayed) {
    PrefStore.putValue("LAST_PLAYED_LEVEL", "" + levelPlayed);
    // Reloads after writing so that lastPlayedLevel matches the stored value.
    loadLastPlayed();
  }
}
