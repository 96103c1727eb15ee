/*
 * Places a level's end-point marker, animates it, scrolls it with the skater and finishes the
 * level when the player reaches it. Each update runs checkFinish first. It then shifts the marker
 * by the skater's slide and vertical correction, unless the player is in the die animation. It
 * asks LayerManager for removal once the marker is left of the map view or removal is already
 * pending, and refits the hit box after moving. The effect id is looked up once, when the class
 * loads.
 */
package app.game;

import app.core.Bitmap;
import app.core.PlatformService;
import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.GameManager;
import app.game.core.LayerManager;
import app.game.core.MusicPlayer;
import app.game.core.Point;
import app.game.core.ScreenRect;
import app.game.core.TileMap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class EndPointSprite extends GameEntity {
	public GameScreen owner;
	public static int endPointId;

	public EndPointSprite(final float x, final float y, final GameScreen owner) {
		super(0);
		this.id = 309;
		this.owner = owner;
		(this.controller = new FrameAnimation(this)).setImages(GameAssets.endPointImages, 450);
		this.position = new Point();
		// x is kept as the centre, the left edge plus half the frame width.
		this.position.x = x + this.controller.getWidth() / 2;
		this.position.y = y + TileMap.tileSize - this.controller.getHeight() / 2;
		this.velocity = new Point(6, 6);
		this.hitMarginY = 15;
		this.hitBox = new ScreenRect(this, this.hitMarginX, this.hitMarginY);
		// The hit box is built from the entity, so it needs a position first. The final y places
		// the centre half the hit box height above the tile's bottom edge.
		this.position.y = y + TileMap.tileSize - this.hitBox.height() / 2.0f;
		this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
	}

	@Override
	public void render(final SpriteBatch graphics) {
		Bitmap.drawSprite(graphics, this.controller.frames[this.controller.animation][this.controller.frame], this.position.x - this.controller.getWidth() / 2, this.position.y - this.controller.getHeight() / 2, this.scaleX);
	}

	@Override
	public void onAnimationEnd(final int event) {
	}

	@Override
	public void update() {
		this.checkFinish();
		if (GameScreen.player.controller.animation != GameConstants.dieAnim) {
			this.position.x -= Skater.slideDistance * this.scaleY;
			this.position.y -= Skater.verticalCorrection;
		}
		// With frame width 100 and viewOffsetX 500, for example, removal is requested once
		// position.x falls below 450.
		if (LayerManager.pendingRemoval || this.position.x + this.controller.getWidth() / 2 < this.owner.levelMap.viewOffsetX) {
			LayerManager.removeRequested = true;
		}
		this.controller.update();
		this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
	}

	// Starts the particle effect as the player nears the end point and finishes the level once it is reached.
	public final void checkFinish() {
		if (!LevelData.finished) {
			// Confetti starts once the player is within 30% of the screen width before the marker,
			// which is 240 pixels on an 800-wide screen.
			if (GameScreen.player.position.x >= this.position.x - GameManager.screenWidth * 0.3f && GameScreen.player.controller.animation != GameConstants.dieAnim) {
				SnowParticles.getInstance().setActive(true);
			}
		}
		if (!LevelData.finished) {
			final GameEntity player = GameScreen.player;
			if (player.position.x >= this.position.x && player.controller.animation != GameConstants.dieAnim) {
				VfxEffect.spawn(EndPointSprite.endPointId, this.position.x, this.position.y, false, 1, 0, 1.0f, null, this);
				SnowParticles.getInstance().setActive(true);
				// Stopping the music, the end sound and clearing pauseOnResume depend on the sound
				// flag. Marking the level finished and saving happen either way.
				if (app.game.GameManager.soundFlag) {
					MusicPlayer.stop();
					SoundManager.play(GameConstants.endOfLevelSoundId);
					this.owner.pauseOnResume = false;
				}
				// Setting finished makes both blocks above run only once per level.
				LevelData.finished = true;
				LevelData.saveCheckpoint();
			}
		}
	}

	@Override
	public boolean onCollision(final GameEntity other) {
		return false;
	}

	@Override
	public void onProgress(final int eventId, final float value, final String name) {
	}

	static {
		EndPointSprite.endPointId = PlatformService.idOf("endPoint");
	}
}
