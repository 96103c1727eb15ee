/*
 * Runs the player skater for one game screen. Each frame, update() moves the skater forward and
 * checks for walls, applies gravity, and picks a landing or fall case from the tile under the
 * hitbox. It then aligns the skater to ramps through findSurfaceAt, scrolls the map horizontally
 * and vertically to keep the skater inside screen bands, and adjusts speed on timers. When the die
 * animation is active, the frame runs a scripted fall instead, and that fall ends in a respawn, an
 * ad, or game over. Input reaches the skater through jump and boostJump. Almost every branch is
 * chosen by the current animation id, and GameScreen and other classes share several static fields
 * with it. The constructor must run before update(), because runDust is created there;
 * resetStatics clears the static state between runs.
 */
package app.game;

import static app.game.TileTable.*;

import app.core.Bitmap;
import app.core.Log;
import app.core.PlatformService;
import app.core.PrefStore;
import app.core.Scene;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.MathUtil;
import app.game.core.Point;
import app.game.core.ScreenRect;
import app.game.core.ScrollBar;
import app.game.core.TileMap;
import app.game.core.TimeScale;
import app.ads.AdManager;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Static fields are shared by every Skater, and the constructor and resetStatics overwrite several
 * of them, so only the most recently built skater owns them.
 */
public class Skater extends GameEntity {
	/**
	 * Upper bound for speed in updateSpeed. updateWhenDead also uses it with integer division, so
	 * 14 gives a dead-fall x velocity of 7.
	 */
	public static int baseSpeed = 14;
	/**
	 * Amount that each boost, and each falling-slope tick in updateSpeed, adds to speed; half of
	 * it is taken off on edge ticks and on the first grounded frame after a jump.
	 */
	public static float stepAmount = 2;
	/**
	 * Floor that jump and boostJump write into minSpeed, so after a takeoff updateSpeed never lets
	 * speed drop below 9.
	 */
	public static int boostMinSpeed = 9;


	/**
	 * Counted by scoreStunt and cleared by the constructor and resetStatics; the achievement fires
	 * once it reaches 10 while the level index still equals firstStuntLevel.
	 */
	public static int stuntsSinceReset = 0;
	/**
	 * Set by the constructor and cleared by resetStatics, so isPlayerDead returns false between
	 * runs.
	 */
	public static Skater instance = null;

	/**
	 * Count 1 plays the spawn animation once; onAnimationEnd then switches to skating.
	 */
	public void playStartAnim() {
	    controller.setAnimation(GameConstants.spawnAnim, false, 1);
	}
	/**
	 * Triggered from onProgress code 1; the effect is placed half the skeleton height below the
	 * skater's centre.
	 */
	public final void spawnLandEffect() {
		VfxEffect.spawn(VfxEffect.playerLandId, this.position.x, this.position.y + (controller.getHeight() / 2), 
				false, 1, 0, 1.0f, null, this);
	}

	/**
	 * Forward speed before tilt; moveForward turns it into velocity.x, and updateSpeed clamps it
	 * to [minSpeed, baseSpeed].
	 */
	public float speed;

	/**
	 * Lower clamp for speed. respawn sets it to 0, jump and boostJump set it to boostMinSpeed, and
	 * updateSlideDistance forces it to 12 once the level is finished.
	 */
	public int minSpeed;
	public byte spareByte;

	public boolean grounded; // Player on the ground flag
	public boolean launched;
	public boolean stunted;
	/**
	 * Tile under the skater, written first by updateMovement and then overwritten by updateSpeed
	 * in the same frame with a slightly different probe point.
	 */
	public TileTable currentTile;
	public long lastTickMillis; // Timestamp for tile logic
	/**
	 * Set by jump and launch. On the first grounded frame on an edge or a rising slope,
	 * updateSpeed takes stepAmount / 2 off speed and clears it.
	 */
	public boolean slidePending;
	/**
	 * Set by a 307/308 collision. It suppresses the switch to the jump animation and the landing
	 * look-ahead for one updateMovement pass, then the passable-tile branch and respawn clear it.
	 */
	public boolean wasHit;
	/**
	 * Written by findSurfaceAt: true only where the column of a rising large slope end has height
	 * 0. checkRampCollision then snaps the skater to skating just above the surface.
	 */
	public boolean nearSlope;
	/**
	 * Blocks the look-ahead landing animation. It is cleared when the skater is grounded in the
	 * skating animation, and by respawn.
	 */
	public boolean atEdge;

	/**
	 * Must be false for jump to score a stunt; it is cleared on every grounded updateMovement
	 * pass.
	 */
	public boolean wasAirborne;
	public boolean effectPending; // Effect pending flag
	
	/**
	 * Ramp angle in degrees. update derives runDust rotation from it, and applyRampTilt,
	 * setTargetAngle and boostJump set it per slope; updateMovement zeroes it outside the push
	 * animation.
	 */
	public float targetAngle;
	/**
	 * Number of fatal 303 hits forgiven in onCollision; respawn resets it, and forgiveness stops
	 * once it reaches 1.
	 */
	public int secondChances;
	public int airJumps; // Jump scoring counter
	public boolean hasDied; // Player has died once flag
	public boolean magnetActive;

	/**
	 * Both effects are spawned lazily by the create methods and removed by the static clear
	 * methods; a null field means a new effect may be spawned.
	 */
	public VfxEffect doubleStarsEffect;
	public VfxEffect magnetEffect;
	/**
	 * Screen Y of the band edges, written each frame by updateVerticalPosition and drawn as guide
	 * lines by render.
	 */
	public float bandTopY;
	public float bandBottomY;
	/**
	 * Degrees fed to cosDegrees in moveForward, so a slope slows horizontal motion; for example,
	 * 30 with speed 14 gives about 12.1 px per frame.
	 */
	public int tiltAngle;

	 
	/**
	 * Tile one pixel above the hitbox bottom, written by checkRampCollision and isOnRampTile;
	 * findSurfaceAt reads it, so one of those must run first.
	 */
	public TileTable nearTile;
	/**
	 * Once-per-contact flag for the rail sound and foot effect, set on objects, rails and stunt
	 * ramps and cleared by onLandingCheck.
	 */
	public boolean railSoundPlayed;
	public boolean pendingBounce;
	/**
	 * Arms the rising-slope timer: the first frame on such a slope only resets lastTickMillis.
	 */
	public boolean timerStarted;
	
	public boolean flipped;
	/**
	 * Set by the look-ahead in updateMovement when the tile below is passable: true unless a
	 * landing tile lies two tiles down. jump requires it to be true before it scores a stunt.
	 */
	public boolean nearLanding;
	/**
	 * Multiplies forward velocity both alive and dead.
	 */
	public float speedMultiplier = 1.0f;
	
	/**
	 * Cleared when a stunt is scored and set again in onAnimationEnd when a stunt animation
	 * finishes. While false, the jump-animation switch and the look-ahead landing are held off.
	 */
	public boolean stuntPlayed = true;
	/**
	 * Advanced before use in scoreStunt, so it cycles 1,2,3,4,5,0.
	 */
	public int stuntIndex = 0;
	/**
	 * Parsed from preferences with a default of "0"; Integer.parseInt throws NumberFormatException
	 * if the stored text is not an integer. The constructor and resetStatics parse it again.
	 */
	public static int stuntCounter = Integer.parseInt(PrefStore.getValueOr("global stunt counter", "0"));
	public static int firstStuntLevel = 0;

	/**
	 * Limits checkRampCollision error reports to the first one for each Skater.
	 */
	public boolean crashLogged = false;
	public GameScreen world;
	/**
	 * Looked up by the name "bone16"; runDust follows this bone.
	 */
	public Bone hipBone;
	public Bone rootBone;
	/**
	 * Started by update once effectPending is set and the world has resumed; when tick() reports
	 * completion, effectPending is cleared.
	 */
	public FrameTimer pulseEffect;
	/**
	 * One-shot overrides read by the next constructor, which then puts them back to -1 so later
	 * skaters fall back to the GameManager defaults.
	 */
	public static int savedCapId = -1;
	public static int savedSkinId = -1;

