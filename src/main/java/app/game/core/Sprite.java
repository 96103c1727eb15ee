/*
 * Axis-aligned box with a float centre and integer bounds, optionally carrying image frames or a
 * text label. The factory methods set width and height before setCenter and then choose the kind.
 * draw dispatches on kind: an invisible or STATIC sprite draws nothing, TEXT draws red text with a
 * red outline of its bounds, and other kinds draw the current frame centred on (x, y) scaled by
 * frameScale. nextFrame advances frames only for FRAMES. The scale set by setSizeScale multiplies
 * the reported height and scaled width, while setScale and setVisible only write aimScale.
 */
package app.game.core;

import app.core.Bitmap;
import app.core.PurchaseCallback;
import app.game.Viewport;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Axis-aligned box centred on (x, y). left/right/top/bottom are derived from the centre and
 * width/height, and only setCenter refreshes them.
 */
public class Sprite extends GameEntity implements Viewport{


	/**
	 * Integer bounds truncated from the centre and half-size; contains and
	 * getHeight/getScaledWidth read these, not x/y.
	 */
	public int left, right,top,bottom;

	public float x, y;

	public float scale;

	/**
	 * The id passed to the constructor; getId and toString report this, since the entity base
	 * receives 0.
	 */
	public int id2;

	/**
	 * Written by setScale and setVisible; nothing shown reads it.
	 */
	public float aimScale;

	/**
	 * Multiplies only the drawn frame size; the bounds are unaffected.
	 */
	public float frameScale;
	public Bitmap[] frames;

	public int frameIndex;

	public int height,width;

	public boolean paused = false;

	public short kind; // STATIC, ANIMATED, FRAMES or TEXT


	public PurchaseCallback listener;
	public boolean visible;

	public String text;

	/**
	 * releaseFrames frees the frames only when this is true; it defaults to false, so frames are
	 * treated as shared.
	 */
	public boolean ownsFrames;


	 public Sprite(int id) {

		super(0);

		frameScale = 1.0f;
		paused = false;
		scale = 1.0f;this.id2=id;
		listener=null;	 }

	public static Sprite createText(int id, String text,int x, int y ,int w,int h) {

		Sprite sprite = new Sprite(id);

		sprite.width = w;
		sprite.height = h;
		
	
		// width and height are assigned first because setCenter derives the bounds from them.
		sprite.setCenter(x,y);
		
		sprite.kind = TEXT;

		sprite.visible = true;
		
		sprite.text = text;
		

		return sprite;
		
		
	}
	
	
	

	public static Sprite createBox(int id, float x, float y, float width, float height) {
		
		

		Sprite sprite = new Sprite(id);

		sprite.width = (int)width;
		sprite.height = (int)height;
		
	
		sprite.setCenter(x,y);
		
		sprite.kind = STATIC;

		sprite.visible = false;

		return sprite;
	}

	public void setCenter(float x, float y) {
		this.x = x;
		this.y = y;
		
		// width/2 is integer division before the float add: width 5 at x 10.7 gives left (int)8.7
		// = 8 and right (int)12.7 = 12.
		left = (int)( x-width/2  );
		right =(int)(x + width/2  );
		
		top = (int)( y-height/2  );
		bottom =(int)(y + height/2  );

	}
	

	public static Sprite createAnimated(int id,float x, float y, Bitmap image,float w, float h) {

		Sprite sprite = createBox(id,x,y,w,h);

		sprite.frames = new Bitmap[] { image };

		sprite.frameIndex = 0;

		sprite.kind = ANIMATED;
		
		sprite.visible = true;

		

		return sprite;
	}
	
	public static Sprite createImage(int id,float x, float y, Bitmap image) {

		return createAnimated(id, x, y, image, image.getWidth(), image.getHeight());

		 
	}
	
	public static Sprite createScaled(int id,float x, float y, Bitmap image,float scale) {

		Sprite sprite =  createAnimated(id, x, y, image, image.getWidth(), image.getHeight());

		sprite.frameScale = scale;	
return sprite;
	}
	
    public static Sprite createFrames(int id, int x, int y, Bitmap[] images,float w, float h) {

    	// The null image is replaced at once by the frames array; the bounds come from w and h,
    	// not from the images.
    	Sprite sprite = createAnimated(id,x,y,null,w,h);
		sprite.frames = images;
		sprite.frameIndex = 0;
		sprite.kind = FRAMES;
		
		
		return sprite;	}

