/*
 * Holds game-wide values in static fields. These are animation and effect ids resolved by name,
 * fixed sound ids, per-level tables, and mutable state such as lives, stars and power-up flags
 * that other classes read and write directly. The static initializer sets the ids, tables and
 * limits when the class first loads. Fields it leaves alone, such as lives, stars and combo, start
 * at zero or false.
 */
package app.game;

import app.core.PlatformService;

public class GameConstants {
	/**
	 * These fields are runtime state that the initializer leaves at Java defaults.
	 */
	public static int lives;
	public static boolean doubleStarsActive;
	public static boolean unlimitedLives;
	public static boolean starDoubler;
	public static int combo;
	public static float speedMultiplier;
	public static int maxJumps;
	public static int stars;
	/**
	 * These finals are resolved through PlatformService.idOf when GameConstants first loads, so
	 * that lookup runs before any of them can be read.
	 */
	public static final int tvFruitId;
	public static final int loadingId;
	public static final int doubleCandiesId;
	public static final int tvFruitKey;
	public static int stateOff;
	public static int stateOn;
	public static int scoreLimit;
	public static final int idleAnim;
	public static final int skatingAnim;
	public static final int dieAnim;
	public static final int pushAnim;
	public static final int jumpStunt1Anim;
	public static final int jumpStunt2Anim;
	public static final int jumpStunt3Anim;
	public static final int jumpStunt4Anim;
	public static final int jumpAnim;
	public static final int landingAnim;
	public static final int slopeDown30Anim;
	public static final int slopeUp45Anim;
	public static final int spawnAnim;
	public static final int stunt1Anim;
	public static final int stunt2Anim;
	public static final int stunt3Anim;
	public static final int stunt4Anim;
	public static final int slopeUpStunt45Anim;
	public static final int slopeDownStunt45Anim;
	public static final int slopeDown45Anim;
	public static final int slopeUp30Anim;
	public static final int slopeUpStunt30Anim;
	public static final int slopeDownStunt30Anim;
	public static final int jumpStunt5Anim;
	public static final int jumpStunt6Anim;
	public static int stateOver;
	public static final Integer jumpSoundId;
	public static final Integer dieSoundId;
	public static final Integer starSoundId;
	public static final Integer springSoundId;
	public static final Integer railSoundId;
	public static final Integer trophySoundId;
	public static final Integer endOfLevelSoundId;
	public static final Integer checkpointSoundId;
	public static final Integer threeStarsSoundId;
	public static final Integer jumpStuntSoundId;
	public static final Integer failSoundId;
	public static final Integer highScoreSoundId;
	public static final Integer powerUpSoundId;
	public static final Integer jump2SoundId;
	public static final Integer jumpStunt2SoundId;
	public static final Integer trophy2SoundId;
	public static final Integer spring2SoundId;
	public static int bonusThreshold;
	public static boolean secondChance;
	public static final int[] comboPoints;
	public static float[] speedScales;
	public static float[] jumpHeights;
	public static String lifeKey;
	public static int checkpointCount;
	public static int starReward;
	public static float[] scoreMultipliers;
	public static float[] trickMultipliers;
	public static float gravityScale;
	/** Star prices are divided by this; reduced mode sets it to 10. */
	public static int reducedLimit = 1;