	/**
	 * Not read by the shown code; the constructor resets it to 14.
	 */
	public static float jumpPower = 14;
	/**
	 * Scales gravity only while a jump or stunt animation plays; resetStatics sets it to 1, not to
	 * its initializer.
	 */
	public static float gravityScale = GameConstants.speedMultiplier;
	
	/**
	 * The id is 300. Steps run in dependency order: the skin must be known before its atlas loads,
	 * the controller must exist before the cap colour, bones and transitions are set, and the
	 * VfxEffect pool must be initialised before runDust is spawned.
	 */
	public Skater(GameScreen world) {
		super(0);
		this.id = 300;
		instance = this;
		this.crashLogged = false;
		this.world = world;

		/* 1. Cap & Skin */
		if (savedCapId == -1)  Skater.capColor = GameManager.getHatSkin();
		else {
			Skater.capColor = GameManager.hatMap.get(savedCapId);
			savedCapId = -1;
		}
		if (savedSkinId == -1) Skater.skin = GameManager.getPlayerSkin();
		else {
			Skater.skin = GameManager.skinMap.get(savedSkinId);
			savedSkinId = -1;
		}
		 
		GameAssets.loadPlayerAtlas(skin);
		this.controller = new ScrollBar(this, new Scene(this, GameAssets.playerAtlas , GameAssets.playerSkeleton));
		Skater.applyCapColor(controller.scene.drawable, Skater.capColor);
		
		/* 2. Bones */
		this.hipBone = controller.scene.drawable.findBone("bone16");
		this.rootBone = controller.scene.drawable.getRootBone();
		
		/* 3. Transitions */
		this.registerTransitions();

		this.position = new Point();
		this.velocity = new Point();
		this.hitMarginX = 60;
		this.hitMarginY = 13;
		
		this.pulseEffect = new FrameTimer(4.0f);
		stuntCounter = Integer.parseInt(PrefStore.getValueOr("global stunt counter", "0"));
		stuntsSinceReset = 0;
		
		// The hitbox is built and then placed around the zero position, so collision queries work
		// before the first update.
		this.hitBox = new ScreenRect(this, this.hitMarginX, hitMarginY);
		this.hitBox.setAround(this, this.hitMarginX, hitMarginY);
		Skater.jumpPower = 14;
		VfxEffect.initPool();
		// runDust is spawned after VfxEffect.initPool and follows hipBone. update() depends on
		// it being non-null.
		this.runDust = VfxEffect.spawn(VfxEffect.playerRunDustId, this.position.x, this.position.y, true, -1, 0, 1.0f, hipBone, this);		
	}

	/**
	 * Clears per-run static state. totalSlideDistance, the band fields, jumpPower and
	 * savedCapId/savedSkinId keep their values.
	 */
	public static void resetStatics() {
		stuntCounter = Integer.parseInt(PrefStore.getValueOr("global stunt counter", "0"));

		stuntsSinceReset = 0;
		
		gravityScale = 1;
		instance = null;
		capColor = null;
		skin = null;
		firstStuntLevel = 0;
		slideDistance = 0;
		verticalCorrection = 0;
		dying = false;
	}
	/**
	 * Goes through GameScreen.player rather than instance. It removes the effect from the draw
	 * layers and then nulls the field, so createDoubleStarsEffect can spawn a new one.
	 */
	public static void clearDoubleStarsEffect() {
		if(GameScreen.player.doubleStarsEffect != null)
		LayerManager.layers.remove(GameScreen.player.doubleStarsEffect);
		GameScreen.player.doubleStarsEffect = null;
	}

	public static void clearMagnetEffect() {
		if(GameScreen.player.magnetEffect != null) LayerManager.layers.remove(GameScreen.player.magnetEffect);
		GameScreen.player.magnetEffect = null;
		}
	/**
	 * The skater counts as dead only while the die animation is current, and never while no skater
	 * exists.
	 */
	public static boolean isPlayerDead() {
	    return instance != null && instance.controller.animation == GameConstants.dieAnim; 
	}	
	/**
	 * Mixes of 0.001 s make switches between skating, push and the slope-down poses practically
	 * instant instead of blended.
	 */
	public final void registerTransitions() {
		this.controller.scene.setMix("_skating", "_slopedown30", 0.001f);
		this.controller.scene.setMix("_skating", "_slopedown45", 0.001f);
		this.controller.scene.setMix("_push", "_slopedown45", 0.001f);
		this.controller.scene.setMix("_push", "_slopedown30", 0.001f);
		this.controller.scene.setMix("_push", "_skating", 0.001f);
		this.controller.scene.setMix("_skating", "_push", 0.001f);
	}
	/**
	 * Negative velocity.y moves up; -20 exceeds the -jumpSpeed of a normal jump, and gravity
	 * brings it back at 0.5 per frame.
	 */
	public void launch() {
	    launched = true;
	    velocity.y = -20;
	    grounded = false;
	    slidePending = true;
	    controller.setAnimation(GameConstants.jumpAnim, false, -1);
	}

	/**
	 * Draws the skeleton, then two 2-pixel red lines at the vertical band edges, then the pending
	 * double-stars label above the head.
	 */
	@Override
	public void render(SpriteBatch g) {
		Scene.draw(g, this.controller.scene.drawable);
		// Guide lines at the vertical scroll bounds
		Bitmap.drawPlaceholder(g, 0, bandTopY, app.game.core.GameManager.screenWidth , bandTopY, 2, 255, 0, 0, 255);
		Bitmap.drawPlaceholder(g, 0, bandBottomY, app.game.core.GameManager.screenWidth , bandBottomY, 2, 255, 0, 0, 255);
		if(GameConstants.doubleStarsActive) 
		GameManager.storeFont.drawText(LevelData.pendingDoubleStars +  "*x2", g, this.position.x - 50, this.position.y - (this.controller.getHeight() * 1.2f));	
	}
		
	/**
	 * The six airborne stunt animations that scoreStunt chooses from.
	 */
	public boolean isStunt(int state) {
		return state == GameConstants.jumpStunt1Anim
			|| state == GameConstants.jumpStunt2Anim
			|| state == GameConstants.jumpStunt3Anim
			|| state == GameConstants.jumpStunt4Anim
			|| state == GameConstants.jumpStunt5Anim
			|| state == GameConstants.jumpStunt6Anim;}

	/**
	 * The four grind tricks that playRandomTrick chooses from.
	 */
	public boolean isLandingState(int state) {
		return state == GameConstants.stunt1Anim
			|| state == GameConstants.stunt2Anim
			|| state == GameConstants.stunt3Anim
			|| state == GameConstants.stunt4Anim;
	}

	/**
	 * The eight slope animations that applyRampTilt can set.
	 */
	public boolean isSlideState(int state) {
		return state == GameConstants.slopeDown30Anim
			    || state == GameConstants.slopeDown45Anim
			    || state == GameConstants.slopeUp30Anim
			    || state == GameConstants.slopeUp45Anim
			    || state == GameConstants.slopeUpStunt45Anim
			    || state == GameConstants.slopeUpStunt30Anim
			    || state == GameConstants.slopeDownStunt30Anim
			    || state == GameConstants.slopeDownStunt45Anim;
	}

