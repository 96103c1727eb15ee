/*
 * Static holder of the star total. loadStars reads it from PrefStore, defaulting to 100 when no
 * value is stored. The add and spend methods change the count, and the "AndSave" variants also
 * write it back. The three draw helpers draw an icon plus the count at a point, at coordinates, or
 * at fixed fractions of the screen for the HUD.
 */
package app.game;

import app.core.Bitmap;
import app.core.PrefStore;
import app.game.core.BitmapFont;
import app.game.core.GameManager;
import app.game.core.Point;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class StarCounter
{
  public static int starsCollected;
  public static int defaultStars = 100;
  
  public static BitmapFont font;
  
  /**
   * The stored value is left as it is until saveStars runs.
   */
  public static void resetStars(){
    starsCollected = 0;
    font = null;
  }

  public static int getStars(){
    return starsCollected;
  }

  /**
   * If loading fails, the trace is printed and font stays as it was, which is null after
   * resetStars.
   */
  public static void loadFont(){
    try{
      font = new BitmapFont("/Images/GUI/treasureFont/fonts");      
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }

  public static void loadStars(){
    starsCollected = Integer.parseInt(PrefStore.getValueOr("StarsCollected", defaultStars+""));
  }

  public static void saveStars(){
    PrefStore.putValue("StarsCollected", starsCollected+"");
  }

  /**
   * Returns true when the count is at or above the amount needed.
   */
  public static boolean hasStars(int starsNeeded){
    return getStars()>=starsNeeded;
  }

  public static void addAndSaveStars(int starsAdd){
    starsCollected += starsAdd;
    saveStars();
  }
  
  public static void addStars(int starsAdd){
    starsCollected += starsAdd;
  }

  public static void spendAndSaveStars(int starsSpend){
    // Subtracts with no lower bound; hasStars is the check for enough stars, and this method does
    // not make it.
    starsCollected -= starsSpend;
    saveStars();
  }

  public static void drawStarsAtPosition(SpriteBatch g, BitmapFont font, Bitmap image, float fontScale, float scale, Point pos)
  {
    // The leading space separates the number from the icon.
    String text = " " + getStars();
    
    Bitmap.drawTransformed(g, image, pos.x, pos.y,0, 0, 0, 1.5f, 1.5f);
    
    font.drawTextTinted(text, g,   pos.x + image.getWidth() / 2 + 20 , pos.y + image.getHeight() / 2, fontScale, 255, 255, 255, 255);
  }
  
  public static void drawStarsAtCoords(SpriteBatch g, BitmapFont font, Bitmap image, float fontScale, float scale, float x, float y)
  {
    String text = " " + getStars();
    
    // The icon is raised by half its width and scaled about its centre. The text sits 20 pixels
    // past half the icon's width, centred on y.
    Bitmap.drawTransformed(g, image, x, y - image.getWidth() / 2,image.getWidth()/2, image.getHeight()/2, 0, scale,scale);
    
    font.drawTextTinted(text, g,   x + image.getWidth() / 2 + 20 , y - font.getLineHeight() / 2, fontScale, 255, 255, 255, 255);
  }
  
  public static void drawStarsHud(SpriteBatch g, BitmapFont font, Bitmap image, float fontScale, float scale)
  {
    String text = " " + getStars();
    
    if (image != null)
    {
      // On a 1000 by 600 screen the icon sits at (630, 24) and the text at x 680 and y 42.6, minus
      // half a line height.
      Bitmap.drawTransformed(g, image, GameManager.screenWidth * 0.63f, GameManager.screenHeight * 0.04f, 0,0,0, 1.5f, 1.5f);
    }
    
    font.drawTextTinted(text, g,   GameManager.screenWidth * 0.68f , GameManager.screenHeight * 0.071f - font.getLineHeight() / 2, fontScale, 255, 255, 255, 255);
  }
}
