/*
 * Holds a layered grid of short tile ids and turns the part around the current scroll position
 * into drawn images and spawned game objects. The map size, tile size, layer count and the
 * parallel tileDone grid are static, so every instance shares them. Map data comes either from
 * parseMapData, which reads width=, height=, [layer] and comma-separated data= sections from text,
 * or from loadMap, which reads a single grid at the size already set. render works out a
 * zoom-dependent draw area and calls drawLayer. drawLayer draws plain images and, for marker ids,
 * adds Hurdle, pickup, checkpoint and other objects to LayerManager containers, marking each tile
 * in tileDone so it spawns once until the flags are cleared. scroll and setScrollX move the view
 * and keep the parallax offsets in step, and getTileAt maps a screen point back to a tile.
 */
package app.game.core;

import app.core.Bitmap;
import app.core.Log;
import app.core.PlatformService;
import app.core.ResourceLoader;
import app.game.ActionTrigger;
import app.game.AnimatedCoin;
import app.game.Checkpoint;
import app.game.EndPointSprite;
import app.game.FallingBlock;
import app.game.FinishFlag;
import app.game.GameAssets;
import app.game.GameConstants;
import app.game.GameScreen;
import app.game.Hurdle;
import app.game.PowerUpPickup;
import app.game.AdPowerUpPickup;
import app.game.PraisePopup;
import app.game.ScreenWatcher;
import app.game.SpawnerBlock;
import app.game.TileTable;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import java.io.IOException;

public class TileMap {
   /**
    * Indexed [layer][row][column]. A true entry means that tile's object was already created and
    * must not be spawned again.
    */
   public static boolean[][][] tileDone;
   /**
    * Map size in tiles. It is static, so a parse or constructor on one instance changes it for all
    * instances.
    */
   public static int mapHeight;
   public static int mapWidth;
   /**
    * Pixels per tile, chosen by the constructor from the screen height.
    */
   public static int tileSize;
   /**
    * The number of layers that drawLayer and clearVisited walk. parseMapData sets it to the count
    * of [layer] sections, and loadMap resets it to 1.
    */
   public static int layerCount = 1;
   /**
    * Map size in pixels; only parseMapData computes these values.
    */
   public static int pixelHeight;
   public static int pixelWidth;
   /**
    * Scroll position in map pixels.
    */
   public int scrollX;
   public int scrollY;
   /**
    * Map size in pixels. scroll clamps so that scrollX stays at most maxScrollX minus the screen
    * width, and scrollY likewise with the screen height.
    */
   public int maxScrollX;
   public int maxScrollY;
   /**
    * Tile ids indexed [layer][row][column]. 0 is treated as empty by drawLayer and getTileAt.
    */
   public short[][][] tiles;
   /**
    * Draw area in pixels, recomputed by each render call from the screen size and zoom.
    */
   public int drawWidth;
   public int drawHeight;
   /**
    * Negative offsets that start drawing up and to the left of the screen, so tiles are handled
    * before they scroll into view.
    */
   public int viewOffsetX;
   public int viewOffsetY;
   /**
    * The map row drawLayer is currently on. It is clamped to the last row when the draw area
    * reaches past the bottom of the map.
    */
   public int tileRow;
   public Bitmap loader;
   /**
    * Each entry is the scroll times the matching GameConstants.trickMultipliers value. drawLayer
    * passes the entry for a tile's layer to Hurdle.create.
    */
   public float[] parallaxOffsets = new float[5];
   /**
    * While true, the ad power-up ids and id 362 neither spawn nor draw, and their tiles stay
    * unmarked.
    */
   public boolean showAds = true;
   public int phase = 0;
   public int phaseLoaded = 1;
   public int phaseRunning = 2;
   public GameScreen game;
   public TileTable tileInfo;