	/**
	 * The first matching slope type wins. Only the four plain slopes also set targetAngle (for
	 * example, a falling long slope gives tilt 30 and angle 25); the large and split stunt ramps
	 * keep the previous targetAngle. For tiles of no listed type, nothing changes.
	 */
	public final void applyRampTilt(TileTable tile) {
		if (isFallingLongSlope(tile)) {
			tiltAngle = 30;
			targetAngle = 25.0f;
			controller.setAnimation(GameConstants.slopeDown30Anim, false, -1);
		} else if (isFallingShortSlope(tile)) {
			tiltAngle = 45;
			targetAngle = 45.0f;
			controller.setAnimation(GameConstants.slopeDown45Anim, false, -1);
		} else if (isRisingLongSlope(tile)) {
			tiltAngle = -30;
			targetAngle = -25.0f;
			controller.setAnimation(GameConstants.slopeUp30Anim, false, -1);
		} else if (isRisingShortSlope(tile)) {
			tiltAngle = -45;
			targetAngle = -45.0f;
			controller.setAnimation(GameConstants.slopeUp45Anim, false, -1);
		} else if (isRisingLargeSlope(tile)) {
			tiltAngle = -45;
			controller.setAnimation(GameConstants.slopeUpStunt45Anim, false, -1);
		} else if (isFallingLargeSlope(tile)) {
			tiltAngle = 45;
			controller.setAnimation(GameConstants.slopeDownStunt45Anim, false, -1);
		} else if (isFallingSplitSlope(tile)) {
			tiltAngle = 30;
			controller.setAnimation(GameConstants.slopeDownStunt30Anim, false, -1);
		} else if (isRisingSplitSlope(tile)) {
			tiltAngle = -30;
			controller.setAnimation(GameConstants.slopeUpStunt30Anim, false, -1);
		}
	}
	
