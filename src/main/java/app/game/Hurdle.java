package app.game;

import app.core.Bitmap;
import app.core.KeyValueStore;
import app.core.ResourceLoader;
import app.game.core.FrameAnimation;
import app.game.core.GameEntity;
import app.game.core.LayerManager;
import app.game.core.MapLayer;
import app.game.core.Point;
import app.game.core.ScreenRect;
import app.game.core.TileMap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Obstacle scrolled left with the player's slide. Decorative hurdles get no hit box and are drawn
 * with their lane's parallax offset and the map's scroll.
 */
public class Hurdle extends GameEntity
{
  public int typeId;
  public Bitmap fallbackSprite;
  public int lane;
  public float scaledWidth;
  public float scaledHeight;
  
  public boolean usesFallback;
  /**
   * This is static, so it affects every hurdle built while it is set: each lane then uses the
   * scaled half-height when init places the hurdle vertically.
   */
  public static boolean flipped;
  public GameScreen world;
  public boolean decorative;
  public int animFrame = 0;
  public static KeyValueStore<Integer, Bitmap> imageCache = new KeyValueStore<>();

  public Hurdle()
  {
    super(0);
  }

  /**
   * Factory method; init does all the setup on the fresh instance.
   */
  public static Hurdle create(float x, float y, int type, GameScreen world, int lane, Bitmap fallback, float ox, float oy)
  {
    Hurdle h = new Hurdle();
    h.init(x, y, type, world, lane, fallback, ox, oy);
    return h;
  }
  
  /**
   * Order matters. decorative is set from the type before getSprites runs, because getSprites may
   * call loadImageFor, which can set decorative and usesFallback to true. Swapping the two would
   * lose that.
   */
  public void init(float x, float y, int type, GameScreen world, int lane, Bitmap fallback, float ox, float oy) {
    this.usesFallback = false;
    this.typeId = type;
    dead = false;
    // The lane indexes both arrays, so it must be a valid index into each. scaleX sizes and draws
    // the hurdle, and scaleY scales the scroll step in update.
    scaleX = GameConstants.scoreMultipliers[lane];
    scaleY = GameConstants.trickMultipliers[lane];
    this.fallbackSprite = fallback;
    // 303 is this hurdle's own id. onCollision checks the other entity's id, not this one.
    this.id = 303;
    this.decorative = isDecorativeType(type);
    this.world = world;
   
    this.controller = new FrameAnimation(this);
    this.controller.setImages(getSprites(type), 450);
    
    // Checked after getSprites, so types that loadImageFor made decorative also take the ox, oy
    // offset.
    if (this.decorative) {
    	x+=ox;
    	y+=oy;
    } 
    
    // x is shifted by half the frame width so that position is the sprite's centre. y here is
    // provisional and is replaced below once the hit box exists.
    this.position = new Point(x + this.controller.getWidth() / 2, TileMap.tileSize + y - this.controller.getHeight() / 2* scaleX);
    this.velocity = new Point(3, 0.5f);
    this.lane = lane;
    setupByType(type);

    // The range is half-open, from firstPlainTile up to but not including lastPlainTile. It runs
    // before scaledWidth is computed, so the off-screen test in update sees the enlarged scale.
    if (((type >= TileTable.firstPlainTile) && (type < TileTable.lastPlainTile)) && (!this.usesFallback)) {
      scaleX *= GameConstants.gravityScale;
    }

    this.hitBox = new ScreenRect(this, this.hitMarginX, this.hitMarginY);
    this.scaledWidth = (hitBox.width() * scaleX);
    this.scaledHeight = (this.hitBox.height() * scaleX);

    // Flipped maps and lane 0 subtract the half-height scaled by scaleX, and other lanes subtract
    // the raw half-height. With a box height of 40 and scaleX 0.5, the first case subtracts 10 and
    // the second subtracts 20.
    if (Hurdle.flipped)
      this.position.y = (y + TileMap.tileSize - this.hitBox.height() / 2f * scaleX);
    else if (lane == 0)
      this.position.y = (y + TileMap.tileSize - this.hitBox.height() / 2f * scaleX);
    else {
      this.position.y = (y + TileMap.tileSize - this.hitBox.height() / 2f);
    }
    
    
    // Without a hit box a decorative hurdle never gets box updates in update().
    if (this.decorative) {
    	this.hitBox = null;
    } else  {
    	this.hitBox.setAround(this, this.hitMarginX, this.hitMarginY);	
    }
  }

