/*
 * Sets up the back and front cameras with y pointing down and tracks the world rectangle that the
 * zoomed back camera shows. setZoom updates backCamera, recomputes camera so it stays centred,
 * copies it into GameManager.Scaling.bounds and derives zoomLevel. adjustX and adjustY shift an
 * offset by that rectangle's origin. Only backCamera is zoomed here.
 */
package app.game.core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Holds two fixed 800x480 cameras and a camera rectangle that setZoom keeps centred on the screen.
 */
public class Viewport {
	public float zoom;
	public Batch batch;

	public Rectangle camera;
	public OrthographicCamera backCamera;
	public OrthographicCamera frontCamera;
	public Vector2 translation;
	public StretchViewport frontView;
	public StretchViewport backView;
	public float rotation;
	public float zoomLevel;

	public Viewport(Batch batch) {
		this.batch = batch;
		this.zoom = 1.0F;
		this.rotation = 0.0F;
		this.translation = Vector2.Zero;
		this.backCamera = new OrthographicCamera(800.0F, 480.0F);
		this.backCamera.setToOrtho(true);
		this.frontCamera = new OrthographicCamera(800.0F, 480.0F);
		this.frontCamera.setToOrtho(true);
		this.backView = new StretchViewport(800.0F, 480.0F, this.backCamera);
		this.frontView = new StretchViewport(800.0F, 480.0F, this.frontCamera);
		applyZoom();
		// At zoom 1 this matches what setZoom(1) computes: origin 0 and the full screen size.
		camera = new Rectangle(0.0F, 0.0F, GameManager.screenWidth, GameManager.screenHeight);
		GameManager.Scaling.bounds.set(camera.x, camera.y, camera.x + camera.width, camera.y + camera.height);
	}

	public float adjustY(float offset) {
		return camera.y + offset;
	}

	public float adjustX(float offset) {
		return camera.x + offset;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
		applyZoom();
		// applyZoom must run first, because it stores 1/zoom in backCamera.zoom. Zoom 2 on an 800-wide
		// screen gives a camera width of 400 and x of 200.
		float zoomRatio = backCamera.zoom;
		camera.x = -(zoomRatio * GameManager.screenWidth - GameManager.screenWidth) / 2.0F;
		camera.y = -(zoomRatio * GameManager.screenHeight - GameManager.screenHeight) / 2.0F;
		camera.width = zoomRatio * GameManager.screenWidth;
		camera.height = zoomRatio * GameManager.screenHeight;
		GameManager.Scaling.bounds.set(camera.x, camera.y, camera.x + camera.width, camera.y + camera.height);

		// zoomLevel reads zoom through GameManager.viewport and truncates it to one decimal: a
		// zoom of 1.25 gives 12/10 = 1.2 and a zoomLevel of 0.8.
		zoomLevel = (2.0f - (int)(GameManager.viewport.getZoom() * 10.0f) / 10.0f);
	}

	public float getZoom() {
		return this.zoom;
	}

	public final void applyZoom() {
		// Stores 1/zoom, so a larger zoom value shows a smaller area.
		backCamera.zoom = 1.0F / zoom;
		backCamera.translate(translation);
		backCamera.rotate(rotation);
		backCamera.update(false);
	}
}