   /**
    * Allocates tileDone with the current layerCount but leaves tiles unset; tiles exist only after
    * parseMapData or loadMap.
    */
   public TileMap(GameScreen game, int width, int height) {
      this.game = game;
      mapWidth = width;
      mapHeight = height;
      tileDone = new boolean[layerCount][mapHeight][mapWidth];
      // Only exact heights of 360 and 160 get smaller tiles; any other height, such as 720, uses
      // 64.
      int screenHeight = GameManager.screenHeight;
      // tile size follows the screen resolution
      if(screenHeight == 360) {
         tileSize = 36;
      } else if(screenHeight == 160) {
         tileSize = 12;
      } else {
         tileSize = 64;
      }
      this.tileInfo = new TileTable();
   }

   /**
    * tileDone is static, so nulling it here affects every instance until a constructor or
    * parseMapData allocates it again.
    */
   public void dispose() {
      if(this.loader != null) {
         this.loader.flush();
      }

      this.loader = null;
      Log.log("Deallocating tile map");
      tileDone = null;
      this.tiles = null;
      this.tileInfo = null;
      this.game = null;
   }

   /**
    * Reads the whole map text, takes its size from the width= and height= keys, and counts [layer]
    * markers to size the grids. It then parses one comma-separated data= block per layer, row by
    * row.
    */
   public void parseMapData(String path) {
      String text;

      try {
         text = ResourceLoader.readText(path);
      } catch (IOException e) {
         e.printStackTrace();
         text = null;
      }

      this.phase = 0;
      this.phaseLoaded = 1;
      this.phaseRunning = 2;
      // values end one character before the line break
      int widthStart = text.indexOf("width=") + 6;
      mapWidth = Integer.parseInt(text.substring(widthStart, text.indexOf("\n", widthStart) - 1));
      int heightStart = text.indexOf("height=") + 7;
      mapHeight = Integer.parseInt(text.substring(heightStart, text.indexOf("\n", heightStart) - 1));
      pixelHeight = mapHeight * tileSize;
      pixelWidth = mapWidth * tileSize;
      int found = -1;
      int layers = 0;

      // Each search restarts one character after the previous hit, so each occurrence of "[layer]"
      // is counted once.
      while(true) {
         found = text.indexOf("[layer]", found + 1);
         if(found == -1) {
            break;
         }

         ++layers;
      }

      // Both grids are replaced with the parsed size, so flags from an earlier map are dropped.
      this.tiles = new short[layers][mapHeight][mapWidth];
      tileDone = new boolean[layers][mapHeight][mapWidth];
      int pos = 0;

      // Each layer's data starts at the next "data=" at or after pos, so layers are read in file
      // order.
      for(int layer = 0; layer < layers; ++layer) {
         // skip the "data=" key and the following line break
         pos = text.indexOf("data=", pos) + 5 + 2;

         for(int row = 0; row < mapHeight; ++row) {
            for(int column = 0; column < mapWidth; ++column) {
               // If no comma remains, or the next comma is more than 9 characters away, the value
               // is taken to end one character before the next line break instead.
               int end = text.indexOf(",", pos);
               if(end == -1 || end - pos > 9) {
                  end = text.indexOf("\n", pos) - 1;
               }

               // trim removes surrounding whitespace, so " 7" parses as 7. pos then moves one past
               // the delimiter.
               this.tiles[layer][row][column] = Short.parseShort(text.substring(pos, end).trim());
               tileDone[layer][row][column] = false;
               pos = end + 1;
            }
         }
      }

      this.scrollX = 0;
      this.scrollY = 0;
      // layerCount is set only after both grids exist, and maxScroll is the full map size in
      // pixels.
      layerCount = layers;
      this.maxScrollX = mapWidth * tileSize;
      this.maxScrollY = mapHeight * tileSize;
   }

   /**
    * Reads a grid of the current static mapWidth × mapHeight, so those must already be set. It
    * returns false when the read throws, and tiles then keeps its previous contents.
    */
   public boolean loadMap(String path) {
      // layerCount is reset before the read, so it is 1 even when the read fails.
      layerCount = 1;
      Log.log("Loading Map: " + path);

      try {
         // tileDone is not reallocated here, so it keeps the size given by the constructor or by
         // an earlier parse.
         this.tiles = ResourceLoader.readShortGrid(path, mapWidth, mapHeight);
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }

      this.scrollX = 0;
      this.scrollY = 0;
      this.maxScrollX = mapWidth * tileSize;
      this.maxScrollY = mapHeight * tileSize;
      return true;
   }

