/*
 * Builds a box around a game entity's position from a given size or the size its controller
 * reports, then shrinks it by percentage margins. Its four fields start at -1 and keep that value
 * when the four-argument constructor is passed false.
 */
package app.game.core;

public final class ScreenRect {

	public float bottom = -1.0f;
	public float right = -1.0f;
	public float top = -1.0f;
	public float left = -1.0f;

	/**
	 * The y span.
	 */
	public float height() {
		return bottom - right;
	}

	public float width () {
		return top - left;
	}

	public ScreenRect(GameEntity entity, int marginH, int marginV) {
		this(entity, marginH, marginV, true);
	}


	@Override
	public String toString() {
		return "Rect: " + left + "," + top + "," + right + "," + bottom;
	}

	public ScreenRect(GameEntity entity, int marginH, int marginV, boolean instantResult) {
		if (instantResult) {
			setAround(entity, marginH, marginV);
		}
	}

	/**
	 * setAround passes both x edges first, so left and top hold the x span and right and bottom
	 * the y span. height() and width() depend on that order.
	 */
	public void set(float startPointX, float startPointY, float endPointX, float endPointY) {
		left = startPointX;
		top = startPointY;
		right = endPointX;
		bottom = endPointY;
	}


	/**
	 * Each percentage is the share of a span removed, half from each end. With an x span of 100 to
	 * 200 and percentX 20, 10 comes off each side, giving 110 to 190. A negative percentage widens
	 * the box.
	 */
	public void inset(int percentX, int percentY) {
		float endX = top;
		float startX = left;
		float endY = bottom;
		float startY = right;

		float x = (float) percentX;
		float horizontalInset = ((endX - startX) * x / 2.0f) / 100.0f;
		left = (startX + horizontalInset);
		top = (endX - horizontalInset);
		float y = (float) percentY;
		float verticalInset = ((endY - startY) * y / 2.0f) / 100.0f;
		right = (startY + verticalInset);
		bottom = (endY - verticalInset);
	}

	public void setAround(GameEntity object, int horizontalMargin, int verticalMargin) {
		// The size is read from the entity's controller on every call.
		float boxWidth = object.controller.getWidth();
		float boxHeight = object.controller.getHeight();

		Point position = object.position;
		float centerX = position.x;
		float halfWidth = boxWidth / 2.0f;
		float centerY = position.y;
		float halfHeight = boxHeight / 2.0f;

		set(centerX - halfWidth, centerX + halfWidth, centerY - halfHeight, centerY + halfHeight);
		inset(horizontalMargin, verticalMargin);
	}

	/**
	 * The parameters take height before width; the box is centred on the entity's position, as in
	 * setAround.
	 */
	public void setAroundSize(GameEntity object, int horizontalMargin, int verticalMargin, float height, float width) {
		Point position = object.position;
		float x = position.x;
		float halfWidth = width / 2;
		float y = position.y;
		float halfHeight = height / 2;

		this.set(x - halfWidth, x + halfWidth, y - halfHeight, y + halfHeight);
		this.inset(horizontalMargin, verticalMargin);
	}
}
