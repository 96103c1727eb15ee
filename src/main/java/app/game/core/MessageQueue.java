/*
 * Keeps floating text messages; tick moves and fades them, and draw renders them horizontally
 * centered on their x position. Positions are stored in thousandths and divided by 1000 when
 * drawn. The level mode picks the font at enqueue time, the scale factor at construction, and the
 * tint at draw time.
 */
package app.game.core;

import app.core.Log;
import app.core.ObjectList;
import app.core.PlatformService;
import app.game.GameScreen;
import app.game.LevelData;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class MessageQueue
{
    public BitmapFont font;
    public int red                    = 255;
    public int green                  = 255;
    public int blue                   = 255;

    public Point originPosition;
    public float scaleFactor;
    public ObjectList messageList;

    public boolean dirty;


    public MessageQueue(){
        messageList = new ObjectList();
        originPosition = new Point( GameManager.Scaling.toScreenX( 8.0f ) * 1000, GameManager.Scaling.toScreenY( 5.0f ) * 1000 );
        updateScale();
    }


    public void enqueue(String text, int duration, Point position, Point velocity, boolean fading, float scale)
    {
        FloatingMessage message = new FloatingMessage(text, duration, position, velocity, fading, scale);
        messageList.add( message );

        // The font set here belongs to the shared LayerManager.messages queue, not necessarily
        // this one. Mode 601 uses clearScreenFont, 602 uses gameplayFont, and any other mode keeps
        // the current font.
        if( GameScreen.levelMode == 601 ) {
            LayerManager.messages.font = app.game.GameManager.clearScreenFont;
        }else if( GameScreen.levelMode == 602 ){
            LayerManager.messages.font = app.game.GameManager.gameplayFont;
        }

        dirty = false;
    }


    public final void updateScale(){
        // Called from the constructor, so a later change of levelMode leaves scaleFactor unchanged
        // unless updateScale runs again.
        if( GameScreen.levelMode == 601 ) {
             scaleFactor = 1.5f;
        }else {
            scaleFactor = 1.0f;
        }
    }


    public void tick()
    {
        for( int i = 0; i < messageList.size(); i++ ){
            FloatingMessage message = (FloatingMessage)( messageList.get(i) );

            long elapsed = PlatformService.currentTimeMillis() - message.startTime;

            // After 30% of the duration, alpha drops by 3 per tick, stopping at 0. A 2000 ms
            // message starts fading after 600 ms, and alpha takes 85 ticks to fall from 255 to 0.
            if( elapsed > message.duration * 0.3f)
            {
                message.alpha -= 3;
                if( message.alpha < 0 )
                {
                    message.alpha = 0;
                }
            }


            message.position.x += message.velocity.x;
            message.position.y += message.velocity.y;


            if( elapsed >= message.duration )
            {

                // Expiring "+10" and "+100" messages add their value to LevelData.bonusRate.
                if( message.text.equals("+10") ){
                    LevelData.bonusRate += 10f;
                }else if( message.text.equals("+100") ){
                    LevelData.bonusRate += 100f;
                }

                // i steps back after removal so the following message is not skipped.
                messageList.removeAt(i);
                i--;
            }


        }
    }


    public void draw( SpriteBatch g )
    {
        // A null font skips drawing entirely, which is also the case after clear.
        if( font == null ){
            return;
        }

        for( int i = 0; i < messageList.size(); i++ ){
            FloatingMessage message = (FloatingMessage)( messageList.get(i) );

            if( font == null )
            {
                Log.log( "Warning!!! MessageFont is not set in " + MessageQueue.class.getSimpleName() + ".cs" );
                return;
            }

            long time = PlatformService.currentTimeMillis() - message.startTime;
            float duration = 0.0f;
            if( time > message.duration / 2 ) {
                duration = scaleFactor;
            }else{
                duration = scaleFactor;
            }
            float scale = message.scale;

            applyFade( message );
            if( GameScreen.levelMode == 601 ) {
                // Mode 601 writes its tint into the red, green and blue fields, so draws after
                // leaving that mode keep this green tint instead of white.
                red = 167;
                green = 255;
                blue = 100;

                // x is centered on the message: position 160000 with text 40 wide draws at 160 -
                // 20 = 140.
                this.font.drawTextTinted(
                        message.text, g,
                        ( message.position.x / 1000 ) - this.font.textWidth( message.text ) * 1 / 2,
                        message.position.y / 1000,
                        scale,
                        red,
                        green,
                        blue,
                        message.alpha
                );

            }else{
                this.font.drawTextTinted(
                        message.text, g,
                        (message.position.x / 1000) - this.font.textWidth( message.text ) * 1 / 2,
                        message.position.y / 1000,
                        scale,
                        red,
                        green,
                        blue,
                        message.alpha
                );
            }

        }
    }



    public final void applyFade( FloatingMessage message ){
    }




    public void clear()
    {
        // With font also null, draw returns early, but tick would throw on the null list.
        messageList = null;
        font = null;
    }


}