   /**
    * A tile counts as plain if it is listed in hurdleTiles or lies in the inclusive range
    * firstPlainTile..lastPlainTile.
    */
   public static boolean isPlainTile(int tileId) {
      if(MathUtil.containsShort(TileTable.hurdleTiles, tileId)) {
         return true;
      } else {
         return tileId >= TileTable.firstPlainTile && tileId <= TileTable.lastPlainTile;
      }
   }

   /**
    * Scans layer 0 row by row and returns the first match as map pixel coordinates, not screen
    * coordinates. For example, with tileSize 64, a match at row 2, column 5 gives (320, 128). It
    * returns null when there is no match.
    */
   public Point findTile(int tileId) {
      for(int row = 0; row < mapHeight; ++row) {
         for(int column = 0; column < mapWidth; ++column) {
            if(this.tiles[0][row][column] == tileId) {
               return new Point(column * tileSize, row * tileSize);
            }
         }
      }

      return null;
   }

   /**
    * Returns the distinct layer-0 ids not in passableTiles, in first-seen order. The array grows by one
    * per new id.
    */
   public int[] collectTileIds() {
      int[] ids = new int[0];
      int count = 0;

      for(int row = 0; row < mapHeight; ++row) {
         for(int column = 0; column < mapWidth; ++column) {
            if(!MathUtil.containsShort(TileTable.passableTiles, this.tiles[0][row][column])) {
               boolean known = false;

               // The loop keeps scanning after a match; known only records whether any entry
               // matched.
               for(int i = 0; i < ids.length; ++i) {
                  if(ids[i] == this.tiles[0][row][column]) {
                     known = true;
                  }
               }

               if(!known) {
                  ids = MathUtil.growIntArray(ids, 1);
                  ids[count] = this.tiles[0][row][column];
                  ++count;
               }
            }
         }
      }

      return ids;
   }

   /**
    * Clears flags for layers 0 to layerCount−1 at the current map size, so tileDone must be at
    * least that large. Marker tiles then spawn again when drawLayer next reaches them.
    */
   public void clearVisited() {
      for(int layer = 0; layer < layerCount; ++layer) {
         for(int row = 0; row < mapHeight; ++row) {
            for(int column = 0; column < mapWidth; ++column) {
               tileDone[layer][row][column] = false;
            }
         }
      }

   }

   /**
    * Clears every spawn flag, sets LayerManager.pendingRemoval, and moves scrollX to one of two
    * fixed columns chosen by randomInt(2). For example, case 0 with tileSize 64 gives 48448.
    * scrollX is set directly, so parallaxOffsets keep their values, and any other random result
    * leaves scrollX unchanged.
    */
   public final void restartLevel() {
      this.clearVisited();
      LayerManager.pendingRemoval = true;
      int choice = PlatformService.randomInt(2);
      switch(choice) {
      case 0:
         this.scrollX = tileSize * 757;
         return;
      case 1:
         this.scrollX = tileSize * 1493;
      }
   }

   public int getScrollY() {
      return this.scrollY;
   }

   public void setScrollY(int scrollY) {
      this.scrollY = scrollY;
   }

   public int getScrollX() {
      return this.scrollX;
   }

