package app.game.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

public class ListPanel {


	public SkeletonBounds scroller;
	public Skeleton host;
	public Point headerBox;
	public Point bodyBox;
	public Point footerBox;
	public Point scrollBox;

	public ListPanel(Skeleton host) {
		this.headerBox = new Point();
		this.bodyBox = new Point();
		this.footerBox = new Point();
		this.scrollBox = new Point();
		this.scroller = new SkeletonBounds();
		this.host = host;
		this.attach();
	}

	/**
	 * batch and origin are not used; only the scroller's getPolygons() runs.
	 */
	public void draw(SpriteBatch batch, Point origin) {
		this.scroller.getPolygons();
	}

	/**
	 * A hit needs a position inside the scroller and an item under it.
	 */
	public boolean isHit(float x, float y) {
		return this.scroller.aabbContainsPoint(x, y) && this.scroller.containsPoint(x, y) != null;
	}

	public float getScrollX() {
		return this.scroller.getMaxX();
	}

	public float getScrollY() {
		return this.scroller.getMinY();
	}

	public void attach() {
		this.scroller.update(this.host, true);
	}

	/**
	 * Returns an empty string, never null, when nothing is hit.
	 */
	public String textAt(float x, float y) {
		if (this.scroller.aabbContainsPoint(x, y)) {
			BoundingBoxAttachment hit = this.scroller.containsPoint(x, y);
			if (hit != null) {
				return hit.getName();
			}
		}
		return "";
	}

	public float getViewHeight() {
		return this.scroller.getMinX();
	}

	public float getViewWidth() {
		return this.scroller.getMaxY();
	}
}
