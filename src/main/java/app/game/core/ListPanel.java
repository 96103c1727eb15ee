/*
 * Wraps a Spine skeleton's bounding-box attachments for hit testing. The constructor computes the
 * bounds once, and the queries answer from those polygons and their axis-aligned box until attach
 * runs again.
 */
package app.game.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

public class ListPanel {


	public SkeletonBounds bounds;
	public Skeleton skeleton;
	public Point headerBox;
	public Point bodyBox;
	public Point footerBox;
	public Point scrollBox;

	public ListPanel(Skeleton skeleton) {
		this.headerBox = new Point();
		this.bodyBox = new Point();
		this.footerBox = new Point();
		this.scrollBox = new Point();
		this.bounds = new SkeletonBounds();
		this.skeleton = skeleton;
		this.attach();
	}

	/**
	 * batch and origin are not used; only the bounds' getPolygons() runs.
	 */
	public void draw(SpriteBatch batch, Point origin) {
		this.bounds.getPolygons();
	}

	/**
	 * A hit needs a position inside the bounds and an item under it.
	 */
	public boolean isHit(float x, float y) {
		return this.bounds.aabbContainsPoint(x, y) && this.bounds.containsPoint(x, y) != null;
	}

	public float getMaxX() {
		return this.bounds.getMaxX();
	}

	public float getMinY() {
		return this.bounds.getMinY();
	}

	public void attach() {
		// Recomputes the polygons from the skeleton's current pose and, with true, the overall
		// box; it has to run again after the skeleton moves.
		this.bounds.update(this.skeleton, true);
	}

	public String textAt(float x, float y) {
		// The box test runs first and rules out far points before the polygon test. A miss in
		// either returns an empty string; otherwise the attachment's name is returned.
		if (this.bounds.aabbContainsPoint(x, y)) {
			BoundingBoxAttachment hit = this.bounds.containsPoint(x, y);
			if (hit != null) {
				return hit.getName();
			}
		}
		return "";
	}

	public float getMinX() {
		return this.bounds.getMinX();
	}

	public float getMaxY() {
		return this.bounds.getMaxY();
	}
}