   /**
    * dx and dy are truncated to int, so a fractional movement is dropped each call; a dx of 0.9
    * moves nothing.
    */
   public void scroll(float dx, float dy) {
      int stepX = (int)dx;
      int stepY = (int)dy;
      this.scrollX += stepX;
      // Parallax offsets grow by the unclamped step, so they keep changing even when scrollX is
      // held at a bound below.
      this.parallaxOffsets[0] += GameConstants.trickMultipliers[0] * (float)stepX;
      this.parallaxOffsets[1] += GameConstants.trickMultipliers[1] * (float)stepX;
      this.parallaxOffsets[2] += GameConstants.trickMultipliers[2] * (float)stepX;
      this.parallaxOffsets[3] += GameConstants.trickMultipliers[3] * (float)stepX;
      this.parallaxOffsets[4] += GameConstants.trickMultipliers[4] * (float)stepX;
      // The lower bound is checked first for X. When the map is narrower than the screen, scrollX
      // therefore ends at the negative value maxScrollX − screenWidth. For example, a 6400-pixel
      // map and an 800-pixel screen cap scrollX at 5600.
      if(this.scrollX < 0) {
         this.scrollX = 0;
      } else if(this.scrollX > this.maxScrollX - GameManager.screenWidth) {
         this.scrollX = this.maxScrollX - GameManager.screenWidth;
      }

      this.scrollY += stepY;
      // Here the upper bound is checked first, so a map shorter than the screen leaves scrollY at
      // 0.
      if(this.scrollY > this.maxScrollY - GameManager.screenHeight) {
         this.scrollY = this.maxScrollY - GameManager.screenHeight;
      } else if(this.scrollY < 0) {
         this.scrollY = 0;
      }

      // When GameScreen.levelMode is 602 and the view reaches column 2981, restartLevel moves it
      // back.
      if(GameScreen.levelMode == 602 && this.scrollX >= tileSize * 2981) {
         this.restartLevel();
      }
   }

   /**
    * Unlike scroll, this does no clamping. It recomputes each parallax offset from scrollX itself
    * instead of adding to it.
    */
   public void setScrollX(int scrollX) {
      this.scrollX = scrollX;
      this.parallaxOffsets[0] = GameConstants.trickMultipliers[0] * (float)scrollX;
      this.parallaxOffsets[1] = GameConstants.trickMultipliers[1] * (float)scrollX;
      this.parallaxOffsets[2] = GameConstants.trickMultipliers[2] * (float)scrollX;
      this.parallaxOffsets[3] = GameConstants.trickMultipliers[3] * (float)scrollX;
      this.parallaxOffsets[4] = GameConstants.trickMultipliers[4] * (float)scrollX;
   }

   /**
    * Looks through layer 0 over the visible screen and returns the screen top-left of the first
    * match, or null if there is none. For example, scrollX 100 with tileSize 64 gives startX −36,
    * so the first column is partly off screen. The bounds add one extra tile, and one more when
    * the offset is not 0.
    */
   public Point findTileOnScreen(int tileId) {
      int startX = this.scrollX % tileSize * -1;
      int endX = GameManager.screenWidth + startX + tileSize + (startX == 0 ? 0 : tileSize);
      int row = this.scrollY / tileSize;
      int y = this.scrollY % tileSize * -1;
      int endY = GameManager.screenHeight + y + tileSize + (y == 0 ? 0 : tileSize);

      for(; y < endY; y += tileSize) {
         int column = this.scrollX / tileSize;
         int currentRow = row;

         for(int x = startX; x < endX; x += tileSize) {
            if(this.tiles[0][currentRow][column] == tileId) {
               return new Point(x, y);
            }

            ++column;
            // Columns and rows past the map edge are clamped to the last index, so the edge tile
            // is checked again rather than indexing out of range.
            if(column >= mapWidth) {
               column = mapWidth - 1;
            }
         }

         ++currentRow;
         if(currentRow >= mapHeight) {
            row = mapHeight - 1;
         } else {
            row = currentRow;
         }
      }

      return null;
   }

   /**
    * The draw area is 1.5 times the screen width and 1.75 times the screen height, divided by
    * zoom. For example, an 800×480 screen at zoom 0.5 gives 2400×1680. Below zoom 0.65 the offsets
    * are a third of that area; otherwise they are a quarter plus one tile. Only layer 0 gets the
    * marker pass, while plain tiles of all layers are handled inside drawLayer.
    */
   public void render(SpriteBatch graphics) {
      float width = (float)GameManager.screenWidth;
      float height = (float)GameManager.screenHeight;
      float viewWidth = width + width / 2.0F;
      float viewHeight = height + 0.75F * height;
      float zoom = GameScreen.zoom;
      this.drawWidth = (int)(viewWidth / zoom);
      this.drawHeight = (int)(viewHeight / zoom);
      if(zoom < 0.65F) {
         this.viewOffsetX = -((int)(viewWidth / 3.0F));
         this.viewOffsetY = -((int)(viewHeight / 3.0F));
      } else {
         this.viewOffsetX = -((int)(viewWidth / 4.0F)) - tileSize;
         this.viewOffsetY = -((int)(viewHeight / 4.0F)) - tileSize;
      }

      this.drawLayer(graphics, this.drawWidth, this.drawHeight, 0);
   }

