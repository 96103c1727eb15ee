/*
 * Wraps a libGDX texture and a vertically flipped Sprite region, and holds static state for loaded
 * atlases, the font and shared drawing helpers. An image comes either from a region of an atlas in
 * the static packages store or from a standalone texture file. Texture and atlas creation, filter
 * setting and flush run on the render thread; callers on other threads post a task and sleep-poll
 * a flag that the task sets. Every draw helper ends in drawFull, which positions, tints, rotates
 * and scales either the bitmap's own region or, for clipped draws, the shared scratch sprite.
 * initStatics must run before text, selection, pixel-rect or clipped drawing, since those use the
 * statics it fills.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import app.render.SceneRenderer;
import app.game.core.BitmapFont;
import app.game.core.RenderQueue;
import app.game.core.MathUtil;
import app.game.core.Point;

public class Bitmap {
	/**
	 * GL texture behind region; for atlas-backed bitmaps and sub-bitmaps it is a texture shared
	 * with other regions, not one owned by this bitmap alone.
	 */
	public Texture texture;
	/**
	 * Region that gets drawn, flipped vertically at creation; unclipped drawFull calls set its
	 * color, position, origin, rotation and scale, and those values stay on it between draws.
	 */
	public com.badlogic.gdx.graphics.g2d.Sprite region;
	public Point point = new Point();
	public boolean tracksPosition = true;

	public String fileName;
	/**
	 * Set by initStatics; getLineHeight, getStringWidth and the text draws need it, so they cannot
	 * work before that call.
	 */
	public static BitmapFont font;
	/**
	 * One sprite reused by every clipped drawFull call; each call overwrites its texture, region
	 * and transform.
	 */
	public static com.badlogic.gdx.graphics.g2d.Sprite scratch;
	public static Bitmap selectionCorner;
	/**
	 * Drawn scaled by drawPixelRect to fill solid rectangles.
	 */
	public static Bitmap pixelBitmap;
	public static boolean debugDraw = false;
	/**
	 * One Color object whose channels every drawFull call overwrites before tinting; initStatics
	 * points it at Color.WHITE.
	 */
	public static Color colorState;
	public static GameApp game;
	/**
	 * Completion flag shared by FilterTask and PackageAddTask: the waiting thread clears it, posts
	 * the task and sleeps until the task sets it.
	 */
	public static boolean loadDone;
	/**
	 * Set through setFlushed by SpriteFlushTask once the texture is disposed; flush polls it.
	 */
	public boolean flushed;
	/**
	 * Set by BitmapLoadTask once the texture exists; the constructor polls it when loading off the
	 * render thread.
	 */
	public boolean loaded = false;
	/**
	 * Atlas store keyed by normalized atlas path such as "ui/menu.atlas"; created lazily by
	 * loadPackage and null until then.
	 */
	public static KeyValueStore packages;
	
	/**
	 * Leaves texture and region null for subBitmap and FrameBuilderTask to fill; no RenderQueue
	 * registration or filter upload happens here.
	 */
	public Bitmap() {
	}

	/**
	 * Returns value so the assignment can be used as an expression; SpriteFlushTask calls it to
	 * release a thread waiting in flush.
	 */
	public static boolean setFlushed(Bitmap sprite, boolean value) {
		sprite.flushed = value;
		return value;
	}

	/***
	 * Builds a bitmap for every non-pixel region of the file's loaded atlas on the
	 * render thread.
	 */
	public static void loadAtlas(String file) {
		String pack;
		if (!file.endsWith(".png"))
			file += ".png";

		if (file.startsWith("Content/"))
			file = file.replace("Content/", "");
		if (file.startsWith("/"))
			file = file.substring(1);

		// Normalization turns "Content/ui/menu" into "ui/menu.png" and then the key
		// "ui/menu.atlas"; the atlas must already be in packages under exactly that key.
		pack = file.replace(".png", ".atlas");
		Array<AtlasRegion> frames = ((TextureAtlas) packages.get(pack)).getRegions();
		// Frames are built later on the render thread, so Hurdle.imageCache is not yet filled when
		// this method returns.
		Gdx.app.postRunnable(new FrameBuilderTask(frames));
	}

	public static int getLineHeight() {
		return font.getLineHeight();
	}

	/**
	 * Loads the shared pixel bitmap, font and selection corner and creates the scratch sprite; a
	 * failure in any step skips every assignment after it, leaving those statics null, and is only
	 * logged and reported.
	 */
	public static void initStatics() {
		colorState = Color.WHITE;
		try {
			pixelBitmap = new Bitmap("donotdelete/pixel");
			font = new BitmapFont("/donotdelete/font");
			selectionCorner = new Bitmap("selectionCorner.png");
			game = GameApp.instance;
			scratch = new com.badlogic.gdx.graphics.g2d.Sprite();
		} catch (Exception e) {
			Log.logException("Bitmap->static initializer", e);
			PlatformService.reportError("Bitmap->static initializer", e);

		}

	}

	/**
	 * Disposes each loaded atlas through unloadPackage; a null store means nothing was loaded, so
	 * there is nothing to do.
	 */
	public static void unloadAll() {
		if (Bitmap.packages == null)
			return;
		Object[] keys = Bitmap.packages.keys();
		for (int i = 0; i < keys.length; i++) {
			unloadPackage((String) keys[i]);
		}
	}

	/**
	 * Truncates toward zero: a 33-pixel region at scale 1.5 gives 49.
	 */
	public int scaledWidth(float scaleX) {
		return (int) (region.getWidth() * scaleX);
	}

	public int scaledHeight(float scaleY) {
		return (int) (region.getHeight() * scaleY);
	}

	public int getWidth() {
		return (int) (region.getWidth());
	}

	public int getHeight() {
		return (int) (region.getHeight());
	}

	// off the render thread the filter is set there while this thread waits
	public void uploadTexture() {
		// Posting and then waiting on the render thread itself would never end, since the task
		// could not run, so that case sets the filter directly; for an atlas region the filter
		// lands on the shared page texture.
		if (Thread.currentThread().getId() != GameApp.instance.threadId) {
			loadDone = false;
			Gdx.app.postRunnable(new FilterTask(this));
			while (!loadDone) {
				PlatformService.sleepThread(1);
			}

		} else
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	/**
	 * Disposes the texture on the render thread, posting SpriteFlushTask and polling flushed every
	 * 5 ms when called elsewhere. The texture may be shared with other regions of the same atlas
	 * page or with sub-bitmaps, so disposing it affects them too.
	 */
	public void flush() {
		if (Thread.currentThread().getId() != GameApp.instance.threadId) {
			flushed = false;
			Gdx.app.postRunnable(new SpriteFlushTask(this));
			while (!flushed) {
				PlatformService.sleepThread(5);
			}

		} else
			texture.dispose();
	}

	public static int getStringWidth(String text) {
		return font.textWidth(text);
	}

	/**
	 * Normalizes the name, so "/ui/menu.png" becomes "ui/menu.atlas", then loads it once; a name
	 * already in the store returns without reloading.
	 */
	public static void loadPackage(String name) {
		if (packages == null)
			packages = new KeyValueStore<>();
		if (name.endsWith(".png"))
			name = name.replace(".png", "");
		if (!name.endsWith(".atlas"))
			name = name + ".atlas";
		if (name.startsWith("/"))
			name = name.substring(1);
		Log.logAt("***Loading Package..." + name, Log.INFO);

		if (packages.containsKey(name)) {
			return;
		}

		// Building a TextureAtlas creates textures, so it happens on the render thread; other
		// threads post PackageAddTask and sleep until it sets loadDone.
		if (Thread.currentThread().getId() != GameApp.threadId) {
			loadDone = false;
			Gdx.app.postRunnable(new PackageAddTask(name));
			while (!loadDone) {
				PlatformService.sleepThread(1);
			}

		} else {
			packages.put(name, new TextureAtlas(name));
		}
	}

	/**
	 * Searches each loaded atlas after removing the atlas key's directory text from the path: with
	 * key "ui/menu.atlas", "ui\buttons\ok.png" becomes "buttons/ok". A key without '/' removes
	 * nothing, and String.replace removes every occurrence of that text, not only a leading one.
	 * The first atlas in keys() order that holds the name wins; the result is null when none does
	 * or nothing is loaded.
	 */
	public static AtlasRegion findRegion(String file) {
		if (packages == null)
			return null;

		file = file.replace('\\', '/').replace(".png", "");
		Object[] keys = packages.keys();
		for (int i = 0; i < keys.length; i++) {
			String key = (String) keys[i];
			if (((TextureAtlas) packages.get(key)).findRegion(file.replace(key.substring(0,
					key.lastIndexOf("/") + 1), "")) != null) {
				Log.logAt("***Found in package: Bitmap: " + file + ", Package:" + key, Log.INFO);
				return ((TextureAtlas) packages.get(key)).findRegion(
						file.replace(key.substring(0, key.lastIndexOf("/") + 1), ""));
			}
		}
		return null;
	}

	/**
	 * Same lookup as findRegion, but it only reports whether some atlas holds the name and does
	 * not log.
	 */
	public static boolean containsRegion(String file) {
		if (packages == null)
			return false;
		file = file.replace('\\', '/').replace(".png", "");

		Object[] keys = packages.keys();
		for (int i = 0; i < keys.length; i++) {
			String key = (String) keys[i];
			if (((TextureAtlas) packages.get(key)).findRegion(file.replace(key.substring(0,
					key.lastIndexOf("/") + 1), "")) != null)
				return true;
		}

		return false;
	}

	/**
	 * Uses loadPackage's name normalization and needs packages to exist already. A missing name
	 * only logs a warning; otherwise the atlas is removed and disposed, freeing the textures its
	 * bitmaps draw from.
	 */
	public static void unloadPackage(String name) {
		if (name.endsWith(".png"))
			name = name.replace(".png", "");
		if (!name.endsWith(".atlas"))
			name = name + ".atlas";
		if (name.startsWith("/"))
			name = name.substring(1);

		if (!packages.containsKey(name)) {
			Log.logAt("Package not found: " + name, Log.WARNING);
		} else {
			((TextureAtlas) Bitmap.packages.remove(name)).dispose();
		}
	}

	/**
	 * Registers with RenderQueue, normalizes the path ("Content/ui/ok" becomes "ui/ok.png"), then
	 * prefers a matching region in a loaded atlas and otherwise loads the file as its own texture,
	 * with a region covering the whole image.
	 */
	public Bitmap(String file) {
		Log.logAt("Loading..." + file, Log.INFO);
		RenderQueue.enqueueImage(this);
		if (!file.endsWith(".png"))
			file += ".png";

		if (file.startsWith("Content/"))
			file = file.replace("Content/", "");
		if (file.startsWith("/"))
			file = file.substring(1);
		fileName = file;
		fileName.replace('/', '\\');
		AtlasRegion atlasRegion = findRegion(file);
		if (atlasRegion != null) {
			this.region = new com.badlogic.gdx.graphics.g2d.Sprite(atlasRegion);
			this.texture = region.getTexture();

		} else {
			// Off the render thread the texture is created by BitmapLoadTask while this thread
			// sleeps until loaded turns true.
			if (Thread.currentThread().getId() != GameApp.threadId) {
				loaded = false;
				Gdx.app.postRunnable(new BitmapLoadTask(this, file));
				while (!loaded) {
					PlatformService.sleepThread(1);
				}
				
			} else {
				this.texture = new Texture(Gdx.files.internal(file));
				
			}	
			region = new com.badlogic.gdx.graphics.g2d.Sprite(this.texture, 0, 0, this.texture.getWidth(),this.texture.getHeight());
			
		}
		// Every bitmap built here is flipped vertically; subBitmap and the clipped path of
		// drawFull compute texture coordinates that depend on this flip.
		region.flip(false, true);
		
		// Applies linear filtering; off the render thread this blocks until FilterTask has run.
		uploadTexture();

	}

	/**
	 * Positions are truncated to whole pixels; clip values of -1 and a 255 tint on all channels
	 * draw the whole region with unchanged color.
	 */
	public static void drawTransformed(SpriteBatch g, Bitmap sprite, float x, float y, float originX,
			float originY, float rotation, float scaleX, float scaleY) {
		drawFull(g, sprite, (int) x, (int) y, -1, -1, -1, -1, 255, 255, 255, 255, originX, originY, rotation, scaleX,
				scaleY);
	}

	public static void drawAt(SpriteBatch g, Bitmap sprite, float x, float y) {
		drawAtInt(g, sprite, (int) x, (int) y);
	}

	public static void drawAtInt(SpriteBatch g, Bitmap sprite, int x, int y) {
		drawFull(g, sprite, x, y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, 1, 1);
	}

	public static void drawScaled(SpriteBatch g, Bitmap sprite, int x, int y, float scale) {
		drawFull(g, sprite, x, y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, scale, scale);
	}

	/**
	 * r, green, b and opacity run from 0 to 255 and become 0-to-1 color channels in drawFull.
	 */
	public static void drawTinted(SpriteBatch g, Bitmap sprite, int x, int y, int r, int green, int b, int opacity) {
		drawFull(g, sprite, x, y, -1, -1, -1, -1, r, green, b, opacity, 0, 0, 0, 1, 1);
	}

	/**
	 * The tint is fixed at opaque white; only origin, rotation and scale vary.
	 */
	public static void drawTintedScaled(SpriteBatch g, Bitmap sprite, int x, int y, float originX, float originY,
			float rotation, float scaleX, float scaleY) {
		drawFull(g, sprite, x, y, -1, -1, -1, -1, 255, 255, 255, 255, originX, originY, rotation, scaleX, scaleY);
	}

	/**
	 * Records the draw with SceneRenderer, then either updates and draws the bitmap's own region
	 * or, when any clip value is not -1, copies the clip rectangle into the scratch sprite and
	 * draws that. Channels are divided by 255, so 128 gives about 0.5.
	 */
	public static void drawFull(SpriteBatch g, Bitmap sprite, float x, float y, int clipX, int clipY, int clipW,
			int clipH, int r, int green, int b, int opacity, float originX, float originY, float rotation, float scaleX,
			float scaleY) {
		SceneRenderer.trackPosition(g, sprite, (int) x, (int) y, clipX, clipY, clipW, clipH, r, green, b, opacity, originX,
				originY, rotation, scaleX, scaleY);
		if (debugDraw)
			Log.log(sprite.fileName);
		Color color = null;
		// all clip values at -1 draw the whole region, otherwise a clipped copy is drawn through the scratch sprite
		if (clipX == -1 && clipY == -1 && clipW == -1 && clipH == -1) {
			color = colorState;
			color.r = r / 255f;
			color.g = green / 255f;
			color.b = b/ 255f;
			color.a = opacity / 255f;
			sprite.region.setColor(color);
			sprite.region.setPosition(x, y);

			// Each setter runs only when the value differs, so repeating the same transform does
			// not make the sprite rebuild its vertices.
			if (sprite.region.getOriginX() != originX || sprite.region.getOriginY() != originY)
				sprite.region.setOrigin(originX, originY);
			if (sprite.region.getRotation() != rotation)
				sprite.region.setRotation(rotation);

			if (sprite.region.getScaleX() != scaleX || sprite.region.getScaleY() != scaleY)
				sprite.region.setScale(scaleX, scaleY);

			sprite.region.draw(g);
		} else {
			// The source flip is cleared while its region coordinates are read, so getRegionY
			// gives the top edge instead of the bottom, and is restored right after.
			boolean flipx = sprite.region.isFlipX(), flipy = sprite.region.isFlipY();
			sprite.region.setFlip(false, false);
			scratch.setTexture(sprite.texture);
			// Clip coordinates are relative to the region's top-left: clip (16, 0, 16, 16) on a
			// region at (64, 32) reads texture rectangle (80, 32, 16, 16).
			scratch.setRegion(sprite.region.getRegionX() + clipX, sprite.region.getRegionY() + clipY, clipW, clipH);
			scratch.setSize(Math.abs(clipW), Math.abs(clipH));
			// setRegion recomputes unflipped coordinates, so the vertical flip must be reapplied
			// after it on every clipped draw.
			scratch.flip(false, true);
			sprite.region.setFlip(flipx, flipy);
			color = colorState;
			color.r = r / 255f;
			color.g = green / 255f;
			color.b = b/ 255f;
			color.a = opacity / 255f;
			scratch.setColor(color);
			scratch.setPosition(x, y);

			if (scratch.getOriginX() != originX || scratch.getOriginY() != originY)
				scratch.setOrigin(originX, originY);
			if (scratch.getRotation() != rotation)
				scratch.setRotation(rotation);

			if (scratch.getScaleX() != scaleX || scratch.getScaleY() != scaleY)
				scratch.setScale(scaleX, scaleY);

			scratch.draw(g);
		}
	}

	/**
	 * Scales pixelBitmap by w and h from its top-left, so the filled area is w by h only when that
	 * image is one pixel in size.
	 */
	public static void drawPixelRect(SpriteBatch g, float x, float y, int w, int h, int r, int green, int b, int opacity) {
		drawFull(g, pixelBitmap, (int) x, (int) y, -1, -1, -1, -1, r, green, b, opacity, 0, 0, 0, w, h);
	}

	/**
	 * w and h are scale factors, not sizes: a 4 by 4 bitmap with w = 10 covers 40 pixels across.
	 */
	public static void drawSpriteRect(SpriteBatch g, float x, float y, int w, int h, int r, int green, int b, int opacity,
			Bitmap bitmap) {
		drawFull(g, bitmap, (int) x, (int) y, -1, -1, -1, -1, r, green, b, opacity, 0, 0, 0, w, h);
	}

	public static void drawText(SpriteBatch g, String text, float x, float y, int r, int green, int b, int opacity) {
		font.drawTextColored(text, g, (int) x, (int) y, r, green, b, opacity);
	}

	public static void drawTextRed(SpriteBatch g, String text, float x, float y) {
		drawText(g, text, (int) x, (int) y, 255, 0, 0, 255);
	}

	/**
	 * Shares the source texture and creates no new GL resources. Because the source region is
	 * flipped, getRegionY reports its bottom edge, so the height is subtracted to get back to the
	 * top: a source with top 32 and height 64 reads 96, and y = 10 gives 96 - 64 + 10 = 42. The
	 * result is flipped as well, so it can be split again.
	 */
	public static Bitmap subBitmap(Bitmap sprite, int x, int y, int w, int h) {
		Bitmap bitmapRegion = new Bitmap();
		bitmapRegion.fileName = sprite.fileName;
		bitmapRegion.texture = sprite.texture;
		bitmapRegion.region = new com.badlogic.gdx.graphics.g2d.Sprite(bitmapRegion.texture, sprite.region.getRegionX() + x,
				sprite.region.getRegionY() - sprite.getHeight() + y, w, h);
		bitmapRegion.region.flip(false, true);

		return bitmapRegion;
	}

	/**
	 * w and h are halved and each corner image is centered on a corner of the rectangle: with x =
	 * 100, w = 40 and an 8-pixel-wide corner, leftX = 76 and rightX = 116, centers at 80 and 120.
	 * Scales of -1 mirror the one image into the other three corners. Nothing is drawn while
	 * selectionCorner is null.
	 */
	public static void drawSelection(SpriteBatch g, float x, float y, float w, float h) {
		if (selectionCorner == null)
			return;

		w /= 2.0f;
		h /= 2.0f;

		float leftX = x - w - (selectionCorner.getWidth() / 2);
		float rightX = x + w - (selectionCorner.getWidth() / 2);

		float topY = y - h - (selectionCorner.getHeight() / 2);
		float bottomY = y + h - (selectionCorner.getHeight() / 2);

		drawFull(g, selectionCorner, (int) leftX, (int) topY, -1, -1, -1, -1, 255, 255, 255, 255,
				selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0, 1, 1);
		drawFull(g, selectionCorner, (int) leftX, (int) bottomY, -1, -1, -1, -1, 255, 255, 255, 255,
				selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0, 1, -1);
		drawFull(g, selectionCorner, (int) rightX, (int) topY, -1, -1, -1, -1, 255, 255, 255, 255,
				selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0, -1, 1);
		drawFull(g, selectionCorner, (int) rightX, (int) bottomY, -1, -1, -1, -1, 255, 255, 255, 255,
				selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0, -1, -1);
	}

	public static void drawPlaceholder(SpriteBatch g, float x, float y, float w, float h, int r, int green, int b, int a, int z) {
	}

	/**
	 * Strict comparisons leave the edges outside: a point with px == rx is not inside.
	 */
	public static boolean inRect(float px, float py, float rx, float ry, float rw, float rh) {
		return px > rx && py > ry && px < rx + rw && py < ry + rh;
	}

	/**
	 * numColumns divides the width and numRows the height, and parts are ordered row by row.
	 * Example: a 200x100 source with numColumns=4 and numRows=2 gives eight 50x50 parts. Leftover
	 * pixels from the integer division are dropped.
	 */
	public static Bitmap[] split(Bitmap source, int sx, int sy, int numColumns, int numRows) {
		// Each part is offset by (sx, sy) within the source; a numColumns or numRows of 0 throws
		// ArithmeticException from the divisions below.
		Bitmap[] parts = new Bitmap[numColumns * numRows];
		int i = 0;

		int width = source.getWidth() / numColumns;
		int height = source.getHeight() / numRows;

		for (int iy = 0; iy < numRows; iy++)
			for (int ix = 0; ix < numColumns; ix++) {
				parts[i] = subBitmap(source, width * ix + sx, height * iy + sy, width, height);
				i++;
			}

		return parts;
	}

	/**
	 * Shifts the position by the sprite's frame offset before drawing its bitmap.
	 */
	public static void drawSprite(SpriteBatch g, Sprite sprite, float x, float y, float scale) {
		drawScaled(g, sprite.bitmap, (int) (x + sprite.offsetX), (int) (y + sprite.offsetY), scale);
	}

	public static void drawSpriteScaled(SpriteBatch g, Sprite sprite, float x, float y, float scale, float originX,
			float originY) {
		drawFull(g, sprite.bitmap, x + sprite.offsetX, y + sprite.offsetY, -1, -1, -1, -1, 255, 255, 255, 255, originX, originY, 0, scale, scale);
	}

	/**
	 * Before being added, the frame offset is mixed with MathUtil's sine and cosine of the
	 * rotation.
	 */
	public static void drawSpriteRotated(SpriteBatch g, Sprite sprite, float x, float y, float originX, float originY,
			float rotation, float scaleX, float scaleY) {
		drawFull(g, sprite.bitmap,
				(int) (x + sprite.offsetX * MathUtil.sinDegrees(rotation)
						+ sprite.offsetY * MathUtil.cosDegrees(rotation)),
				(int) (y - sprite.offsetX * MathUtil.cosDegrees(rotation)
						+ sprite.offsetY * MathUtil.sinDegrees(rotation)),
				-1, -1, -1, -1, 255, 255, 255, 255, originX, originY, rotation, scaleX, scaleY);
	}

	/**
	 * Tests whether (x, y) lies strictly inside the sprite placed at (spriteX, spriteY). A null
	 * sprite gives false.
	 */
	public static boolean containsPoint(float x, float y, Bitmap sprite, float spriteX, float spriteY) {
		if (sprite == null)
			return false;

		return x > spriteX && y > spriteY && x < spriteX + sprite.getWidth() && y < spriteY + sprite.getHeight();
	}

	public static void clearScreen() {
		// Only the color buffer is cleared.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
}
