/*
 * Keeps a level's entities in static lists: five depth buckets, mainLayer with the player at index
 * 0, a second list layers, a floating-message queue and at most one foot effect. Each frame,
 * updateLayers updates entities, drops those that set removeRequested, ends the foot effect once
 * its flag clears, ticks messages and then runs collisions. renderLayers and renderOverlay do the
 * drawing. Because the lists are static, each new LayerManager replaces them, and dispose nulls
 * mainLayer and messages for every reader.
 */
package app.game.core;

import app.core.Bitmap;
import app.core.ObjectList;
import app.game.GameConstants;
import app.game.GameScreen;
import app.game.LevelData;
import app.game.Skater;
import app.game.SoundManager;
import app.game.SpinningPickup;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class LayerManager
{
    /**
     * Drawn from index 4 down to 0, so bucket 0 ends up nearest the viewer. Dead entities are
     * dropped while drawing.
     */
    public static ObjectList<GameEntity>[]  buckets         = new ObjectList[5];
    public static boolean                   pendingRemoval  = false;
    public static ObjectList                layers;
    public static MessageQueue              messages;
    public static ObjectList<GameEntity>    mainLayer;
    /**
     * An entity sets this during its own update to ask for removal. updateLayers resets it before
     * each entity's update, so it applies to that entity only.
     */
    public static boolean                   removeRequested = false;
    public static boolean                   dialogOpen      = false;
    public SpinningPickup                   footEffect;
    public Skater                           player;
    public static boolean                   footEffectActive      = false;


    public LayerManager( GameScreen screen)
    {
        mainLayer = new ObjectList<GameEntity>();
        for(int i = 0; i < buckets.length; i++){
            buckets[i] = new ObjectList<GameEntity>();
        }

        layers = new ObjectList();
        player = new Skater( screen);
        // player is kept at index 0 of mainLayer. clearAll keeps index 0, and renderOverlay starts
        // at 1 and draws player separately.
        mainLayer.add( player);

        messages = new MessageQueue();
        messages.font = app.game.GameManager.gameplayFont;
    }


    public static void clearAll()
    {
        for(int i = 0; i < buckets.length; i++){
            buckets[i].clear();
        }

        // Returns here when mainLayer or layers is null, so a call after dispose only clears the
        // buckets.
        if( mainLayer == null ){
            return;
        }

        // Everything except the first entry is removed.
        while( 1 < mainLayer.size() ){
            if( mainLayer.get(1) != null ){
                mainLayer.removeAt(1);
            }
        }


        if( layers == null ){
            return;
        }

        // layers likewise keeps its first entry.
        while( 1 < layers.size() ){
            if( layers.get(1) != null ){
                layers.removeAt(1);
            }
        }

    }


    public void renderLayers(SpriteBatch g){

        for(int i = buckets.length-1; i >= 0; i--){

            for(int j = 0; j < buckets[i].size(); j++){
                GameEntity entity = buckets[i].get(j);

                // Dead entries are removed in place, and j steps back so the entry moved into slot
                // j is not skipped.
                if(entity.dead){
                    buckets[i].removeAt(j);
                    --j;
                }else{
                    entity.render( g);
                }
            }


            // After each bucket, a rectangle in LevelData.backColor covers the map's scrolled
            // area. Farther buckets therefore get more overlays: bucket 4 is covered five times,
            // bucket 0 once.
            float x = GameScreen.instance.levelMap.scrollX;
            float y = GameScreen.instance.levelMap.scrollY;
            int width = GameScreen.instance.levelMap.mapWidth;
            int height = GameScreen.instance.levelMap.drawHeight;
            Color fadeColor = LevelData.backColor;
            Bitmap.drawPixelRect(g, x, y, width, height, fadeColor.red, fadeColor.green, fadeColor.blue, fadeColor.alpha );
        }

    }


    public void renderOverlay(SpriteBatch g)
    {
        for( int i = 1; i < mainLayer.size(); ++i)
        {
            GameEntity sprite = mainLayer.get( i);
            sprite.render( g);
        }

        for( int i = 0; i < layers.size(); ++i)
        {
            GameEntity obj = (GameEntity) layers.get( i);
            obj.render( g);
        }

        // Messages draw above the other entities but below the player and the foot effect.
        messages.draw( g);

        player.render( g);

        if( footEffect != null)
        {
            footEffect.render( g);
        }
    }




    /**
     * Updates the sprites and tiles and removes the ones that asked to be removed.
     */
    public void updateLayers()
    {
        for( int i = 0; i < mainLayer.size(); ++i)
        {

            GameEntity obj = mainLayer.get( i);
            removeRequested = false;
            obj.update();
            if( removeRequested)
            {
                mainLayer.remove( obj);
                // i steps back because removal shifts the next entity into slot i. The player at
                // index 0 is updated like any other entry.
                --i;
            }
        }


        for( int i = 0; i < layers.size(); ++i)
        {
            GameEntity obj = (GameEntity) layers.get( i);
            removeRequested = false;
            obj.update();
            if( removeRequested)
            {
                layers.remove( obj);
                --i;
            }
        }



        if( pendingRemoval)
        {
            pendingRemoval = false;
        }


        if( footEffect != null)
        {
            footEffect.update();
            // The foot effect lives only while footEffectActive stays true. Once it is cleared, the
            // sound is stopped and the effect dropped.
            if( !footEffectActive)
            {
                SoundManager.stop( GameConstants.stateOver);
                footEffect = null;
            }
        }

        messages.tick();

        // Collisions run last, so they use the positions just updated.
        checkCollisions();
    }



    public void showFootEffect( float x, float y, GameScreen screen, int slot, float angle )
    {
        // Only one foot effect can exist at a time. Further calls are ignored until footEffectActive is
        // cleared.
        if( !footEffectActive)
        {
             footEffect = new SpinningPickup( x, y, screen, slot, angle );
             footEffectActive = true;
        }
    }




    public void dispose()
    {
        mainLayer.clear();
        // mainLayer and messages are static and become null here, so updateLayers and
        // renderOverlay fail until a new LayerManager is built.
        mainLayer = null;
        for(int i = 0; i < buckets.length; i++){
            buckets[i].clear();
        }
        messages.clear();
        messages = null;
        player = null;
        footEffect = null;

    }



    /**
     * Tests the player against every other entity that has a hit box.
     */
    public void checkCollisions()
    {
        GameEntity sprite = GameScreen.player;
        // Only mainLayer entries are tested; bucket and layers entities take no part.
        for( int i = 0; i < mainLayer.size(); ++i)
        {
            GameEntity other = mainLayer.get( i);
            // The player is skipped by reference, and entities without a hit box are left out.
            if( sprite != other)
            {
                ScreenRect box = other.hitBox;
                if( box != null)
                {
                    ScreenRect playerBox = sprite.hitBox;
                    // When all four comparisons between the two boxes hold, both sides are told:
                    // the player first with the other entity, then the entity with the player.
                    // Their return values are ignored.
                    if( playerBox.top > box.left && playerBox.left < box.top 	&& playerBox.bottom > box.right && playerBox.right < box.bottom)
                    {
                        player.onCollision( other);
                        other.onCollision( sprite);
                    }
                }
            }
        }
    }



}
