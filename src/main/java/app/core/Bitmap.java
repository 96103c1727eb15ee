package app.core;

import c.a.a.g_2;
import app.render.SceneRenderer;
import app.game.core.BitmapFont;
import app.game.core.BitmapRegistry;
import app.game.core.MathUtil;
import app.game.core.Point;

/**
 * A texture plus a region, taken from a loaded atlas package when one holds the file, otherwise
 * loaded from the file itself.
 */
public class Bitmap {
	public c.a.a.f.m texture;
	public c.a.a.f.a.d region;
	public Point point = new Point();
	public boolean visible = true;

	public String fileName;
	public static BitmapFont font;
	public static c.a.a.f.a.d scratch;
	public static Bitmap selectionCorner;
	public static Bitmap pixelBitmap;
	public static boolean debugDraw = false;
	public static c.a.a.f.b_2 colorState;
	public static GameApp platform;
	public static boolean loadDone;
	public boolean flushed;
	public boolean loaded = false;
	public static KeyValueStore packages;
	
	public Bitmap() {
	}

	public static boolean setFlushed(Bitmap sprite, boolean b) {
		sprite.flushed = b;
		return b;
	}

	/***
	 * Builds a bitmap for every non-pixel region of the file's loaded atlas on the
	 * render thread.
	 */
	public static void loadAtlas(String file) {
		String pack;
		// Example: "Content/ui/menu" becomes "ui/menu.png", and the pack name becomes
		// "ui/menu.atlas". That pack must already be loaded with loadPackage.
		if (!file.endsWith(".png"))
			file += ".png";

		if (file.startsWith("Content/"))
			file = file.replace("Content/", "");
		if (file.startsWith("/"))
			file = file.substring(1);

		pack = file.replace(".png", ".atlas");
		c.a.a.j.a_2 myFrames = ((c.a.a.f.a.g) packages.get(pack)).h();
		g_2.a.a(new FrameBuilderTask(myFrames));
	}

	public static int getLineHeight() {
		return font.getLineHeight();
	}

	/**
	 * A failure is logged and reported, not rethrown. Fields after the failing step stay null,
	 * which is why drawSelection checks selectionCorner.
	 */
	public static void initStatics() {
		colorState = c.a.a.f.b_2.c_4;
		try {
			pixelBitmap = new Bitmap("donotdelete/pixel");
			font = new BitmapFont("/donotdelete/font");
			selectionCorner = new Bitmap("selectionCorner.png");
			platform = GameApp.instance;
			scratch = new c.a.a.f.a.d();
		} catch (Exception e) {
			Log.logException("Bitmap->static initializer", e);
			PlatformService.reportError("Bitmap->static initializer", e);

		}

	}

	public static void unloadAll() {
		if (Bitmap.packages == null)
			return;
		// Keys are copied to an array first, because unloadPackage removes entries from packages
		// during the loop.
		Object[] keys = Bitmap.packages.keys();
		for (int i = 0; i < keys.length; i++) {
			unloadPackage((String) keys[i]);
		}
	}

	public int scaledWidth(float scaleX) {
		return (int) (region.s() * scaleX);
	}

	public int scaledHeight(float scaleY) {
		return (int) (region.l() * scaleY);
	}

	public int getWidth() {
		return (int) (region.s());
	}

	public int getHeight() {
		return (int) (region.l());
	}

	// off the render thread the filter is set there while this thread waits
	public void uploadTexture() {
		if (Thread.currentThread().getId() != GameApp.instance.threadId) {
			loadDone = false;
			g_2.a.a(new FilterTask(this));
			// Polls every 1 ms until FilterTask sets loadDone.
			while (!loadDone) {
				PlatformService.sleepThread(1);
			}

		} else
			texture.a(c.a.a.f.m.a_2.Linear, c.a.a.f.m.a_2.Linear);
	}

	/**
	 * Off the render thread, the work is queued and this thread polls flushed every 5 ms.
	 */
	public void flush() {
		if (Thread.currentThread().getId() != GameApp.instance.threadId) {
			flushed = false;
			g_2.a.a(new SpriteFlushTask(this));
			while (!flushed) {
				PlatformService.sleepThread(5);
			}

		} else
			texture.a();
	}

	public static int getStringWidth(String text) {
		return font.textWidth(text);
	}