	public static Sprite createFramesAuto(int id, int x, int y, Bitmap[] images) {

		
		// Size is taken from the first image, so the array must be non-empty.
		return  createFrames(id, x,y,images,images[0].getWidth(),images[0].getHeight());

	}

	
	
	public void draw(SpriteBatch g) {

		if (kind == STATIC || visible == false)
			return;
		
		
		
	
		
		
		if (kind == TEXT){

			// Text is centred on (x, y) using the font's width and line height, independently of
			// the box bounds outlined below.
			float w = Bitmap.font.textWidth(text);
		float h =	Bitmap.font.getLineHeight();
		Bitmap.drawTextRed( g,text, x-w /2, y-h/2);
		
	Bitmap.drawPlaceholder(g, left, top, right, top, 1, 255, 0, 0, 255);	
			Bitmap.drawPlaceholder(g, right, top, right, bottom, 1, 255, 0, 0, 255);		
			Bitmap.drawPlaceholder(g, left, top, left, bottom, 1, 255, 0, 0, 255);		
			Bitmap.drawPlaceholder(g, left, bottom, right, bottom, 1, 255, 0, 0, 255);
		
			return;
		
		}
		
		// Draws the current frame centred on (x, y); the width is halved by integer division
		// before scaling, while the height is scaled before halving.
		Bitmap.drawScaled(g, frames[frameIndex], (int)(x-frames[frameIndex].getWidth()/2*frameScale), (int)(y-frames[frameIndex].getHeight()*frameScale/2), frameScale);
		
	}

	

	public boolean contains(int x, int y) {

		// Strict comparisons, so a point exactly on an edge counts as outside.
		return ((x > left) && (x < right) && (y > top) && (y < bottom));
	}

	

	
	/**
	 * Values of kind. A new sprite starts as STATIC, the Java default of 0.
	 */
	public static final short STATIC = 0; // static image
	public static final short ANIMATED = 1; // animated image
	public static final short FRAMES = 2; // animated button

	public static final short TEXT = 3;
	
	
	
	@Override
	public void setVisible(boolean visible) {

		 // Sets aimScale to 1 whatever the argument; the visible field is left unchanged.
		 aimScale = 1.0f;	 }

	@Override
	public void setScale(float scale) {

		aimScale = scale;
	}

	public float getX() {				return x;	}

	public float getY() {				return y;		}

	public int getTop() {


		return  top;
	}

	@Override
	public float getHeight() {


		// Height is measured from the bounds, not the height field, then multiplied by scale.
		return (getBottom()-getTop())*scale;
	}

	@Override
	public void setSizeScale(float x, float y) {
		
		// Only the x factor is kept; y is ignored.
		scale=x;
		
	}

	public int getBottom() {


		return  bottom;
	}

	public int getLeft() {return  left;	}

	public int getRight() {return right;	}

	@Override
	public float getScaledWidth() {		return (getRight()-getLeft()) *scale;}

	public void setListener(PurchaseCallback object) {
		
		listener= object;
		
	}

	@Override
	public void onAnimationEnd(int animationId) {
		
	}

	public void releaseFrames() {
		
		// Frames not owned are left alone; flush errors are swallowed and the array is dropped
		// either way.
		if(ownsFrames==false)return;
		
		try{
			for(int i=0;i<frames.length;i++) frames[i].flush();
			}catch(Exception e){}
			frames = null;
		
	}

	public void nextFrame() {


		if (kind != FRAMES)
			return;
		frameIndex++;
		// Wraps back to the first frame after the last.
		if (frameIndex  >= frames.length)
			frameIndex = 0;
		
	}

	@Override
	public int getWidth() {
		return width;
	}

	public int getId() {
		return id2;
	}

	@Override
	public int getCenterX() {
		return (int)x;
	}

	@Override
	public void update() {
		


	}
	
	@Override
	public void render(SpriteBatch g) {
		
	}
	
	

	@Override
	public boolean onCollision(GameEntity other) {
		return false;
	}
	
	@Override
	public String toString() {
		return super.toString() + " ID : " + id2;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public int getCenterY() {
	
		return (int)y;
	}

	@Override
	public void onProgress(int code, float progress, String message) {
		
	}
	
	
}
