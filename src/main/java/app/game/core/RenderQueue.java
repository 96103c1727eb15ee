package app.game.core;

import app.core.Bitmap;
import app.core.ObjectList;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Collects deferred work that flushQueues runs all at once.
 */
public class RenderQueue
{
    public static ObjectList<Bitmap> imageQueue;
    public static ObjectList<TextureAtlas> effectQueue;
    public static ObjectList<Pixmap> frameQueue;
    public static boolean enabled;



    /**
     * Items passed while disabled are dropped. The list is created on first use.
     */
    public static void enqueueEffect( TextureAtlas effect  ){
        if( !enabled ){
            return;
        }

        if( effectQueue == null ){
            effectQueue = new ObjectList<TextureAtlas>();
        }

        effectQueue.add( effect );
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
     * Order is frames, then effects, then image release. Each item's exception is caught so the
     * rest still run, and each list is cleared afterwards.
     */
    public static void flushQueues(){

        if( frameQueue != null ){

            for( int i = 0; i < frameQueue.size(); i++ ) {

                try{

                    frameQueue.get(i).dispose();

                }catch(Exception e){
                    e.printStackTrace();
                }


            }

            frameQueue.clear();
        }


        if( effectQueue != null ){

            for( int i = 0; i < effectQueue.size(); i++ ) {

                try{

                    effectQueue.get(i).dispose();

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            effectQueue.clear();
        }


        if( imageQueue != null ){

            for( int i = 0; i < imageQueue.size(); i++ ) {

                try{
                    imageQueue.get(i).flush();

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            imageQueue.clear();
        }


    }




    /**
     * Disables queuing and discards pending images and effects without flushing them. frameQueue
     * is left as it is.
     */
    public static void clearQueues(){
        enabled = false;
        imageQueue = null;
        effectQueue = null;
    }



}