	/**
	 * Alive frames run moveForward, then movement, ramp alignment, horizontal scroll, vertical
	 * scroll and speed, in that order, so each step sees the positions left by the one before.
	 */
	@Override
	public void update() {
	    // Run dust shows only while grounded and moving forward, and not during jump or landing.
	    if (grounded &&velocity.x > 0) {
	    	int anim = controller.scene.animationId;
	    	if( anim == GameConstants.jumpAnim || anim == GameConstants.landingAnim) runDust.hidden = true;
	    	else {
	    		runDust.hidden = false;
			// Worked values: a targetAngle of 25 gives a rotation of 335, and -30 gives 30.
			if(targetAngle > 0)
			runDust.rotation = (360 - targetAngle);
			else if(targetAngle < 0)
				runDust.rotation = targetAngle * -1;
		else runDust.rotation =targetAngle;}
	    }
	    else runDust.hidden = true;
		if(GameConstants.doubleStarsActive) {
			if(doubleStarsEffect != null) {
				doubleStarsEffect.position.x = this.position.x;
				doubleStarsEffect.position.y = this.position.y;
			}
		} 
		updateDeadFlag();
		
		// The pulse starts only once per pending flag, and only after the world reports the run
		// resumed.
		if (effectPending && this.world.runResumed && !pulseEffect.isRunning()) {
	        this.pulseEffect.start();
	    }
		if(this.pulseEffect.tick()) {
			effectPending = false;
			pulseEffect.stop();
		}
		
		if (controller.animation != GameConstants.dieAnim) { 
			moveForward();
			// moveForward may kill the skater or finish the level; returning here also skips the
			// hitbox refresh and controller.update for this frame.
			if(controller.animation == GameConstants.dieAnim || this.world.screenState == GameScreen.STATE_FINISHED) return;
			updateMovement();
			try {
				 checkRampCollision(); 
			} catch (Throwable e) {
				if(!crashLogged) {
					crashLogged = true;
					PlatformService.reportError("handleTileCrash:_" + LevelData.levelIndex +"_mode_" +
								GameScreen.levelMode + "_player Pos_" + this.position, e);
					}
			}

			// Scrolling runs after collision so that ramp snaps are included before the map
			// shifts, and updateSpeed probes the tile afterwards at the final position.
			updateSlideDistance();
			updateVerticalPosition();
			updateSpeed();
		} else {
				updateWhenDead();
	      }

		this.hitBox.setAround(this, hitMarginX, hitMarginY);
		try {
			controller.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gravity adds 0.5 per frame, scaled only during jump and stunt animations, and is capped at
	 * 8. A jump of 14 therefore rises for 28 frames at scale 1. The tile half a step below the
	 * hitbox then chooses the case: fall, slope fall, edge landing, grind, rail, or near-end fall.
	 * A look-ahead follows for landing animations, and a final snap-or-die check on the tile at
	 * the hitbox bottom ends the pass.
	 */
	public final void updateMovement() {
		if (this.isStunt(controller.animation)|| controller.animation == GameConstants.jumpAnim) {
		velocity.y += ( 0.5f ) * Skater.gravityScale;
		} else
			velocity.y += 0.5f;

	    if (velocity.y > 8) { // Cap downward velocity
	        velocity.y = 8;
	    }
    	if (this.hitBox.right > app.game.core.GameManager.screenHeight) { // Off-screen bottom → die
	    	Log.log("DIE4"); this.die();
	    	return;
	    }

	    // Probing half the vertical step ahead catches landings early; at velocity 8 the probe
	    // sits 4 px below the hitbox.
	    this.currentTile = this.world.levelMap.getTileAtPoint(this.position.x, this.hitBox.bottom + velocity.y / 2);
	    // The angle survives only during push, and only on passable or slope tiles; all other
	    // cases level the skater.
	    if(controller.animation != GameConstants.pushAnim) {
	    this.targetAngle = 0; this.rotation = 0 ;}
	    else if (!	(isPassableTile(this.currentTile) || isSlopeTile(this.currentTile))) {
	    		this.targetAngle = 0; this.rotation = 0 ;}
	    this.onLandingCheck(this.currentTile);
	 	if(isStunt(controller.animation) && !isPassableTile(this.currentTile)
				&& !isSlopeTile(this.currentTile) ) {
			isSlopeFiller(this.currentTile);
			}
	    if (this.grounded) {
	    	this.wasAirborne = false;
	    	if(controller.animation == GameConstants.skatingAnim)
	    	this.atEdge = false;
	    }

	    // During stunts only 15% of the fall is applied, so the skater hangs; velocity 8 moves
	    // just 1.2 px.
	    if (isPassableTile(this.currentTile)) {

	    	this.grounded =false;
	    	if (this.isStunt(controller.animation)) {
	    		position.y += velocity.y * 0.15f;
	    	} else position.y += velocity.y;

	        // The jump animation starts when falling from anything except the listed states, a
	        // hit, or an unfinished stunt.
	        if (controller.animation != GameConstants.jumpAnim && controller.animation != GameConstants.landingAnim  
	        		&& controller.animation != GameConstants.spawnAnim && !isSlideState(controller.animation)
					&& !wasHit && !(isStunt(controller.animation) && !this.stuntPlayed) ) {
	            controller.setAnimation(GameConstants.jumpAnim, false, 1); 
	        }
	        this.wasHit = false; // Reset wasHit flag


	    } else if (isSlopeTile(currentTile) || isSlopeFiller(this.currentTile)) {
	    	position.y += velocity.y;
	    } 
	    else if (	isGroupEdge(currentTile)) {


	        // These animations are left alone on an edge; any other state with forward motion
	        // becomes skating.
	        if (controller.animation == GameConstants.pushAnim
					|| controller.animation == GameConstants.landingAnim
					|| controller.animation == GameConstants.spawnAnim
					|| controller.animation == GameConstants.dieAnim
					|| controller.animation == GameConstants.jumpAnim)
				{}
				else if (velocity.x > 0) {
	        		controller.setAnimation(GameConstants.skatingAnim, false, -1); 
	        }
	        // Only a descending jump turns into a landing, so touching an edge while rising keeps
	        // the jump.
	        if (controller.animation == GameConstants.jumpAnim &&	velocity.y > 0) {
	            controller.setAnimation(GameConstants.landingAnim, false, 1); 
	            clearTile(currentTile);
	        }

	        // Landing resets the air state and snaps the hitbox bottom onto the tile top.
	        this.grounded = true;
	        this.airJumps = 0; // Reset air jump counter
	        this.stunted = false; // Reset stunted flag
	        this.launched = false; // Reset launched flag
	        this.hitBox.setAround(this, hitMarginX, hitMarginY);
	        // Snaps the hitbox onto the tile top. hitBox.height() is the extent used vertically
	        // here.
	        this.position.y = currentTile.origin.y - hitBox.height() / 2;

	    	
	    } else if (isObject(currentTile)) {
	    	// A grind trick starts unless one is already playing; the sound and foot effect are
	    	// gated by railSoundPlayed.
	    	if(!isLandingState(controller.animation)) {
	    		playRandomTrick();}
	    		if(!railSoundPlayed) {
	    		SoundManager.play(GameConstants.railSoundId);
	    		railSoundPlayed = true;
	    		}
			this.world.worldRenderer.showFootEffect( position.x, hitBox.bottom, this.world, controller.animation, targetAngle);
	    	this.grounded = true;
	    	this.airJumps = 0; 
	    	this.launched = false;
	    	this.stunted = false;
	    	// The landing on this tile sits lower by 0.5% of the screen height (1% more during
	    	// stunt3).
	    	this.position.y = currentTile.origin.y - hitBox.height() / 2 + GameManager.percentOfScreenHeight(0.5f);
	    if(controller.animation == GameConstants.stunt3Anim) this.position.y += GameManager.percentOfScreenHeight(1);	
	    } else if (isSecondaryObject(currentTile)) {
	    	if(!isLandingState(controller.animation)) {
	    		SoundManager.play(GameConstants.railSoundId);
				this.world.worldRenderer.showFootEffect( position.x, hitBox.bottom, this.world, controller.animation, targetAngle);
	    		railSoundPlayed = true;
	    		playRandomTrick();
	    	}
	    	this.grounded = true;
	    	this.airJumps = 0; 
	    	this.launched = false;
	    	this.stunted = false;

	    	this.position.y = currentTile.origin.y - hitBox.height() / 2 
	    			+ GameManager.percentOf(7, TileMap.tileSize );
	    }
	    else if (!isLargeNearEnd(currentTile) && isNearEnd(currentTile)) {
	    	position.y += velocity.y;
	    }
	    
	    // Edge detection for landing
	    
	    if (isPassableTile(currentTile)) {

 
	        // Looks one full tile below the next step to start the landing animation before
	        // contact.
	        TileTable tileBelow = this.world.levelMap.getTileAtPoint(this.position.x, this.hitBox.bottom + velocity.y + TileMap.tileSize);
	        if (!isPassableTile(tileBelow)) {
	        	if (isGroupEdge(tileBelow)
						|| isSecondaryObject(tileBelow)
						|| isObject(tileBelow)
						|| isInPassableSet(tileBelow)
						) {
					
					// The landing animation is skipped while already landing, during an unfinished
					// stunt, at an edge, after a hit, or while rising.
					if(!(controller.animation == GameConstants.landingAnim)
							&& stuntPlayed
							&& !atEdge && !wasHit && !(velocity.y < 0)) {
					
				      	controller.setAnimation(GameConstants.landingAnim, false, 1);

				        clearTile(tileBelow);
					
	        }
				}
	        }
	        else if (isPassableTile(tileBelow)) { // Tile 2 below
	            // When one tile down is still air, the check moves two tiles down: nearLanding is
	            // false only if a landing tile is found there.
	            tileBelow  = this.world.levelMap.getTileAtPoint(this.position.x, this.hitBox.bottom + velocity.y + TileMap.tileSize * 2);
	            if (!isPassableTile(tileBelow) && (isGroupEdge(tileBelow)
	        				|| isSecondaryObject(tileBelow)
	        				|| isObject(tileBelow)
	        				|| isInPassableSet(tileBelow)
	    					))
	        			{  
	            	this.nearLanding = false; }
	            else this.nearLanding = true;
	        }}

	    
		// The hitbox is refreshed so the final check sees this frame's position changes.
		this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
	    // Final landing adjustment based on the tile at the hitbox bottom
	    TileTable tileAtBottom = this.world.levelMap.getTileAtPoint(this.position.x, this.hitBox.bottom);
	    // Last pass on the tile at the hitbox bottom. Passable-set or large near-end tiles kill
	    // the skater, a group start snaps onto its top, and a large centre needs a rising slope at
	    // the probe point, else the skater dies.
	    if (!isPassableTile(tileAtBottom)) {
			if (isInPassableSet(tileAtBottom) || isLargeNearEnd(tileAtBottom) ) { Log.log("DIE12");this.die();}
			
			else if (isGroupStart(tileAtBottom)
					) this.position.y = tileAtBottom.origin.y - hitBox.height() / 2 ;
			else if (isLargeCenter(tileAtBottom) ) {
				TileTable tileAbove = this.world.levelMap.getTileAtPoint(this.hitBox.top, this.position.y );
				// Places the skater just inside the bottom of the slope tile: tile top plus one
				// tile minus 1, less half the skeleton height.
				if(tileAbove != null && (isRisingLongSlope(tileAbove) || isRisingShortSlope(tileAbove))) 
					this.position.y = tileAbove.origin.y + TileMap.tileSize - 1 - controller.getHeight() / 2;
				else { Log.log("DIE13"); die();}
			
			}
	    }
}

	public final void onLandingCheck(TileTable tile) {

		// railSoundPlayed doubles as the "dialog shown" flag. Leaving L, X, step and special
		// tiles, unless wasHit, resumes the world and re-arms it.
		if(this.railSoundPlayed && (!this.wasHit) && (tile == null  ||
				(!isObject(tile)
						&& !isSecondaryObject(tile)
						&& !isLargeSlope(tile)
						&& !isSpecialTileId(tile.tileId)
						))) {
			this.world.endGrind();
			
			LayerManager.dialogOpen = false;
	    	this.railSoundPlayed = false;
		}
		// A pending bounce lasts only while the push animation plays.
		if(pendingBounce && controller.animation != GameConstants.pushAnim) {
			pendingBounce = false;
		}
	    // Stunt sounds stop as soon as no stunt animation is active, since playSlideSound does not
	    // stop them itself.
	    if(!isStunt(controller.animation)) {
	    	SoundManager.stop(GameConstants.jumpStuntSoundId);
	    	SoundManager.stop(GameConstants.jumpStunt2SoundId);
	    }	
	}

	/**
	 * speed is the forward speed that moveForward uses. Its timers all share lastTickMillis. With
	 * stepAmount 2, an E tile lowers it by 1 every 3 s, a G tile raises it by 2 every 1 s, and an
	 * F tile lowers it by 2 every 2 s.
	 */
	public final void updateSpeed() {
	    this.currentTile = this.world.levelMap.getTileAtPoint(this.position.x,
				this.hitBox.bottom + velocity.y );

	    // Off the map the skater is level and the rising-slope timer is disarmed.
	    if (this.currentTile == null) {
	        this.tiltAngle = 0;
	        this.timerStarted = false;
	    } else {
	        if (isGroupEdge(currentTile)) {
	        		this.tiltAngle = 0;
	        		// Edge tiles cost stepAmount / 2 once more than 3000 ms have passed since the
	        		// shared timestamp.
	        		if(PlatformService.currentTimeMillis() - lastTickMillis > 3000) {
	           this.speed -= (stepAmount / 2);
	            lastTickMillis = PlatformService.currentTimeMillis();
	        }
		        	if(this.slidePending  && this.grounded) {
		        		this.speed -= stepAmount / 2;
		        		this.slidePending = false;
		        		this.airJumps = 0;
		        	}
	        		this.timerStarted = false;
	        } else if (isFallingSlope(currentTile)) {
	            if (PlatformService.currentTimeMillis() - lastTickMillis > 1000) {
	            this.speed += stepAmount;
	            lastTickMillis = PlatformService.currentTimeMillis();
	        }
	        } else if (!isRisingSplitSlope(currentTile) && !isRisingLargeSlope(currentTile)) {
	        	if (isRisingSlope(currentTile)) {
	        		// The first frame on a rising slope only arms the timer; the return also skips
	        		// the clamp for that frame.
	        		if(!this.timerStarted) {  lastTickMillis = PlatformService.currentTimeMillis();  
	        		this.timerStarted = true; return; }
	            if (PlatformService.currentTimeMillis() - lastTickMillis > 2000) {
	            this.speed -= stepAmount;
	            lastTickMillis = PlatformService.currentTimeMillis();
	        }
	        	if(this.slidePending  && this.grounded) {
	        		this.speed -= stepAmount / 2;
	        		this.slidePending = false;
	        		this.airJumps = 0;
	        	}
	        	}
	        } else {
	            this.timerStarted = false;
	        }
	    }

// Bounded by minSpeed and baseSpeed on every frame that reaches this line.
this.speed =	MathUtil.clamp(speed, minSpeed, baseSpeed); 
	}
	/**
	 * Copies the die-animation state into the static flag each frame so other code can read it
	 * without the instance.
	 */
	public final void updateDeadFlag() {
	    if (controller.animation == GameConstants.dieAnim) { 
	    	Skater.dying = true;
	    } else {
	    	Skater.dying = false;
	    
	    }
	}
	
	/**
	 * Spawned only once at the current player and attached to rootBone; update keeps its position
	 * in step while double stars are active.
	 */
	public void createDoubleStarsEffect() {
		if(doubleStarsEffect == null) 
      doubleStarsEffect = VfxEffect.spawn(VfxEffect.doubleStarsActiveId, 
		        GameScreen.player.position.x, GameScreen.player.position.y, false, -1, 0, 1.0f, GameScreen.player.rootBone, GameScreen.player);
	}
	
	/**
	 * Same lazy, one-time spawn as the double-stars effect, without any per-frame position
	 * updates.
	 */
	public void createMagnetEffect() {
		if(magnetEffect == null)
      magnetEffect = VfxEffect.spawn(VfxEffect.magnetActiveId, 
		        GameScreen.player.position.x, GameScreen.player.position.y, false, -1, 0, 1.0f, GameScreen.player.rootBone, GameScreen.player); 
		}
	
	/**
	 * Runs once per death: a repeat call during the die animation or after the level is finished
	 * does nothing. The stored life count is written even when lives are unlimited.
	 */
	public void die() {
	    if (controller.animation != GameConstants.dieAnim && !LevelData.finished) { // Skip if already in die state
	      Log.log("----------------------------------DIE--------------------------------------------------");
	      PlatformService.vibrate( 100);
	      SoundManager.play(GameConstants.dieSoundId);
	      this.slideDistance = 0;
	      controller.setAnimation(GameConstants.dieAnim, false, 1);
	      // Gives a small upward hop; with gravity 0.5 in updateWhenDead it peaks after 12 frames
	      // and then falls.
	      this.velocity.y = -6; // Initial vertical velocity
	      this.hasDied = true;
	      if(!GameConstants.unlimitedLives) LevelData.storedLives--;
	      PrefStore.putValue(GameConstants.lifeKey , "" + LevelData.storedLives);
	      Log.log("Lives reduced to: " + LevelData.storedLives);
	      Skater.clearMagnetEffect();
	      Skater.clearDoubleStarsEffect();
	    }
	}
	/**
	 * Each scored stunt adds 10 to the level stars and to StarCounter and shows "+10*".
	 * firstStuntLevel records the level of the first stunt since reset.
	 */
	public void scoreStunt() {
	    stuntCounter++;
	    stuntsSinceReset++;
	    
	    if (stuntsSinceReset == 1) firstStuntLevel = LevelData.levelIndex;
	    if(stuntsSinceReset >= 10 && firstStuntLevel == LevelData.levelIndex)
	    GameManager.unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
	    this.stuntIndex++;


	    // Wraps after 5, so the six stunt animations repeat in order.
	    if (this.stuntIndex > 5) this.stuntIndex = 0;

	    switch (this.stuntIndex) {
	        case 0: controller.setAnimation(GameConstants.jumpStunt1Anim, false, 1); break;
	        case 1: controller.setAnimation(GameConstants.jumpStunt2Anim, false, 1); break;
	        case 2: controller.setAnimation(GameConstants.jumpStunt3Anim, false, 1); break;
	        case 3: controller.setAnimation(GameConstants.jumpStunt4Anim, false, 1); break;
	        case 4: controller.setAnimation(GameConstants.jumpStunt5Anim, false, 1); break;
	        case 5: controller.setAnimation(GameConstants.jumpStunt6Anim, false, 1); break;
	    }
	    int point = 10 ;
	    LevelData.levelStars += point;
		StarCounter.addStars(10);
		GameScreen.showPopupText("+" + point + "*");
		
	}

	/**
	 * Cases 0 to 3 pick one of the four grind tricks; any other value leaves the animation
	 * unchanged.
	 */
	public void playRandomTrick() {

	    switch (PlatformService.randomInt(4)) {
	        case 0: controller.setAnimation(GameConstants.stunt1Anim, false, -1); break;
	        case 1: controller.setAnimation(GameConstants.stunt2Anim, false, -1); break;
	        case 2: controller.setAnimation(GameConstants.stunt3Anim, false, -1); break;
	        case 3: controller.setAnimation(GameConstants.stunt4Anim, false, -1); break;
	    }

    }

	/**
	 * Scripted fall after death: gravity 0.5 capped at 8 and a fixed forward speed of baseSpeed /
	 * 2. Once the hitbox passes the limit, and unless adFollowUp is 51, the survival mode (602)
	 * ends the run. Other modes either respawn after the ad flow or, with no lives left, set game
	 * over.
	 */
	public void updateWhenDead() {

		{ 
		    this.velocity.y += 0.5f; 
		    this.velocity.x = baseSpeed / 2;
		    this.position.x += this.velocity.x * this.speedMultiplier; 
		    this.position.y += this.velocity.y;
		    		if (this.velocity.y > 8) this.velocity.y = 8;

		    if (this.hitBox.right > app.game.core.GameManager.screenHeight && GameManager.adFollowUp != 51) {
		        if (GameScreen.levelMode == 602) {
		            if (GameManager.adFollowUp != 53) {
		                this.world.endSurvivalRun();
		                this.world.showMiddleAdOrCheck();
		            }
		        } else {
		            if(LevelData.storedLives > 0) {
				 Log.log("showing ad on die after ad respawn player");	        	
								 // An ad that is ready is loaded and marked as showing with
								 // follow-up 50; showAd is attempted whenever ads are not
								 // disabled, ready or not.
								 if (AdManager.isAdReady("middle") && !GameManager.adsDisabled)  {
									 GameManager.adFollowUp = 50;
									 GameManager.adShowing = true;
									  AdManager.loadAd("middle");
								 
								 }
						 if(!GameManager.adsDisabled) AdManager.showAd("middle");
						 
			         this.world.respawn();
		            }
		            else {this.world.screenState = GameConstants.stateOver;}
				  
		        }
		    }
		}
	}
	/**
	 * Same fall as updateWhenDead, without the ad calls and without the adFollowUp 53 check.
	 */
	public void updateDeadSimple() {

		    this.velocity.y += 0.5f; 
		    this.velocity.x = baseSpeed / 2;
		    this.position.x += this.velocity.x * this.speedMultiplier; 
		    this.position.y += this.velocity.y;
		    		if (this.velocity.y > 8) this.velocity.y = 8;

		    // 51 blocks both outcomes, as in updateWhenDead.
		    if (this.hitBox.right > app.game.core.GameManager.screenHeight && GameManager.adFollowUp != 51) {
		        if (GameScreen.levelMode == 602) {
		             
		                this.world.endSurvivalRun();
		                this.world.showMiddleAdOrCheck();
		            
		        } else {
		            if(LevelData.storedLives > 0)
				  
			         this.world.respawn();
			       
		            else {this.world.screenState = GameConstants.stateOver;}
				  
		        }
		    }
		
	}	
	/**
	 * Angle for the foot effect on the four stunt ramps; other tiles give 0.
	 */
	public final float rampAngleOf(TileTable tile) {
	    if (isRisingLargeSlope(tile)) return -45f;  // slopeUpStunt45Anim
	    if (isFallingLargeSlope(tile)) return 45f;   // slopeDownStunt45Anim
	    if (isFallingSplitSlope(tile)) return 30f;   // slopeDownStunt30Anim
	    if (isRisingSplitSlope(tile)) return -30f;  // slopeUpStunt30Anim
	    return 0f;
	}	
	/**
	 * Only slope or filler tiles one pixel above the hitbox bottom are handled. A filler with a
	 * large centre at the top probe kills the skater. Otherwise the slope surface is found, and a
	 * skater below it is snapped up, given ramp tilt or angle, and marked grounded.
	 */
	public final void checkRampCollision() {

		hitBox.setAround(this, hitMarginX, hitMarginY);
	    // Read a single tile directly below the player
	    nearTile = world.levelMap.getTileAtPoint(
	        this.position.x,
	        this.hitBox.bottom - 1);
	    if (nearTile == null) return;
	    if (!isSlopeTile(nearTile) && !isSlopeFiller(nearTile)) return;

	    if (isSlopeFiller(nearTile)) {
		    TileTable tileAtTop = world.levelMap.getTileAtPoint(
		    		this.hitBox.top,
		            this.position.y);

		        if (tileAtTop != null && isLargeCenter(tileAtTop)) {
		            // Obstacle at top — crash
	                Log.log("DIE14");
		            die();
		            return;
		        } else {
		            nearTile = world.levelMap.getTileAtPoint(
		                this.position.x,
		                this.hitBox.bottom - 1);

		            if (nearTile == null ||
		                (!isSlopeTile(nearTile) && (!isSlopeFiller(nearTile)))) {

		                return;
		            }
		    } }

	    // Crash detection and ramp alignment
	    Point surface = findSurfaceAt(
	        this.position.x,
	        this.hitBox.bottom - 1);

	    // Below the surface means the centre lies lower than the surface minus half the skeleton
	    // height; with height 100 and surface 500, any y over 450.
	    if (this.position.y > surface.y  - this.controller.getHeight() / 2) { // player below surface

	    // At the zero-height end of a rising large ramp, the skater is set back to skating 4 px
	    // lower.
	    if ( this.nearSlope) {
	        this.controller.setAnimation(GameConstants.skatingAnim, false, -1);
	        this.position.y = surface.y - this.controller.getHeight() / 2 + 4;

	        
	    } else {
	    	position.y = surface.y - this.controller.getHeight() / 2;
	        // A rising skater is snapped but keeps its tilt and is not grounded this frame.
	        if (this.velocity.y < 0) return; // Skip if player is moving upward
	        // During push only the angle follows the slope, so the push animation is not replaced.
	        if(this.controller.animation != GameConstants.pushAnim)
	       applyRampTilt(nearTile);
	        else setTargetAngle(nearTile);
	        
	        // The ramp dialog and sound fire once, until onLandingCheck clears railSoundPlayed.
	        if(!railSoundPlayed && (isFallingSplitSlope(nearTile) || isFallingLargeSlope(nearTile) || isRisingSplitSlope(nearTile) || isRisingLargeSlope(nearTile)) ) {
	        		SoundManager.play(GameConstants.railSoundId);
				this.world.worldRenderer.showFootEffect( position.x, hitBox.bottom, this.world, controller.animation, rampAngleOf(nearTile));
	    		railSoundPlayed = true;
	        	}
	        	// Extra sink per slope type keeps the wheels on the visual surface; 10% of a 100
	        	// px skeleton is 10 px.
	        	if(isFallingLongSlope(nearTile)) {
		        	 position.y += GameManager.percentOf(10, controller.getHeight());
		        }
		        else if(isFallingShortSlope(nearTile))
		        	position.y += GameManager.percentOf(11, controller.getHeight());
		        
		        else if(isRisingLongSlope(nearTile))
		        	position.y += GameManager.percentOf(3, controller.getHeight());
		        
		        else if(isFallingSplitSlope(nearTile))
		        	position.y += GameManager.percentOf(3, controller.getHeight());
		        }

	    this.grounded = true;
	    this.airJumps = 0;
	    this.launched = false;
	    this.stunted = false;
	    }
				// A grind trick that reaches a falling stunt ramp turns into a jump.
				if (isLandingState(controller.animation) &&
						(isFallingSplitSlope(nearTile) || isFallingLargeSlope(nearTile))) {
						controller.setAnimation(GameConstants.jumpAnim, false, -1);

	  }
	    
	}


	/**
	 * The else branch runs when grounded, or when airborne with airJumps below
	 * GameConstants.maxJumps. This allows extra jumps in the air until airJumps reaches maxJumps. After
	 * that, a press scores a stunt instead.
	 */
	public void jump(float jumpSpeed) {
		if (!grounded && airJumps >= GameConstants.maxJumps) {
	    // A stunt is scored only once per airtime, when the ground is more than two tiles away and
	    // the skater is not rising faster than 10.
	    if (!grounded && !stunted && !wasAirborne && nearLanding && velocity.y >= -10 ) {
				scoreStunt();
				playSlideSound();
						this.stunted = true; // Update stunt state	
						this.stuntPlayed = false;  
	    	  }}
	    	  else {
	    	// Dust is spawned only for a takeoff from the ground, not for air jumps.
	    	if(grounded)
	    	VfxEffect.spawn(VfxEffect.playerJumpForwardId, this.position.x, this.position.y + (controller.getHeight() / 2), 
					false, 1, 0, 1.0f, null, this);
	    	this.minSpeed = boostMinSpeed;
	        // Velocity is replaced, not added, so an air jump resets the rise to the full
	        // -jumpSpeed.
	        velocity.y = -jumpSpeed; 
	        
	        world.jumped = true;
	        // airJumps counts the jumps in this air time. Every landing path resets it to
	        // 0.
	        airJumps++;
	        grounded = false;  
	        slidePending = true;
			playLandSound();

			this.flipped = false;
			// flipped is chosen at random on each takeoff.
			if(PlatformService.randomInt(2) == 1)  this.flipped = true;
			controller.setAnimation(GameConstants.jumpAnim, false, 1); 
	        }   
	}
	/**
	 * Picks one of the two stunt sounds; onLandingCheck stops both once the stunt ends.
	 */
	public final void playSlideSound() {
		if(PlatformService.randomInt(2) == 0) 
        	SoundManager.play( GameConstants.jumpStuntSoundId);
        else SoundManager.play(GameConstants.jumpStunt2SoundId);
		
	}

	/**
	 * Called at takeoff in jump, and picks one of the two jump sounds.
	 */
	public final void playLandSound() {
		if(PlatformService.randomInt(2) == 0) 
        	SoundManager.play( GameConstants.jumpSoundId);
        else SoundManager.play(GameConstants.jump2SoundId);
		
	}

	/**
	 * Sets the angle for the push pose only; the values differ from applyRampTilt (a falling long
	 * slope gives 30 here, 25 there). Rotation becomes the negative of targetAngle even when no
	 * slope type matches.
	 */
	public void setTargetAngle(TileTable tile) {
		if (isFallingLongSlope(tile)) {
			targetAngle = 30.0f;
		} else if (isFallingShortSlope(tile)) {
			targetAngle = 45.0f;
		} else if (isRisingLongSlope(tile)) {
			targetAngle = -30.0f;
		} else if (isRisingShortSlope(tile)) {
			targetAngle = -45.0f;
		}
		this.rotation = -targetAngle;
	}

	/**
	 * boostJump adds stepAmount and then raises speed to at least boostMinSpeed. For example, 5
	 * becomes 7 and then 9. The spawn animation boosts without switching to push.
	 */
	public void boostJump() {
	    // Ignored while airborne or already pushing.
	    if (!grounded || controller.animation == GameConstants.pushAnim) return;
	    boolean onTile = controller.animation == GameConstants.skatingAnim;
	    boolean onRamp =
	           controller.animation == GameConstants.slopeUp45Anim
	        || controller.animation == GameConstants.slopeUp30Anim
	        || controller.animation == GameConstants.slopeDown30Anim
	        || controller.animation == GameConstants.slopeDown45Anim
	        || controller.animation == GameConstants.spawnAnim;
		if (onTile || onRamp) {
			speed+=stepAmount;	
			minSpeed = boostMinSpeed;

			if(speed < minSpeed) {
				speed = minSpeed;
			}

			// The spawn animation keeps playing; the other slope poses set an angle and switch to
			// push for two plays, and the timestamp restarts the updateSpeed timers.
			if(controller.animation != GameConstants.spawnAnim) {
				if(controller.animation == GameConstants.slopeUp45Anim) targetAngle = 45f;
				else if (controller.animation == GameConstants.slopeUp30Anim) targetAngle = 30f;
				else if (controller.animation == GameConstants.slopeDown45Anim) targetAngle = -30f;
				else if (controller.animation == GameConstants.slopeDown30Anim) targetAngle = -20f;

				this.controller.setAnimation(GameConstants.pushAnim, false, 2); }
			this.lastTickMillis = PlatformService.currentTimeMillis();
				}

	}


	/**
	 * Also stores the probed tile in nearTile, which findSurfaceAt reads later.
	 */
	public boolean isOnRampTile() {
		nearTile = world.levelMap.getTileAtPoint(this.position.x, this.hitBox.bottom - 1);
		return nearTile != null && (isFallingLargeSlope(nearTile) || isFallingSplitSlope(nearTile) || isRisingSplitSlope(nearTile) || isRisingLargeSlope(nearTile)
				|| isObject(nearTile)
				|| isSecondaryObject(nearTile)
				|| isLargeNearEnd(nearTile)
				);
	}

	/**
	 * minSpeed and speed both become 0, so the player starts idle with no forward speed.
	 * effectPending starts the pulse once the video is ready.
	 */
	public void respawn() {
		this.velocity.y = 3;
		this.minSpeed  = 0;

		this.effectPending = true;  
		this.speed 	 = minSpeed;
		this.targetAngle = 0f; this.airJumps = 0; this.atEdge = false;
		this.wasHit = false;
		this.grounded = false;
		this.secondChances = 0;
		this.stunted = false;
		this.pendingBounce = false;
		this.slidePending = false;
		this.world.isHighScoreShown = false;
		// The background is placed from the map's scroll position so it lines up with the camera
		// after respawn.
		int cameraY = GameManager.ratioAsPercent(this.world.levelMap.getScrollY() + app.game.core.GameManager.screenHeight, this.world.levelMap.maxScrollY);


		this.world.background.setPercent(cameraY);
		controller.setAnimation(GameConstants.idleAnim, false, -1);
		this.lastTickMillis = PlatformService.currentTimeMillis();
		// Pending power-up effects are reverted and the time scale is reset.
		PowerUpEffects.revertPendingEffects();
		TimeScale.resetAccumulatedDelta();
		TimeScale.clear();
	}

	/**
	 * Reads scene.animationId, not controller.animation.
	 */
	public boolean isIdle() {
	    return controller.scene.animationId == GameConstants.idleAnim;
	}

	/**
	 * velocity.x is derived only from speed, speedMultiplier and cosDegrees(tiltAngle), so
	 * every change of pace goes through speed.
	 */
	public final void moveForward() {
		velocity.x = speed * speedMultiplier * MathUtil.cosDegrees(tiltAngle);

		// Advances the spawn animation past frame 0 once forward motion starts.
		if(velocity.x > 0 && controller.animation == GameConstants.spawnAnim && controller.frame == 0) controller.frame = 1;
		// Near the right bound after finishing, effects and snow stop, the level ends, and the
		// method returns without moving.
		if(LevelData.finished && this.position.x + (controller.getWidth() * 2) > app.game.core.GameManager.Scaling.bounds.bottom) {
			Skater.clearDoubleStarsEffect();
			Skater.clearMagnetEffect();
			SnowParticles.getInstance().setStopped(true);
			PlatformService.checkRateMe();
			this.world.onLevelEnd();
			this.world.resetPlayState();
			return;}
		// Probes ahead by half the hitbox width plus this frame's step, a quarter of the hitbox
		// height below centre.
		TileTable wallTile = this.world.levelMap.getTileAtPoint(
				this.position.x + this.hitBox.width() / 2 + velocity.x, this.position.y + (this.hitBox.height() / 4));

				// Objects kill the skater when grounded or rising; near-end tiles kill only when
				// grounded; a rising large ramp end kills only during slopeUp45.
				if (wallTile != null && (isObject(wallTile)
								|| isSecondaryObject(wallTile) )) {
					if (grounded) {
				    		Log.log("DIE3");
				    		die(); return;
				    	}
				    else if (velocity.y < 0){
					    Log.log("DIE11");		    die(); return;
				            }
			} else if (wallTile != null && (isSmallNearEnd(wallTile) || isLargeNearEnd(wallTile))  ) {
				if (grounded) {
		            Log.log("DIE10");
		            die();	return;
			            }
			} else {
				if (wallTile != null && (TileTable.isRisingLargeSlopeEnd(wallTile.tileId)) &&
					controller.animation == GameConstants.slopeUp45Anim) {
					Log.log("DIE8");
							die(); return;
				}
				if (wallTile != null && !isFallingSplitSlopeStart(wallTile)) {
					isFallingLargeSlopeInner(wallTile);
				}
			}
		position.x += velocity.x;
	}

	/**
	 * Only a live skater reacts, and the method returns false in every case.
	 */
	@Override
	public boolean onCollision(GameEntity other) {
	    if (controller.animation != GameConstants.dieAnim) {
	        switch (other.id) {
	            // The first fatal hit is forgiven when GameConstants.secondChance is set. The other
	            // entity's id becomes 9999 so it no longer matches this case.
	            case 303: 
	                // other.onCollision(this) always runs first. The else branch runs whenever
	                // die() is not called, including when the other entity returns false.
	                if (other.onCollision(this) && (!GameConstants.secondChance || secondChances >= 1)) 
	                	die();
	                else {
	                    LayerManager.messages.enqueue("Second Chance", 1000, new Point(GameScreen.player.position.x, GameScreen.player.position.y), new Point(0, 7), true, 1.0f);
	                    secondChances++;
	                    other.id = 9999;
	                }
	                break;

	            case 307:
	            case 308:
	            	// Hitting the rail from the side, by the code's comparison, kills the skater;
	            	// otherwise it is placed on the rail, grinds, and gets the one-time rail
	            	// sound.
	            	if(this.hitBox.top - velocity.x < other.hitBox.left){Log.log("DIE2");die();
	            	return false;}
		                this.position.y = other.hitBox.right - this.hitBox.height() / 2 + 1;
				if(!railSoundPlayed) {
		    	SoundManager.play(GameConstants.railSoundId);
					this.world.worldRenderer.showFootEffect( position.x, hitBox.bottom, this.world, controller.animation, targetAngle);
		    		railSoundPlayed = true;
				}

	                // Suppresses the jump-animation switch and the landing look-ahead on the next
	                // updateMovement pass.
	                wasHit = true;
			if(!isLandingState(controller.animation)) 	    	
	                this.playRandomTrick();
	                	this.grounded = true;
	                	this.stunted = false;
	                	this.airJumps = 0;
	                break;
	        }
	    }
	    return false;
	}

	// Finds the slope surface under the given point from the tile height maps
	public final Point findSurfaceAt(float x, float y) {
	    // Screen coordinates are truncated and shifted by the scroll offsets into map pixels, then
	    // map layer 0 is read.
	    int integerX = (int) x;
	    int integerY = (int) y;
	    int absoluteX = integerX + this.world.levelMap.getScrollX();
	    int absoluteY = integerY + this.world.levelMap.getScrollY();

	    int mapIndex = MathUtil.indexOfSorted(TileTable.slopeTileIds, this.world.levelMap.tiles[0][absoluteY / TileMap.tileSize][absoluteX / TileMap.tileSize]);

	    if (mapIndex != -1) {
	        // Tile origin converted back to screen space.
	        int tileOriginX = (absoluteX / TileMap.tileSize) * TileMap.tileSize - this.world.levelMap.getScrollX();
	        int tileOriginY = (absoluteY / TileMap.tileSize) * TileMap.tileSize - this.world.levelMap.getScrollY();

	        byte heightOffset = 0;
	        try {
	            // Per-column height inside the slope tile; the surface is the tile bottom minus
	            // it. If tileSize were 64, origin 320 and height 20 would give 364.
	            heightOffset = TileTable.heightMaps[mapIndex][integerX - tileOriginX];
	            this.nearSlope = false;
	            if (isRisingLargeSlopeEnd(this.world.levelMap.tiles[0][absoluteY / TileMap.tileSize][absoluteX/ TileMap.tileSize]) & (heightOffset == 0))
	                this.nearSlope = true;
	        } catch (Exception err) {
	            Log.log("HeightMaps[" + mapIndex + "][" + (integerX - tileOriginX) + "]");
	            err.printStackTrace();
	        }
	        Point result = new Point();
	        result.x = integerX;
	        result.y = tileOriginY + TileMap.tileSize - heightOffset;

	        // At the zero-height seams of falling ramps, with the skater below, the search retries
	        // 4 px lower.
	        if((isFallingLargeSlopeEnd(nearTile) || isFallingSplitSlopeStart(nearTile)) && heightOffset == 0 && this.position.y > result.y - this.controller.getHeight() / 2) {
	        	result = this.findSurfaceAt (x, y + 4);
	        }
	        return result;
	    } else {
	        // A non-slope tile moves the search up one pixel and retries.
	        return this.findSurfaceAt(integerX, integerY - 1);
	    }
	}

	/**
	 * Push, landing and spawn end in skating; a finished stunt re-enables the landing checks.
	 */
	@Override
	public void onAnimationEnd(int keyAction) {
		if (keyAction == GameConstants.pushAnim ||
				keyAction == GameConstants.landingAnim
				|| keyAction == GameConstants.spawnAnim ) {

			controller.setAnimation(GameConstants.skatingAnim, false, -1);
		}
		else if (isStunt(keyAction))
			stuntPlayed = true;
	}

	@Override
	public void onProgress(int code, float value, String string) {
		// Code 1 spawns the landing effect. Code 7 revives the run.
		if(code == 1) {
			this.spawnLandEffect();
		}
		if(code == 7) {
			
			GameScreen.instance.reviveRun();
		}
	}

	/**
	 * Chooses the attachment for slot "z1" by cap colour. A null colour throws
	 * NullPointerException from the enum switch.
	 */
	public static void applyCapColor(Skeleton skeleton, CapColor color) {

	    switch (color) {
	        case NO_CAP:
	        	skeleton.setAttachment("z1", "z1");
	            break;
	        case VOILET:
	        	skeleton.setAttachment("z1", "z2");
	            break;
	        case RED:
	        	skeleton.setAttachment("z1", "z3");
	            break;
	        case GREEN:
	        	skeleton.setAttachment("z1", "z4");
	            break;
	        case YELLOW:
	        	skeleton.setAttachment("z1", "z5");
	            break;
	        case BLACK:
	        	skeleton.setAttachment("z1", "z6");
	            break;
	        default:
	            break;
	    }
	}
	public static enum CapColor { NO_CAP, VOILET, RED, GREEN, YELLOW, BLACK }
	public static enum SkinType { skin0, skin1, skin2, skin3, skin4, skin5}

    /**
     * Chosen by the constructor from saved ids or GameManager; resetStatics clears both.
     */
    public static CapColor capColor;
    public static SkinType skin;

	
	/**
	 * Holds the skater at 35% of the screen width. For example, with goalX 280 and x 290, the map
	 * scrolls 10, the skater returns to 280 and 10 is added to the total. Scrolling stops once the
	 * map reaches its last screen. slideDistance is 0 on every frame that does not scroll.
	 */
	public final void updateSlideDistance() {
        this.slideDistance = 0;

        if (LevelData.finished) {
            // After the level is finished, minSpeed is forced to 12 every frame, and the player
            // moves freely.
            minSpeed = 12;
        }
       else {
            float goalX = app.game.core.GameManager.Scaling.toScreenX(GameManager.percentOfScreenWidth(35));
        	if (this.position.x <= goalX)
        		return;
        	
        	if (this.world.levelMap.getScrollX() >=   this.world.levelMap.maxScrollX - app.game.core.GameManager.screenWidth)
        		return;
        	
            // The background moves at half speed, at least 1 px: speed 5 gives 2, and speed 1
            // gives 1.
            this.world.background.scrollBy(this.atLeastOne(this.speed / 2));
            this.slideDistance = (int) (this.position.x - goalX);
            totalSlideDistance += this.slideDistance;  	            
            this.position.x = goalX;
            this.world.levelMap.scroll(this.slideDistance, 0);
        }
            
	}

		
	/**
	 * Running sum of horizontal scroll, never reset here.
	 */
	public static int totalSlideDistance;
	public static int slideDistance;
	/**
	 * Vertical scroll applied this frame, 0 when none.
	 */
	public static int verticalCorrection;
	/**
	 * Targets and current band edges are percentages of screen height; the current values ease
	 * toward the targets.
	 */
	public static float targetBandTop;
	public static float targetBandBottom;
	public static float bandTop;
	public static float bandBottom;
	
	public static boolean dying;
	public VfxEffect runDust;

	/**
	 * The band edges ease 5% per frame toward targetBandTop and targetBandBottom. Leaving the band
	 * scrolls the map by the overshoot. For example, a position.y of 610 against a lower edge of 600 scrolls
	 * down by 10.
	 */
	public final void updateVerticalPosition() {	
        this.bandTop = MathUtil.lerp(bandTop, targetBandTop, 0.05f);
        this.bandBottom = MathUtil.lerp(bandBottom, targetBandBottom, 0.05f);

		float top = app.game.core.GameManager.Scaling.toScreenY(GameManager.percentOfScreenHeight(bandTop));
		float bottom = app.game.core.GameManager.Scaling.toScreenY(GameManager.percentOfScreenHeight(bandBottom));

		bandTopY = top;
        bandBottomY = bottom;
        verticalCorrection = 0;
        
        // Scrolls down only if the map is not at its bottom; the return skips the upper check.
        if (position.y > bottom) {
        	if (this.world.levelMap.getScrollY()  <  this.world.levelMap.maxScrollY - app.game.core.GameManager.screenHeight) {
        		
                verticalCorrection = (int) (this.position.y - bottom);
                this.position.y = bottom;
                this.world.background.scroll(verticalCorrection);
                this.world.levelMap.scroll(0, verticalCorrection);
                return;
        	}
        }
        // Scrolls up only while the map is below its top; the correction is negative, for example
        // -20 for y 580 against 600.
        if (this.position.y < top && this.world.levelMap.getScrollY() > 0) {
        	verticalCorrection = (int) (this.position.y - top);
            this.position.y = top;
            this.world.background.scroll(verticalCorrection);
            this.world.levelMap.scroll(0, verticalCorrection);
        }

	}
	
    /**
     * Truncates toward zero and turns 0 into 1; negative values stay negative, so -2.7 gives -2.
     */
    public final int atLeastOne(float value) {
        int rounded = (int) value;
        return (rounded == 0) ? 1 : rounded;
    }
    
	public final void clearTile(TileTable tileBelow) {
	 }}
