/*
 * Runs a screen-wide confetti field of 150 particles held in parallel arrays indexed by particle:
 * position, sprite, sway phase, scale and fall speed. A lazily created shared instance loads the
 * confetti assets and seeds every particle when it is built. render and update do nothing unless
 * the field is active. Each update moves particles down by their speed and sways the slower ones
 * sideways. Any particle that passes the bottom edge respawns above the screen at a new random x.
 */
package app.game;

import app.core.Bitmap;
import app.core.PlatformService;
import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.GameManager;
import app.game.core.Point;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SnowParticles {
	public static SnowParticles instance;
	public boolean active;
	public Point[] particles;
	public FrameAnimation[] sprites;
	public float[] swayPhases;
	public float[] scales;
	public float[] fallSpeeds;
	public GameEntity listener;

	/**
	 * createListener runs before initParticles because each particle's FrameAnimation is built
	 * with that listener.
	 */
	public SnowParticles() {
		GameAssets.loadConfetti();
		this.createListener();
		this.initParticles();
	}

	public static SnowParticles getInstance() {
		if (SnowParticles.instance == null) {
			SnowParticles.instance = new SnowParticles();
		}
		return SnowParticles.instance;
	}

	public final void createListener() {
		this.listener = new ActorWrapper(this, 1);
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	/**
	 * Stopping turns the field off, so it is neither drawn nor updated until setActive(true).
	 */
	public void setStopped(final boolean stopped) {
		this.active = !stopped;
	}

	public final int randomSpawnX(final int index) {
		return PlatformService.randomIntRange(0, GameManager.screenWidth);
	}

	public void render(final SpriteBatch graphics) {
		if (this.active) {
			for (int i = 0; i < 150; ++i) {
				// Each frame is drawn at its particle point, shifted left and up by half its
				// scaled width.
				Bitmap.drawSprite(graphics, this.sprites[i].frames[this.sprites[i].animation][this.sprites[i].frame], this.particles[i].x - this.sprites[i].getWidth() / 2 * this.scales[i], this.particles[i].y - this.sprites[i].getWidth() / 2 * this.scales[i], this.scales[i]);
			}
		}
	}

	public final void chooseAnimation(final int index) {
		// Of the ten cases, 6 and 7 both pick the sparkle set, so it gets two of the ten outcomes.
		// It is set with 300, where the others use 1200.
		switch (PlatformService.randomInt(10)) {
			case 0: {
				this.sprites[index].setSprites(GameAssets.orangeCircleConfetti, 1200);
				break;
			}
			case 1: {
				this.sprites[index].setSprites(GameAssets.redCircleConfetti, 1200);
				break;
			}
			case 2: {
				this.sprites[index].setSprites(GameAssets.yellowCircleConfetti, 1200);
				break;
			}
			case 3: {
				this.sprites[index].setSprites(GameAssets.blueSquareConfetti, 1200);
				break;
			}
			case 4: {
				this.sprites[index].setSprites(GameAssets.greenSquareConfetti, 1200);
				break;
			}
			case 5: {
				this.sprites[index].setSprites(GameAssets.pinkSquareConfetti, 1200);
				break;
			}
			case 6:
			case 7: {
				this.sprites[index].setSprites(GameAssets.sparkleConfetti, 300);
				break;
			}
			case 8: {
				this.sprites[index].setSprites(GameAssets.orangeSquareConfetti, 1200);
				break;
			}
			case 9: {
				this.sprites[index].setSprites(GameAssets.redSquareConfetti, 1200);
				break;
			}
		}
	}

	public final float randomScale() {
		return PlatformService.randomRange(0.6f, 0.85f);
	}

	public final float randomSpeed() {
		return PlatformService.randomRange(3.0f, 6.0f);
	}

	public final float randomStartY() {
		// Start y is randomInt(5) times -100, so particles begin at or above the top edge in steps
		// of 100. A draw of 3, for example, gives -300.
		return PlatformService.randomInt(5) * -100;
	}

	public final void initParticles() {
		this.particles = new Point[150];
		this.scales = new float[150];
		this.fallSpeeds = new float[150];
		this.swayPhases = new float[150];
		this.sprites = new FrameAnimation[150];
		for (int i = 0; i < 150; ++i) {
			this.particles[i] = new Point();
			this.particles[i].x = this.randomSpawnX(i);
			this.particles[i].y = this.randomStartY();
			this.fallSpeeds[i] = this.randomSpeed();
			// Math.sin takes this phase as radians.
			this.swayPhases[i] = PlatformService.randomFloat(90);
			this.scales[i] = this.randomScale();
			this.sprites[i] = new FrameAnimation(this.listener);
			this.chooseAnimation(i);
		}
	}

	public boolean isActive() {
		return this.active;
	}

	public void update() {
		if (this.active) {
			for (int i = 0; i < 150; ++i) {
				float drift = 0.0f;
				// Only particles slower than 4 sway. Drift is sin(phase) times half the speed, so
				// speed 3 at phase pi/2 shifts x by 1.5 per update.
				if (this.fallSpeeds[i] < 4.0f) {
					drift = (float) (Math.sin(this.swayPhases[i]) * this.fallSpeeds[i] / 2.0);
				}
				this.particles[i].x += drift;
				this.particles[i].y += this.fallSpeeds[i];
				// Respawning resets x, y and scale but keeps the particle's speed, sway phase and
				// sprite.
				if (this.particles[i].y > GameManager.screenHeight) {
					this.particles[i].x = this.randomSpawnX(i);
					this.particles[i].y = this.randomStartY();
					this.scales[i] = this.randomScale();
				}
				// The phase advances by a hundredth of the speed, so speed 3 adds 0.03 radians per
				// update.
				this.swayPhases[i] += this.fallSpeeds[i] * 0.01f;
				this.sprites[i].update();
			}
		}
	}
}
