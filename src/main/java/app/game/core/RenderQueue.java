package app.game.core;

import app.core.Bitmap;
import app.core.ObjectList;
import c.a.a.f.a.g;
import c.a.a.f.k;

/**
 * Collects deferred work that flushQueues runs all at once.
 */
public class RenderQueue
{
    public static ObjectList<Bitmap> imageQueue;
    public static ObjectList<g>      effectQueue;
    public static ObjectList<k>      frameQueue;
    public static boolean enabled;



    /**
     * Items passed while disabled are dropped. The list is created on first use.
     */
    public static void enqueueEffect( g effect  ){
        if( !enabled ){
            return;
        }

        if( effectQueue == null ){
            effectQueue = new ObjectList<g>();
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

                    frameQueue.get(i).a();

                }catch(Exception e){
                    e.printStackTrace();
                }


            }

            frameQueue.clear();
        }


        if( effectQueue != null ){

            for( int i = 0; i < effectQueue.size(); i++ ) {

                try{

                    effectQueue.get(i).a();

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            effectQueue.clear();
        }


        if( imageQueue != null ){

            for( int i = 0; i < imageQueue.size(); i++ ) {

                try{
                    imageQueue.get(i).release();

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