	static {
		tvFruitId = PlatformService.idOf("tvFruit");
		loadingId = PlatformService.idOf("loading");
		doubleCandiesId = PlatformService.idOf("doubleCandies");
		// tvFruitKey is resolved from the same name as tvFruitId, so the two hold the same id.
		tvFruitKey = PlatformService.idOf("tvFruit");
		GameConstants.stateOff = 0;
		GameConstants.stateOn = 1;
		GameConstants.scoreLimit = 500;
		// Animation ids are compared against a controller's columns. EndPointSprite, for
		// example, checks dieAnim that way.
		idleAnim = PlatformService.idOf("_idle");
		skatingAnim = PlatformService.idOf("_skating");
		dieAnim = PlatformService.idOf("_die");
		pushAnim = PlatformService.idOf("_push");
		jumpStunt1Anim = PlatformService.idOf("_jumpstunt1");
		jumpStunt2Anim = PlatformService.idOf("_jumpstunt2");
		jumpStunt3Anim = PlatformService.idOf("_jumpstunt3");
		jumpStunt4Anim = PlatformService.idOf("_jumpstunt4");
		jumpAnim = PlatformService.idOf("_jump");
		landingAnim = PlatformService.idOf("_landing");
		slopeDown30Anim = PlatformService.idOf("_slopedown30");
		slopeUp45Anim = PlatformService.idOf("_slopeup45");
		spawnAnim = PlatformService.idOf("_spawn");
		stunt1Anim = PlatformService.idOf("_stunt1");
		stunt2Anim = PlatformService.idOf("_stunt2");
		stunt3Anim = PlatformService.idOf("_stunt3");
		stunt4Anim = PlatformService.idOf("_stunt4");
		slopeUpStunt45Anim = PlatformService.idOf("_slopeupStunt45");
		slopeDownStunt45Anim = PlatformService.idOf("_slopedownStunt45");
		slopeDown45Anim = PlatformService.idOf("_slopedown45");
		slopeUp30Anim = PlatformService.idOf("_slopeup30");
		slopeUpStunt30Anim = PlatformService.idOf("_slopeupStunt30");
		slopeDownStunt30Anim = PlatformService.idOf("_slopedownStunt30");
		jumpStunt5Anim = PlatformService.idOf("_jumpstunt5");
		jumpStunt6Anim = PlatformService.idOf("_jumpstunt6");
		// GameScreen.screenState of a run that is over: out of lives, or fallen in survival.
		GameConstants.stateOver = 410;
		// Sound ids are boxed as Integer. There is no field for 702 or 712. 708 is played when a
		// level finishes.
		jumpSoundId = 701;
		dieSoundId = 703;
		starSoundId = 704;
		springSoundId = 705;
		railSoundId = 706;
		trophySoundId = 707;
		endOfLevelSoundId = 708;
		checkpointSoundId = 709;
		threeStarsSoundId = 710;
		jumpStuntSoundId = 711;
		failSoundId = 713;
		highScoreSoundId = 714;
		powerUpSoundId = 715;
		jump2SoundId = 716;
		jumpStunt2SoundId = 717;
		trophy2SoundId = 718;
		spring2SoundId = 719;
		GameConstants.bonusThreshold = 50;
		GameConstants.secondChance = false;
		// comboPoints is a final reference, but its five elements can still be changed. Valid
		// indexes run from 0 to 4.
		comboPoints = new int[]{0, 10, 20, 50, 100};
		// speedScales and jumpHeights each have six entries, so a shared index runs from 0 to 5.
		// Index 2, for example, gives scale 0.8 and height 10.0.
		GameConstants.speedScales = new float[]{1.0f, 0.9f, 0.8f, 0.75f, 0.7f, 0.65f};
		GameConstants.jumpHeights = new float[]{7.0f, 9.0f, 10.0f, 11.0f, 12.0f, 13.0f};
		GameConstants.lifeKey = "life_of_player";
		GameConstants.checkpointCount = 0;
		// starReward is the 20 stars that ActionRunner grants and names in its alert.
		GameConstants.starReward = 20;
		// scoreMultipliers and trickMultipliers have five entries each. Indexes 0 and 1 both give
		// 1.0, so the first two indexes scale alike.
		GameConstants.scoreMultipliers = new float[]{1.0f, 1.0f, 0.75f, 0.45f, 0.25f};
		GameConstants.trickMultipliers = new float[]{1.0f, 1.0f, 0.8f, 0.6f, 0.4f};
		GameConstants.gravityScale = 1.0f;
	}
}