	/**
	 * Normalizes the name, e.g. "/ui/menu.png" becomes "ui/menu.atlas". A name that is already
	 * loaded returns without reloading.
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
		Log.logAt("***Loading Package..." + name, (short) 1);

		if (packages.containsKey(name)) {
			return;
		}

		if (Thread.currentThread().getId() != GameApp.threadId) {
			loadDone = false;
			g_2.a.a(new PackageAddTask(name));
			while (!loadDone) {
				PlatformService.sleepThread(1);
			}

		} else {
			packages.put(name, new c.a.a.f.a.g(name));
		}
	}

	/**
	 * The directory of each package key is stripped from the file before lookup. With key
	 * "ui/menu.atlas", "ui\button.png" is looked up as "button". The first package that holds the
	 * region wins, in keys() order. Returns null when no packages exist.
	 */
	public static c.a.a.f.a.g.a_2 findRegion(String file) {
		if (packages == null)
			return null;

		file = file.replace('\\', '/').replace(".png", "");
		Object[] keys = packages.keys();
		for (int i = 0; i < keys.length; i++) {
			String key = (String) keys[i];
			if (((c.a.a.f.a.g) packages.get(key)).a(file.replace(key.substring(0,
					key.lastIndexOf("/") + 1), "")) != null) {
				Log.logAt("***Found in package: Bitmap: " + file + ", Package:" + key, (short) 1);
				return ((c.a.a.f.a.g) packages.get(key)).a(
						file.replace(key.substring(0, key.lastIndexOf("/") + 1), ""));
			}
		}
		return null;
	}

	/**
	 * Uses the same lookup rules as findRegion.
	 */
	public static boolean containsRegion(String file) {
		if (packages == null)
			return false;
		file = file.replace('\\', '/').replace(".png", "");

		Object[] keys = packages.keys();
		for (int i = 0; i < keys.length; i++) {
			String key = (String) keys[i];
			if (((c.a.a.f.a.g) packages.get(key)).a(file.replace(key.substring(0,
					key.lastIndexOf("/") + 1), "")) != null)
				return true;
		}

		return false;
	}

	/**
	 * Expects packages to be non-null. A missing name is only logged at level 2.
	 */
	public static void unloadPackage(String name) {
		if (name.endsWith(".png"))
			name = name.replace(".png", "");
		if (!name.endsWith(".atlas"))
			name = name + ".atlas";
		if (name.startsWith("/"))
			name = name.substring(1);

		if (!packages.containsKey(name)) {
			Log.logAt("Package not found: " + name, (short) 2);
		} else {
			((c.a.a.f.a.g) Bitmap.packages.remove(name)).a();
			;
		}
	}

	public Bitmap(String file) {
		Log.logAt("Loading..." + file, (short) 1);
		// The bitmap is registered before loading, so it is registered even if loading throws.
		BitmapRegistry.register(this);
		if (!file.endsWith(".png"))
			file += ".png";

		if (file.startsWith("Content/"))
			file = file.replace("Content/", "");
		if (file.startsWith("/"))
			file = file.substring(1);
		fileName = file;
		fileName.replace('/', '\\');
		c.a.a.f.a.g.a_2 atlp = findRegion(file);
		if (atlp != null) {
			this.region = new c.a.a.f.a.d(atlp);
			this.texture = region.e();;

		} else {
			// Off the render thread, the load is queued and this thread polls loaded every 1 ms.
			if (Thread.currentThread().getId() != GameApp.threadId) {
				loaded = false;
				g_2.a.a(new BitmapLoadTask(this, file));
				while (!loaded) {
					PlatformService.sleepThread(1);
				}
				
			} else {
				this.texture = new c.a.a.f.m(g_2.e.a(file));
				
			}	
			// The region covers the whole loaded texture.
			region = new c.a.a.f.a.d(this.texture, 0, 0, this.texture.o(),this.texture.m());
			
		}
		region.a(false, true);
		
		uploadTexture();

	}

	public static void drawTransformed(c.a.a.f.a.c_2 g, Bitmap sprite, float x, float y, float originX,
			float originY, float rotation, float scaleX, float scaleY) {
		drawFull(g, sprite, (int) x, (int) y, -1, -1, -1, -1, 255, 255, 255, 255, originX, originY, rotation, scaleX,
				scaleY);
	}

	public static void drawAt(c.a.a.f.a.c_2 g, Bitmap sprite, float x, float y) {
		drawAtInt(g, sprite, (int) x, (int) y);
	}

	public static void drawAtInt(c.a.a.f.a.c_2 g, Bitmap sprite, int x, int y) {
		drawFull(g, sprite, x, y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, 1, 1);
	}

	public static void drawScaled(c.a.a.f.a.c_2 g, Bitmap sprite, int x, int y, float scale) {
		drawFull(g, sprite, x, y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, scale, scale);
	}

	public static void drawTinted(c.a.a.f.a.c_2 g, Bitmap sprite, int x, int y, int r, int gg, int b, int opacity) {
		drawFull(g, sprite, x, y, -1, -1, -1, -1, r, gg, b, opacity, 0, 0, 0, 1, 1);
	}

