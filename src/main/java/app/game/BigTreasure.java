/*
 * Holds the shared static state and resource ids for a big treasure; resetState returns the
 * active, opened and spent flags, the item and the timer to their starting values. The wobble
 * range and vertical offset are computed once, when the class loads, from the screen size at that
 * time.
 */
package app.game;

import app.core.PlatformService;
import app.game.core.BitmapFont;
import app.game.core.GameEntity;

public abstract class BigTreasure extends GameEntity {
   public static final int bigTreasureStandId = PlatformService.idOf("tresureBigStand");
   public static final int bigTreasureOpenId = PlatformService.idOf("tresureBigOpen");
   public static final int bigTreasureOpenWobbleId = PlatformService.idOf("tresureBigOpenWobble");
   public static final int watchId = PlatformService.idOf("watch");
   public static boolean bigTreasureActive = false;
   public static boolean bigTreasureOpened = false;
   public static BitmapFont bigTreasureItem;
   public static long bigTreasureTimer = 0L;
   public static boolean bigTreasureSpent;
   /**
    * Five percent of screen width, e.g. 40 on an 800-wide screen; a later change of screen size
    * does not update it.
    */
   public static float wobbleRange = app.game.core.GameManager.screenWidth * 0.05F;
   public static float bigTreasureOffsetY = app.game.core.GameManager.screenHeight * 0.19F;

   protected BigTreasure() {
      super(0);
   }

   public static void resetState() {
      bigTreasureActive = false;
      bigTreasureItem = null;
      bigTreasureOpened = false;
      bigTreasureSpent = false;
      bigTreasureTimer = 0L;
   }
}