  /**
   * Lookup order is the plain image, which makes the hurdle decorative, then the "hurt" image, which
   * does not, then the fallback sprite, which also makes it decorative. The static cache is keyed by
   * id alone, so an id keeps whichever image it first loaded.
   */
  public final Bitmap[] loadImageFor(int hurdleId) {
    Bitmap[] images = new Bitmap[1];

    if ((Bitmap.containsRegion(hurdleId + "")) || (ResourceLoader.exists("/Images/GameObjects/Hurdle/" + LevelData.themeName + "/" + hurdleId + ".png"))) {
      this.decorative = true;
      if (imageCache.get(hurdleId) == null) {
        imageCache.put(hurdleId, new Bitmap("/Images/GameObjects/Hurdle/" + LevelData.themeName + "/" + hurdleId + ".png"));
      }
    } else if ((Bitmap.containsRegion(hurdleId + "hurt")) || (ResourceLoader.exists("/Images/GameObjects/Hurdle/" + LevelData.themeName + "/" + hurdleId + "hurt.png"))) {
      if (imageCache.get(hurdleId) == null) {
        imageCache.put(hurdleId, new Bitmap("/Images/GameObjects/Hurdle/" + LevelData.themeName + "/" + hurdleId + "hurt.png"));
      }
    } else {
      this.usesFallback = true;
      this.decorative = true;
      images[0] = this.fallbackSprite;
      return images;
    }
    images[0] = imageCache.get(hurdleId);
    return images;
  }

  /**
   * hitMarginX starts at 15, may gain a per-type amount, then always gains 20. Type 437 ends at 15
   * + 40 + 20 = 75 with hitMarginY 8. Types not listed keep their current hitMarginY.
   */
  public final void setupByType(int type) {
    this.hitMarginX = 15;

    switch (type) {
    case 435:
      this.hitMarginY = 0;
      break;
    case 437:
      this.hitMarginY = 8;
      this.hitMarginX += 40;
      break;
    case 438:
      this.hitMarginY = 0;
      break;
    case 439:
      this.hitMarginY = 0;
      break;
    case 440:
      this.hitMarginX += 30;
      break;
    case 441:
      this.hitMarginX += 13;
      break;
    case 442:
      this.hitMarginX += 30;
      break;
    case 444:
      this.hitMarginY = 18;
      break;
    case 449:
      this.hitMarginY = 0;
      break;
    case 450:
      this.hitMarginY = 0;
      break;
    case 451:
      this.hitMarginY = 0;
      break;
    case 457:
      this.hitMarginY = 0;
      break;
    case 452:
      this.hitMarginY = 0;
      break;
    case 453:
      this.hitMarginY = 0;
      break;
    case 455:
      this.hitMarginY = 0;
    }

    this.hitMarginX += 20;
  }

  @Override
  public void update() {
    // Reads the static GameScreen.player rather than the world field. Scrolling freezes during the
    // die animation.
    if (GameScreen.player.controller.animation != GameConstants.dieAnim) {
      this.position.x -= Skater.slideDistance* scaleY;
      this.position.y -= Skater.verticalCorrection;
    }

    // A global pendingRemoval flag removes every hurdle that updates. Otherwise a hurdle is
    // removed once x plus scaledWidth is left of the view offset, for example 90 + 20 < 120.
    if ((LayerManager.pendingRemoval) || (this.position.x + this.scaledWidth < this.world.levelMap.viewOffsetX)) {
      LayerManager.removeRequested = true;
      this.dead = true;
    }

    if (this.hitBox != null) {
      hitBox.setAround(this, this.hitMarginX, this.hitMarginY);
      // Widens the box's right edge by 20% of the frame height after every re-alignment, so a
      // 50-pixel frame adds 10.
      hitBox.right = (hitBox.right + this.controller.getHeight() * 0.2f);
    }
  }
  
