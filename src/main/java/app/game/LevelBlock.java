/*
 * A level-select tile decodes a status byte into lock state and star count, places its label and
 * three star slots relative to its position, and draws them. The shared static sprites must be
 * loaded with loadSprites before any block is built, because initStarPositions and initLabel read
 * their sizes. shift moves the block, label and stars together, and updateLayout recomputes only
 * their x positions.
 */
package app.game;

import app.core.Bitmap;
import app.game.core.BitmapFont;
import app.game.core.Point;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class LevelBlock
{
  public Point position;
  /**
   * This holds the raw id, which may be above 100. setStars compares it with 1.
   */
  public byte levelId;
  public boolean locked;
  public boolean hasStars;
  public byte starCount;
  public Point labelPosition; 
  public static Bitmap starSprite;
  public static Bitmap blackStarSprite;
  public static Bitmap levelSprite;
  public static Bitmap lockedSprite;
  public static Bitmap tickSprite;
  public String label;
  public BitmapFont font;
  public Point[] starPositions;
  
  public LevelBlock(Point position, byte levelId, byte status)
  {
    this.levelId = levelId;
    this.position = position;
    // only the label drops the offset; levelId keeps the raw value
    if (levelId > 100)
    {
        levelId-=100;
      }
    // With an id of 105, levelId stays 105 and the label is "5".
    this.label = (levelId + "");
    this.font = GameManager.gameplayFont;
    // setStars runs first; the next two calls need the loaded sprites and the font.
    setStars(status);    
    initStarPositions();    
    initLabel();
  }
  
  public static void releaseSprites(){
    // After this, loadSprites must run again before blocks are built or rendered.
    starSprite = blackStarSprite = levelSprite = lockedSprite = null;
  }
  
  public static void loadSprites() {
    starSprite = new Bitmap("/Images/GUI/LevelSelectView/block_star.png");
    lockedSprite = new Bitmap("/Images/GUI/LevelSelectView/locked_block.png");
    levelSprite = new Bitmap("/Images/GUI/LevelSelectView/level_block.png");
    blackStarSprite = new Bitmap("/Images/GUI/LevelSelectView/block_star_black.png");
    tickSprite = new Bitmap("/Images/GUI/LevelSelectView/tick.png");
  }
  
  /**
   * Status 0 locks the block. Statuses 1 to 3 unlock it and show that many gold stars, 4 unlocks
   * it with no stars, and 5 unlocks it and shows three empty stars. Other values leave the fields
   * unchanged. Level 1 is always unlocked.
   */
  public void setStars(byte status) {
    if(status == 0){
      this.locked = true;
    }
    else if(status > 0 && status < 4){
      this.locked = false;
      this.hasStars = true;
      this.starCount = status;
    }
    else if(status == 4){
      this.locked = false;      
      this.starCount = 0;
    }
    
    else if(status == 5){
      this.locked = false;
      this.hasStars = true;
      this.starCount = 0;
    }
    
    if(levelId == 1){
      this.locked = false;
    }
  } 
  
  public final void initStarPositions(){
    this.starPositions = new Point[3];
    // With a screen 800 wide and a star 20 wide, the offset is 8 and the spacing 2, so the stars
    // start at x+8, x+30 and x+52.
    float xi = position.x + GameManager.percentOfScreenWidth(1);
    int spacing = GameManager.percentOfScreenWidth(0.25f);
    float yi = position.y + GameManager.percentOfScreenHeight(11.25f);
    for(int i=0;i<3;i++){
      this.starPositions[i] = new Point();
      this.starPositions[i].x = xi+i*(spacing + starSprite.getWidth());
      this.starPositions[i].y = yi;
    }
  }
  
  public final void initLabel(){
    this.labelPosition = new Point(this.position);
    // Centres the label across the level sprite and raises it one line height above the sprite's
    // vertical middle.
    this.labelPosition.x += (levelSprite.getWidth()/2 - this.font.textWidth(label)/2);
    this.labelPosition.y += (levelSprite.getHeight()/2 - this.font.getLineHeight());
  }
  
  public void updateLayout(){
    this.labelPosition.x = this.position.x
        + levelSprite.getWidth()/2 - this.font.textWidth(label)/2;
    
    // Unlike initStarPositions, this uses fixed offsets of 4 and 1 pixels rather than screen
    // percentages. It leaves every y untouched.
    float starStartingPosition = this.position.x + 4;
    for(int i=0;i<3;i++){
      this.starPositions[i].x = starStartingPosition + i*(1 + starSprite.getWidth());
    }
  }
  
  @Override
  public String toString()
  {
    return "levelID: " + this.levelId + ", Position: " + this.position.toString() + ", isLocked: " + this.locked;
  }

  public void shift(float dx)
  {
    this.position.x += dx;
    this.labelPosition.x += dx;
    for(int i=0;i<3;i++){
         this.starPositions[i].x += dx;
     }
  }

  /**
   * Drawn only if the block overlaps the screen horizontally, measured with the locked sprite's
   * width. Locked blocks show the unlock cost passed in, not the label.
   */
  public void render(SpriteBatch g, int unlockCost)
  {
    
    if( ((this.position.x + lockedSprite.getWidth()) >= 0) && (this.position.x <= app.game.core.GameManager.screenWidth))
    {
      if (this.locked) {
        Bitmap.drawAtInt(g, lockedSprite, (int)this.position.x, (int)this.position.y);
        
        // The cost is drawn in white at half scale, 35 pixels in from the left and 80% of the way
        // down the sprite.
        this.font.drawTextTinted("" + unlockCost , g, (int)this.position.x + 35, (int)this.position.y + lockedSprite.getHeight() * 0.8f, 0.5f, 255, 255, 255,255);
      }
      else{
        Bitmap.drawAtInt(g, levelSprite, (int)this.position.x, (int)this.position.y);
        this.font.drawText(this.label, g, (int)this.labelPosition.x, (int)this.labelPosition.y);
        if(hasStars){
          int starI=0;
          // Gold stars fill the first starCount slots and black stars fill the rest. A status of 2
          // gives two gold stars and one black star.
          for(starI=0;starI<this.starCount;starI++){
            Bitmap.drawAtInt(g, starSprite, (int)this.starPositions[starI].x, (int)this.starPositions[starI].y);
          }
          for(;starI<3;starI++){
              Bitmap.drawAtInt(g, blackStarSprite, (int)this.starPositions[starI].x, (int)this.starPositions[starI].y);
          } 
          
          // The tick appears at 0.3 scale at the block's top-left whenever hasStars is set.
          Bitmap.drawTransformed(g, tickSprite, (int)this.position.x, (int)this.position.y,0, 0, 0, 0.3f, 0.3f);
          
        }
        
      }
    }
  }
  
  /**
   * Render or shift would fail on the nulled fields after this call.
   */
  public void dispose(){
    this.labelPosition = null;
    this.position = null;
    this.starPositions = null;
    this.label = null;
    this.font = null;
  }
}
