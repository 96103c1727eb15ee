package app.game.core;

/**
 * Holds two fixed 800x480 layers and a camera rectangle that setZoom keeps centred on the screen.
 */
public class Viewport {
	public float zoom;
	public c.a.a.f.a.a_2 parent;

	public pendingFlag camera;
	public c.a.a.f.j backLayer;
	public c.a.a.f.j frontLayer;
	public c.a.a.g.f mode;
	public c.a.a.j.c.b_2 frontView;
	public c.a.a.j.c.b_2 backView;
	public float panY;
	public float zoomLevel;

	public Viewport(c.a.a.f.a.a_2 parent) {
		this.parent = parent;
		this.zoom = 1.0F;
		this.panY = 0.0F;
		this.mode = c.a.a.g.f.c_4;
		this.backLayer = new c.a.a.f.j(800.0F, 480.0F);
		this.backLayer.a(true);
		this.frontLayer = new c.a.a.f.j(800.0F, 480.0F);
		this.frontLayer.a(true);
		this.backView = new c.a.a.j.c.b_2(800.0F, 480.0F, this.backLayer);
		this.frontView = new c.a.a.j.c.b_2(800.0F, 480.0F, this.frontLayer);
		applyZoom();
		// The camera starts at full screen size and is only rescaled when setZoom is called.
		camera = new pendingFlag(0.0F, 0.0F, GameManager.screenWidth, GameManager.screenHeight);
	}

	public float adjustX(float offset) {
		return camera.y + offset;
	}

	public float adjustY(float offset) {
		return camera.x + offset;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
		applyZoom();
		// applyZoom must run first, because it stores 1/zoom in backLayer.o. Zoom 2 on an 800-wide
		// screen gives a camera width of 400 and x of 200.
		float zoomRatio = backLayer.o;
		camera.x = -(zoomRatio * GameManager.screenWidth - GameManager.screenWidth) / 2.0F;
		camera.y = -(zoomRatio * GameManager.screenHeight - GameManager.screenHeight) / 2.0F;
		camera.width = zoomRatio * GameManager.screenWidth;
		camera.height = zoomRatio * GameManager.screenHeight;

		// The setting is truncated to one decimal, so 0.57 gives 2.0 - 0.5 = 1.5.
		zoomLevel = (2.0f - (int)(GameManager.dataStore.getZoomSetting() * 10.0f) / 10.0f);
	}

	public float getZoom() {
		return this.zoom;
	}

	public final void applyZoom() {
		backLayer.o = 1.0F / zoom;
		backLayer.a(mode);
		backLayer.a(panY);
		backLayer.b(false);
	}
}