  @Override
  public void render(SpriteBatch g) {
    // Both branches centre the frame on position and scale it by scaleX about the frame centre.
    // Only the decorative branch subtracts the lane offset and the vertical scroll.
    if(this.decorative) {
    	MapLayer layer = this.controller;
    	Bitmap.drawSpriteScaled(g, layer.frames[layer.animation][layer.frame], this.position.x - GameScreen.instance.levelMap.parallaxOffsets[this.lane] - layer.getWidth() / 2, this.position.y - GameScreen.instance.levelMap.getScrollY()  - this.controller.getHeight() / 2, this.scaleX, this.controller.getWidth() / 2, this.controller.getHeight() / 2);
    } else {
    	MapLayer layer = this.controller;
    	Bitmap.drawSpriteScaled(g, layer.frames[layer.animation][layer.frame], this.position.x - layer.getWidth() / 2, this.position.y - this.controller.getHeight() / 2, this.scaleX, this.controller.getWidth() / 2, this.controller.getHeight() / 2);
    }
  }

  @Override
  public boolean onCollision(GameEntity other)
  {
     if(other.id == 300) {
      // Only entity id 300 collides, and only with a non-decorative hurdle.
      return !this.decorative;
     } else {
    	 return false;
     }
  }

  /**
   * Known ids use preloaded frames. Any other id goes to loadImageFor, which may change decorative
   * and usesFallback. Id 449 also sets animFrame to 3.
   */
  public final Bitmap[] getSprites(int id)
  {
    switch (id) {
    case 435:
      return GameAssets.cartImages;
    case 436:
      return GameAssets.boxImages;
    case 437:
      return GameAssets.logsVerticalImages;
    case 438:
      return GameAssets.cactusSmallImages;
    case 439:
      return GameAssets.signImages;
    case 440:
      return GameAssets.trafficConeImages;
    case 441:
      return GameAssets.brownRockImages;
    case 442:
      return GameAssets.cutTreeImages;
    case 443:
      return GameAssets.barrelWoodImages;
    case 444:
      return GameAssets.hayBaleImages;
    case 445:
      return GameAssets.fenceImages;
    case 446:
      return GameAssets.barrelSteelImages;
    case 449:
      this.animFrame = 3;
      return GameAssets.treeImages;
    case 450:
      return GameAssets.signHornImages;
    case 451:
      return GameAssets.signConstImages;
    case 452:
      return GameAssets.crateImages;
    case 453:
      return GameAssets.barrierImages;
    case 454:
      return GameAssets.greenRockImages;
    case 455:
      return GameAssets.cactusPotImages;
    case 456:
      return GameAssets.tyresImages;
    case 457:
      return GameAssets.garbageCanImages;
    case 459:
      return GameAssets.logsHorizontalImages;
    case 460:
      return GameAssets.cutTreeSawImages;
    }
    // Ids missing from the switch fall through to the file lookup.
    return loadImageFor(id);
  }

  @Override
  public void onAnimationEnd(int id) {
  }

  @Override
  public void onProgress(int frame, float detail, String value) {

  }

  /**
   * These types start out decorative. loadImageFor can make other types decorative at load time.
   */
  public boolean isDecorativeType(int type) {
    return (type == 438) || (type == 439) || (type == 444) || (type == 446) || (type == 449) || (type == 450) || (type == 453) || (type == 445) || (type == 435);
  }
}
