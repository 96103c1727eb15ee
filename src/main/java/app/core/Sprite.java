/*
 * Loads a sprite sheet image and its ".sprites" text, building one Sprite per "<spr" entry whose
 * bitmap is a sub-region of the sheet. Each Sprite also carries the offset and frame size read
 * from its entry.
 */
package app.core;

public class Sprite
{
   public Bitmap bitmap;
   public int offsetX;
   public int offsetY;
   public int frameWidth;
   public int frameHeight;

   public static final Sprite[] loadSprites(String name) {
      String text = null;

      try {
         text = ResourceLoader.readText(name + ".sprites");
      } catch (Exception e) {
         e.printStackTrace();
      }

      int count = 0;

      // counts the <spr entries; the variable is then reused for the scale
      int value;
      for(value = -1; (value = text.indexOf("<spr", value + 1)) != -1; ++count) {
      }

      // The optional scale attribute is a percentage that defaults to 100; the first one in the
      // text applies to every entry.
      value = 100;
      int scaleIndex = text.indexOf("scale=\"");
      if (scaleIndex != -1) {
         scaleIndex += 7;
         value = Integer.parseInt(text.substring(scaleIndex, text.indexOf("\"", scaleIndex + 1)));
      }

      Sprite[] sprites = new Sprite[count];
      Bitmap sheet = new Bitmap(name + ".png");
      int pos = 0;

      // Each attribute is found by searching forward from the previous one, so within an entry
      // they must appear in the order x, y, w, h, fx, fy, fw, fh.
      for(int n = 0; n < count; ++n) {
         sprites[n] = new Sprite();
         pos = text.indexOf("<spr", pos);
         pos = text.indexOf("x=\"", pos) + 3;
         int x = Integer.parseInt(text.substring(pos, text.indexOf("\"", pos)));
         pos = text.indexOf("y=\"", pos) + 3;
         int y = Integer.parseInt(text.substring(pos, text.indexOf("\"", pos)));
         pos = text.indexOf("w=\"", pos) + 3;
         int w = Integer.parseInt(text.substring(pos, text.indexOf("\"", pos)));
         pos = text.indexOf("h=\"", pos) + 3;
         int h = Integer.parseInt(text.substring(pos, text.indexOf("\"", pos)));
         pos = text.indexOf("fx=\"", pos) + 4;
         sprites[n].offsetX = Integer.parseInt(text.substring(pos, text.indexOf("\"", pos)));
         pos = text.indexOf("fy=\"", pos) + 4;
         sprites[n].offsetY = Integer.parseInt(text.substring(pos, text.indexOf("\"", pos)));
         pos = text.indexOf("fw=\"", pos) + 4;
         sprites[n].frameWidth = Integer.parseInt(text.substring(pos, text.indexOf("\"", pos)));
         pos = text.indexOf("fh=\"", pos) + 4;
         sprites[n].frameHeight = Integer.parseInt(text.substring(pos, text.indexOf("\"", pos)));
         // Only the sheet rectangle is scaled: with scale 50, x = 200 and w = 64 select x = 100
         // and width 32, while offsets and frame sizes stay as written.
         sprites[n].bitmap = Bitmap.subBitmap(sheet, x * value / 100, y * value / 100, w * value / 100, h * value / 100);
         pos = text.indexOf("<spr", pos);
      }

      return sprites;
   }
}
