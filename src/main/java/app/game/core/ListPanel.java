package app.game.core;

public class ListPanel {


	public c.b.a.o scroller;
	public c.b.a.k host;
	public Point headerBox;
	public Point bodyBox;
	public Point footerBox;
	public Point scrollBox;

	public ListPanel(c.b.a.k host) {
		this.headerBox = new Point();
		this.bodyBox = new Point();
		this.footerBox = new Point();
		this.scrollBox = new Point();
		this.scroller = new c.b.a.o();
		this.host = host;
		this.attach();
	}

	/**
	 * batch and origin are not used; only the scroller's g() runs.
	 */
	public void draw(c.a.a.f.a.c_2 batch, Point origin) {
		this.scroller.g();
	}

	/**
	 * A hit needs a position inside the scroller and an item under it.
	 */
	public boolean isHit(float x, float y) {
		return this.scroller.a(x, y) && this.scroller.b(x, y) != null;
	}

	public float getScrollX() {
		return this.scroller.c();
	}

	public float getScrollY() {
		return this.scroller.f();
	}

	public void attach() {
		this.scroller.a(this.host, true);
	}

	/**
	 * Returns an empty string, never null, when nothing is hit.
	 */
	public String textAt(float x, float y) {
		if (this.scroller.a(x, y)) {
			c.b.a.a.b_2 hit = this.scroller.b(x, y);
			if (hit != null) {
				return hit.f();
			}
		}
		return "";
	}

	public float getViewHeight() {
		return this.scroller.e();
	}

	public float getViewWidth() {
		return this.scroller.d();
	}
}