	public static void drawTintedScaled(c.a.a.f.a.c_2 g, Bitmap sprite, int x, int y, float originX, float originY,
			float rotation, float scaleX, float scaleY) {
		drawFull(g, sprite, x, y, -1, -1, -1, -1, 255, 255, 255, 255, originX, originY, rotation, scaleX, scaleY);
	}

	/**
	 * With all four clip values at -1, the whole region is drawn. colorState is a single shared
	 * object overwritten on every draw, with each channel mapped from 0..255 to 0..1, so 128
	 * becomes about 0.502.
	 */
	public static void drawFull(c.a.a.f.a.c_2 g, Bitmap sprite, float x, float y, int clipX, int clipY, int clipW,
			int clipH, int r, int gg, int b, int opacity, float originX, float originY, float rotation, float scaleX,
			float scaleY) {
		SceneRenderer.positionAndCull(g, sprite, (int) x, (int) y, clipX, clipY, clipW, clipH, r, gg, b, opacity, originX,
				originY, rotation, scaleX, scaleY);
		if (debugDraw)
			Log.log(sprite.fileName);
		c.a.a.f.b_2 color = null;
		// all clip values at -1 draw the whole region, otherwise a clipped copy is drawn through the scratch sprite
		if (clipX == -1 && clipY == -1 && clipW == -1 && clipH == -1) {
			color = colorState;
			color.I = (float) r / 255f;
			color.J = (float) gg / 255f;
			color.K = (float) b/ 255f;
			color.L = (float) opacity / 255f;
			sprite.region.a(color);
			sprite.region.b(x, y);

			if (sprite.region.m() != originX || sprite.region.n() != originY)
				sprite.region.a(originX, originY);
			if (sprite.region.o() != rotation)
				sprite.region.a(rotation);

			if (sprite.region.p() != scaleX || sprite.region.q() != scaleY)
				sprite.region.c(scaleX, scaleY);

			sprite.region.a(g);
		} else {
			// The flip state is saved and cleared while the clip is read from the region's
			// coordinates, then restored. The clip offsets are relative to the region's position
			// in the texture.
			boolean flipx = sprite.region.j(), flipy = sprite.region.k();
			sprite.region.b(false, false);
			scratch.a(sprite.texture);
			scratch.a(sprite.region.c() + clipX, sprite.region.d() + clipY, clipW, clipH);
			scratch.d(Math.abs(clipW), Math.abs(clipH));
			scratch.a(false, true);
			sprite.region.b(flipx, flipy);
			color = colorState;
			color.I = (float) r / 255f;
			color.J = (float) gg / 255f;
			color.K = (float) b/ 255f;
			color.L = (float) opacity / 255f;
			scratch.a(color);
			scratch.b(x, y);

			if (scratch.m() != originX || scratch.n() != originY)
				scratch.a(originX, originY);
			if (scratch.o() != rotation)
				scratch.a(rotation);

			if (scratch.p() != scaleX || scratch.q() != scaleY)
				scratch.c(scaleX, scaleY);

			scratch.a(g);
		}
	}

	/**
	 * The pixel bitmap is drawn with w and h as scale factors.
	 */
	public static void drawPixelRect(c.a.a.f.a.c_2 g, float x, float y, int w, int h, int r, int gg, int b, int opacity) {
		drawFull(g, pixelBitmap, (int) x, (int) y, -1, -1, -1, -1, r, gg, b, opacity, 0, 0, 0, w, h);
	}

	public static void drawSpriteRect(c.a.a.f.a.c_2 g, float x, float y, int w, int h, int r, int gg, int b, int opacity,
			Bitmap srcRgn) {
		drawFull(g, srcRgn, (int) x, (int) y, -1, -1, -1, -1, r, gg, b, opacity, 0, 0, 0, w, h);
	}

	public static void drawText(c.a.a.f.a.c_2 g, String text, float x, float y, int r, int green, int b, int opacity) {
		font.drawTextColored(text, g, (int) x, (int) y, r, green, b, opacity);
	}

	public static void drawTextRed(c.a.a.f.a.c_2 g, String text, float x, float y) {
		drawText(g, text, (int) x, (int) y, 255, 0, 0, 255);
	}

	/**
	 * The new bitmap shares the source texture and fileName.
	 */
	public static Bitmap subBitmap(Bitmap sprite, int x, int y, int w, int h) {
		Bitmap bitmapRegion = new Bitmap();
		bitmapRegion.fileName = sprite.fileName;
		bitmapRegion.texture = sprite.texture;
		bitmapRegion.region = new c.a.a.f.a.d(bitmapRegion.texture, sprite.region.c() + x,
				sprite.region.d() - sprite.getHeight() + y, w, h);
		bitmapRegion.region.a(false, true);

		return bitmapRegion;
	}