   /**
    * Like collectTileIds, but it keeps only ids in passableTiles and searches every layer.
    */
   public int[] collectSpecialIds() {
      int[] ids = new int[0];
      int count = 0;

      for(int layer = 0; layer < layerCount; ++layer) {
         for(int row = 0; row < mapHeight; ++row) {
            for(int column = 0; column < mapWidth; ++column) {
               if(MathUtil.containsShort(TileTable.passableTiles, this.tiles[layer][row][column])) {
                  boolean known = false;

                  for(int i = 0; i < ids.length; ++i) {
                     if(ids[i] == this.tiles[layer][row][column]) {
                        known = true;
                     }
                  }

                  if(!known) {
                     ids = MathUtil.growIntArray(ids, 1);
                     ids[count] = this.tiles[layer][row][column];
                     ++count;
                  }
               }
            }
         }
      }

      return ids;
   }

   public void drawLayer(SpriteBatch graphics, int width, int height, int layerIndex) {
      // viewOffsetX is cut to whole tiles by integer division, which rounds toward zero. For
      // example, −364 with tileSize 64 gives −5 tiles, or −320 pixels. The starting column and row
      // are moved back by the same number of tiles.
      int startX = this.scrollX % tileSize * -1 + this.viewOffsetX / tileSize * tileSize;
      int endX = startX + width + (startX == 0 ? 0 : tileSize);
      int y = this.scrollY % tileSize * -1 + this.viewOffsetY / tileSize * tileSize;
      int endY = y + height + (y == 0 ? 0 : tileSize);
      int row = this.scrollY / tileSize + this.viewOffsetY / tileSize;

      for(; y < endY; y += tileSize) {
         int column = this.scrollX / tileSize + this.viewOffsetX / tileSize;
         this.tileRow = row;

         for(int x = startX; x < endX; x += tileSize) {
            // Negative columns and rows are skipped, and columns past the map width are skipped.
            // Rows past the bottom are clamped, so the last row repeats.
            if(column >= 0 && this.tileRow >= 0) {
               if(this.tileRow >= mapHeight) {
                  this.tileRow = mapHeight - 1;
               }

               if(column < mapWidth) {
                  // plain tiles of every layer are drawn directly or turned into hurdles
                  for(int layer = layerCount - 1; layer >= 0; --layer) {
                     // Layers are walked from the highest index down to 0.
                     int tileId = this.tiles[layer][this.tileRow][column];
                     if(isPlainTile(tileId) && !tileDone[layer][this.tileRow][column]) {
                        // Ids from firstPlainTile to lastPlainTile-1 with no cached Hurdle image are
                        // drawn every frame and never marked. lastPlainTile itself and the hurdleTiles
                        // ids always become a Hurdle once.
                        if(tileId >= TileTable.firstPlainTile && tileId < TileTable.lastPlainTile && !Hurdle.imageCache.containsKey(Integer.valueOf(tileId))) {
                           Bitmap.drawAtInt(graphics, GameAssets.tileImages[tileId - 1], x, y);
                        } else {
                           // The Hurdle gets the tile's screen position, its layer's parallax
                           // offset and the current scrollY.
                           Hurdle hurdle = Hurdle.create((float)x, (float)y, tileId, this.game, layer, GameAssets.tileImages[tileId - 1], this.parallaxOffsets[layer], this.scrollY);
                           // Decorative hurdles go to their own layer's container, so
                           // LayerManager.buckets needs an entry for each layer.
                           if(!hurdle.decorative) {
                              LayerManager.mainLayer.add(hurdle);
                           } else {
                              LayerManager.buckets[layer].add(hurdle);
                           }

                           // Marking the tile stops this same tile from creating a second Hurdle
                           // on later frames.
                           tileDone[layer][this.tileRow][column] = true;
                        }
                     }
                  }

                  // This second pass reads only layerIndex. Ids 0 and ids above 588 are ignored,
                  // and a marked tile is skipped.
                  int tileId = this.tiles[layerIndex][this.tileRow][column];
                  if(tileId > 0 && tileId <= 588 && !tileDone[layerIndex][this.tileRow][column]) {
                     if(tileId == GameScreen.START_TILE) {
                        LayerManager.mainLayer.add(new FallingBlock(x, y, this.game));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == 418) {
                        // Ids 418 and 419 differ only in the value passed to the ScreenWatcher
                        // constructor.
                        ScreenWatcher watcher = new ScreenWatcher(0.6F);
                        watcher.setup(tileId, x, y);
                        LayerManager.mainLayer.add(watcher);
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == 419) {
                        ScreenWatcher watcher = new ScreenWatcher(0.5F);
                        watcher.setup(tileId, x, y);
                        LayerManager.mainLayer.add(watcher);
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == 434) {
                        LayerManager.mainLayer.add(new Checkpoint(x, y, this.game, false, layerIndex));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == 420) {
                        LayerManager.mainLayer.add(new EndPointSprite(x, y, this.game));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(TileTable.isSpecialTileId(tileId)) {
                        // The image chosen from this id and the tile one row below in the same
                        // column is drawn first, with the tile's own image on top. These tiles are
                        // never marked, so they are drawn every frame.
                        Bitmap.drawAtInt(graphics, GameAssets.tileImages[TileTable.mapTileToIndex((short)tileId, this.tiles[layerIndex][this.tileRow + 1][column]) - 1], x, y);
                        Bitmap.drawAtInt(graphics, GameAssets.tileImages[tileId - 1], x, y);
                     } else if(tileId == 487) {
                        LayerManager.mainLayer.add(new ActionTrigger(x, y, this.game, 1));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == 488) {
                        LayerManager.mainLayer.add(new ActionTrigger(x, y, this.game, 2));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == 489) {
                        LayerManager.mainLayer.add(new ActionTrigger(x, y, this.game, 3));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == GameScreen.STAR_TILE) {
                        LayerManager.mainLayer.add(new AnimatedCoin(x, y, this.game, layerIndex));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == 461) {
                        LayerManager.mainLayer.add(new FinishFlag(x, y, this.game, layerIndex));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == GameScreen.TROPHY_TILE) {
                        LayerManager.mainLayer.add(new PraisePopup(x, y, this.game, layerIndex));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == 478) {
                        // While showAds is true, this branch still takes the id, so the tile
                        // neither spawns nor draws and stays unmarked. It is checked again every
                        // frame.
                        if(!this.showAds) {
                           LayerManager.mainLayer.add(new AdPowerUpPickup(x, y, 1, this.game, layerIndex));
                           tileDone[layerIndex][this.tileRow][column] = true;
                        }
                     } else if(tileId == 479) {
                        if(!this.showAds) {
                           LayerManager.mainLayer.add(new AdPowerUpPickup(x, y, 2, this.game, layerIndex));
                           tileDone[layerIndex][this.tileRow][column] = true;
                        }
                     } else if(tileId == 481) {
                        if(!this.showAds) {
                           LayerManager.mainLayer.add(new AdPowerUpPickup(x, y, 3, this.game, layerIndex));
                           tileDone[layerIndex][this.tileRow][column] = true;
                        }
                     } else if(tileId == 482) {
                        if(!this.showAds) {
                           LayerManager.mainLayer.add(new AdPowerUpPickup(x, y, 4, this.game, layerIndex));
                           tileDone[layerIndex][this.tileRow][column] = true;
                        }
                     } else if(tileId == 483) {
                        if(!this.showAds) {
                           LayerManager.mainLayer.add(new AdPowerUpPickup(x, y, 5, this.game, layerIndex));
                           tileDone[layerIndex][this.tileRow][column] = true;
                        }
                     } else if(tileId == 484) {
                        if(!this.showAds) {
                           LayerManager.mainLayer.add(new AdPowerUpPickup(x, y, 7, this.game, layerIndex));
                           tileDone[layerIndex][this.tileRow][column] = true;
                        }
                     } else if(tileId == 485) {
                        if(!this.showAds) {
                           LayerManager.mainLayer.add(new AdPowerUpPickup(x, y, 8, this.game, layerIndex));
                           tileDone[layerIndex][this.tileRow][column] = true;
                        }
                     } else if(tileId == 480) {
                        if(!this.showAds) {
                           LayerManager.mainLayer.add(new AdPowerUpPickup(x, y, 6, this.game, layerIndex));
                           tileDone[layerIndex][this.tileRow][column] = true;
                        }
                     } else if(tileId == 362) {
                        if(!this.showAds) {
                           LayerManager.mainLayer.add(new PowerUpPickup(x, y, this.game, 1, layerIndex));
                           tileDone[layerIndex][this.tileRow][column] = true;
                        }
                     } else if(tileId == 334) {
                        LayerManager.mainLayer.add(new PowerUpPickup(x, y, this.game, 3, layerIndex));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == 390) {
                        LayerManager.mainLayer.add(new PowerUpPickup(x, y, this.game, 2, layerIndex));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == 306) {
                        LayerManager.mainLayer.add(new PowerUpPickup(x, y, this.game, 6, layerIndex));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(tileId == 447) {
                        LayerManager.mainLayer.add(new SpawnerBlock(x, y, this.game, layerIndex));
                        tileDone[layerIndex][this.tileRow][column] = true;
                     } else if(!isPlainTile(tileId)) {
                        // Plain ids are excluded here because the layer loop above already drew
                        // them or turned them into hurdles.
                        Bitmap.drawAtInt(graphics, GameAssets.tileImages[tileId - 1], x, y);
                     }
                  }
               }
            }

            ++column;
         }

         ++row;
      }

   }

   /**
    * Counts matches on layer 0 only, scanning the whole map.
    */
   public int countTiles(int tileId) {
      int count = 0;

      for(int row = 0; row < mapHeight; ++row) {
         for(int column = 0; column < mapWidth; ++column) {
            if(this.tiles[0][row][column] == tileId) {
               ++count;
            }
         }
      }

      return count;
   }

   /**
    * Takes a screen point and returns null when the point is left of or above the viewport origin,
    * past the map's right or bottom edge, or on an empty tile. A hit returns the shared tileInfo
    * object filled in place, so each call overwrites the previous result.
    */
   public TileTable getTileAt(int x, int y) {
      float minY = GameManager.viewport.adjustY(0.0F);
      TileTable result = null;
      if(!(y < minY) && !(x < GameManager.viewport.adjustX(0.0F))) {
         if(y >= this.maxScrollY - this.scrollY) {
            return null;
         }

         if(x >= this.maxScrollX - this.scrollX) {
            return null;
         }

         int mapX = x + this.scrollX;
         int mapY = y + this.scrollY;
         if(mapY < 0) {
            return null;
         }

         if(this.tiles[0][mapY / tileSize][mapX / tileSize] != 0) {
            result = this.tileInfo;
            result.tileId = this.tiles[0][mapY / tileSize][mapX / tileSize];
            Point origin = result.origin;
            // origin is the tile's top-left on screen. For example, scrollX 100, x 50 and tileSize
            // 64 give mapX 150, column 2 and origin.x 28.
            origin.x = mapX / tileSize * tileSize - this.scrollX;
            origin.y = mapY / tileSize * tileSize - this.scrollY;
         }
      }

      return result;
   }

   public TileTable getTileAtPoint(float x, float y) {
      // The float coordinates are truncated toward zero before the lookup.
      return this.getTileAt((int)x, (int)y);
   }
}
