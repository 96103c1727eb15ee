/*
 * Collects texture atlases and bitmaps for later release while enabled is true, then releases
 * every queued item in one pass in flushQueues. Each list is created on first use. clearQueues
 * turns queuing off and drops the atlas and image lists without releasing their items.
 */
package app.game.core;

import app.core.Bitmap;
import app.core.ObjectList;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class RenderQueue
{
    public static ObjectList<Bitmap> imageQueue;
    public static ObjectList<TextureAtlas> atlasQueue;
    public static ObjectList<Pixmap> pixmapQueue;
    public static boolean enabled;



    public static void enqueueAtlas( TextureAtlas atlas  ){
        // While disabled, the atlas is not queued, and this class does not release it.
        if( !enabled ){
            return;
        }

        if( atlasQueue == null ){
            atlasQueue = new ObjectList<TextureAtlas>();
        }

        atlasQueue.add( atlas );
    }


    public static void enqueueImage( Bitmap image  ){
        if( !enabled ){
            return;
        }

        if( imageQueue == null ){
            imageQueue = new ObjectList<Bitmap>();
        }

        imageQueue.add( image );
    }


    /**
     * Order is pixmaps, then atlases, then image release. Each item's exception is caught so the
     * rest still run, and each list is cleared afterwards.
     */
    public static void flushQueues(){

        if( pixmapQueue != null ){

            for( int i = 0; i < pixmapQueue.size(); i++ ) {

                try{

                    pixmapQueue.get(i).dispose();

                }catch(Exception e){
                    e.printStackTrace();
                }


            }

            // Cleared after the loop, so an item whose release failed is dropped rather than tried
            // again on a later flush.
            pixmapQueue.clear();
        }


        if( atlasQueue != null ){

            for( int i = 0; i < atlasQueue.size(); i++ ) {

                try{

                    atlasQueue.get(i).dispose();

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            atlasQueue.clear();
        }


        if( imageQueue != null ){

            for( int i = 0; i < imageQueue.size(); i++ ) {

                try{
                    // Queued bitmaps are released through flush rather than dispose.
                    imageQueue.get(i).flush();

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            imageQueue.clear();
        }


    }




    /**
     * Disables queuing and discards pending images and atlases without flushing them. pixmapQueue
     * is left as it is.
     */
    public static void clearQueues(){
        enabled = false;
        imageQueue = null;
        atlasQueue = null;
    }



}