	public static void drawSelection(c.a.a.f.a.c_2 g, float x, float y, float w, float h) {
		if (selectionCorner == null)
			return;

		// w and h become half-extents around the centre (x, y). With w=100 and a 20-wide corner,
		// leftX = x - 50 - 10.
		w /= 2.0f;
		h /= 2.0f;

		float leftX = x - w - (selectionCorner.getWidth() / 2);
		float rightX = x + w - (selectionCorner.getWidth() / 2);

		float topY = y - h - (selectionCorner.getHeight() / 2);
		float bottomY = y + h - (selectionCorner.getHeight() / 2);

		// The four corners reuse one image, mirrored by negative scale factors.
		drawFull(g, selectionCorner, (int) leftX, (int) topY, -1, -1, -1, -1, 255, 255, 255, 255,
				selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0, 1, 1);
		drawFull(g, selectionCorner, (int) leftX, (int) bottomY, -1, -1, -1, -1, 255, 255, 255, 255,
				selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0, 1, -1);
		drawFull(g, selectionCorner, (int) rightX, (int) topY, -1, -1, -1, -1, 255, 255, 255, 255,
				selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0, -1, 1);
		drawFull(g, selectionCorner, (int) rightX, (int) bottomY, -1, -1, -1, -1, 255, 255, 255, 255,
				selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0, -1, -1);
	}

	public static void drawPlaceholder(c.a.a.f.a.c_2 g, float x, float y, float w, float h, int r, int gg, int b, int a, int z) {
	}

	/**
	 * The comparisons are strict, so a point on the edge is outside.
	 */
	public static boolean inRect(float px, float py, float rx, float ry, float rw, float rh) {
		return px > rx && py > ry && px < rx + rw && py < ry + rh;
	}

	/**
	 * numRows divides the width and numColumns the height, and parts are ordered row by row.
	 * Example: a 200x100 source with numRows=4 and numColumns=2 gives eight 50x50 parts. Leftover
	 * pixels from the integer division are dropped.
	 */
	public static Bitmap[] split(Bitmap source, int sx, int sy, int numRows, int numColumns) {
		Bitmap[] parts = new Bitmap[numRows * numColumns];
		int i = 0;

		int width = source.getWidth() / numRows;
		int height = source.getHeight() / numColumns;

		for (int iy = 0; iy < numColumns; iy++)
			for (int ix = 0; ix < numRows; ix++) {
				parts[i] = subBitmap(source, width * ix + sx, height * iy + sy, width, height);
				i++;
			}

		return parts;
	}

	public static void drawSprite(c.a.a.f.a.c_2 g, Sprite sprite, float x, float y, float scale) {
		drawScaled(g, sprite.bitmap, (int) (x + sprite.offsetX), (int) (y + sprite.offsetY), scale);
	}

	public static void drawSpriteScaled(c.a.a.f.a.c_2 g, Sprite sprite, float x, float y, float scale, float offset,
			float rotation) {
		drawFull(g, sprite.bitmap, x, y, -1, -1, -1, -1, 255, 255, 255, 255, rotation, rotation, 0, scale, scale);
	}

	public static void drawSpriteRotated(c.a.a.f.a.c_2 g, Sprite sprite, float x, float y, float originX, float originY,
			float rotation, float scaleX, float scaleY) {
		// The offset is rotated by rotation in degrees. At rotation 0, the draw position is (x +
		// offsetY, y - offsetX).
		drawFull(g, sprite.bitmap,
				(int) (x + sprite.offsetX * MathUtil.sinDegrees(rotation)
						+ sprite.offsetY * MathUtil.cosDegrees(rotation)),
				(int) (y - sprite.offsetX * MathUtil.cosDegrees(rotation)
						+ sprite.offsetY * MathUtil.sinDegrees(rotation)),
				-1, -1, -1, -1, 255, 255, 255, 255, originX, originY, rotation, scaleX, scaleY);
	}

	/**
	 * Tests whether (x, y) lies strictly inside the sprite placed at (clickX, clickY). A null
	 * sprite gives false.
	 */
	public static boolean containsPoint(float x, float y, Bitmap sprite, float clickX, float clickY) {
		if (sprite == null)
			return false;

		return x > clickX && y > clickY && x < clickX + sprite.getWidth() && y < clickY + sprite.getHeight();
	}

	public static void clearScreen() {
		// 16384 is GL_COLOR_BUFFER_BIT, so only the color buffer is cleared.
		g_2.g.glClear(16384);
	}
}
