/*
 * Routes each frame, input event and lifecycle call from the app to currentCanvas and the child
 * canvases stacked on it. The store gets first chance at touches and back presses and the ad
 * overlay at touches; both are drawn after the canvas unless reducedMode is set. Keys 66 and 108
 * act as a press and release at the last pointer position. Key codes and touch coordinates are
 * collected into a seed from which a device key is derived once. The constructor sets the static
 * instance, which setPointerPosition writes through.
 */
package app.game.core;

import app.FrameHook;
import app.ads.AdEntry;
import app.ads.registry.AdRegistry;
import app.core.Bitmap;
import app.core.GameApp;
import app.core.Log;
import app.core.PlatformService;
import app.core.PrefStore;
import app.core.TimedAnimation;
import app.core.store.StoreManager;
import app.game.AimAssist;
import app.game.GameScreen;
import app.game.LevelData;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GameManager
{
    public static GameManager   instance;
    /**
     * The screen all input and drawing go to. When it is null, most handlers only log, and
     * paintGame shows a wait message.
     */
    public static GameCanvas    currentCanvas;
    public Point                pointerPosition = new Point(0, 0);
    /**
     * -999 means no key is waiting. keyReleased stores the released code, and updateGame hands it
     * to AimAssist once.
     */
    public int                  lastKeyCode     = -999;
    /**
     * Grows by concatenated input numbers until it is longer than 13 characters, when generateUuid
     * derives uuid from it.
     */
    public static String        uuidSeed        = "";
    public static boolean       uuidGenerated   = false;
    public static String        uuid            = "";
    public static Viewport      viewport;
    public static boolean       paused;
    public static boolean       soundOn;
    public static boolean       vibrationOn     = true;
    public static boolean       debugMode       = false;
    public static boolean       debugFlag       = false;
    public static int           frameCounter;
    public static int           clickSoundId    = 1;
    public static int           screenWidth;
    public static int           screenHeight;
    /** The ad overlays (overlayView, the overlay ad view) and the screen drawn while an ad is open. */
    public static app.ads.ui.overlay.AdOverlays adOverlays = new app.ads.ui.overlay.AdOverlays();
    public static app.ads.ui.overlay.AdPendingScreen pendingScreen = new app.ads.ui.overlay.AdPendingScreen();

    /**
     * Turns view positions into world positions through the camera rectangle of viewport; bounds
     * is that rectangle, kept by Viewport.
     */
    public static final class Scaling {
        public static final ScreenRect bounds = new ScreenRect(null, 0, 0, false);

        public static float toScreenX(float x) {
            return viewport.adjustX(x);
        }

        public static float toScreenY(float y) {
            return viewport.adjustY(y);
        }
    }
    
    
    public GameManager()
    {
        instance = this;
        GameManager.screenWidth = GameApp.instance.getScreenWidth();
        GameManager.screenHeight = GameApp.instance.getScreenHeight();
        paused = false;

        viewport = new Viewport(GameApp.instance.spriteBatch);

        clickSoundId = TimedAnimation.codeFor("/audio/click.wav");

        soundOn = PlatformService.isEnabled();

        PlatformService.isAndroid();
    }


    public static void setPointerPosition( float x, float y)
    {
        // Both coordinates are cast to int, which truncates toward zero: 12.9 becomes 12 and -0.5
        // becomes 0.
        instance.pointerPosition.x = (int) x;
        instance.pointerPosition.y = (int) y;
    }


    public void renderCanvas( SpriteBatch g )
    {
        // Only the screen clear and the underlay happen here. The canvas body is drawn in
        // paintGame and overlays in afterPaint.
        Bitmap.clearScreen();
        if( currentCanvas != null ){
            currentCanvas.drawUnderlay( g );
        }
    }


    public void userSelectionReceived( int dialogId, int buttonIndex)
    {
        try
        {
            if(currentCanvas!= null){
                currentCanvas.onDialogResult(dialogId, buttonIndex);
            }
        }
        catch( Exception ex )
        {
            // Exceptions from the canvas's dialog handler are logged and reported here, not
            // rethrown to the caller.
            Log.logException( GameManager.class.getSimpleName() + "->userSelectionReceived", ex );
            PlatformService.reportError( GameManager.class.getSimpleName() + "->userSelectionReceived", ex );
        }
    }

    public void pauseGame()
    {
        if( currentCanvas != null ){
            currentCanvas.onPause();
        }else{
            Log.log("Game.pause:->currentCanvas null");
        }
    }


    public void resumeGame()
    {
        if( currentCanvas != null ){
            currentCanvas.onResume();
        }else{
            Log.log("Game.resume:->currentCanvas null");
        }
    }



    public void releaseResources()
    {
        app.game.GameManager.resetState();

        // In reducedMode the ad overlays and store are left alone, matching paintGame, which skips
        // drawing them in that mode.
        if( !app.game.GameManager.reducedMode ){
            adOverlays.release();
            StoreManager.reset();
        }

        LevelData.loadScrollRanges();

        GameApp.instance.startGame();
    }


    public void updateGame()
    {
        // A pending reset is applied only once waitingInput is also set, and that frame skips all
        // other updating. Otherwise the reset stays pending and the frame runs normally.
        if (app.game.GameManager.resetPending) {
            if (app.game.GameManager.waitingInput) {
                app.game.GameManager.resetPending = false;
                app.game.GameManager.applyPendingReset();
                return;
            }
        }
       
        
        if (this.lastKeyCode != -999){
            try {
                AimAssist.onDirectionKey(this.lastKeyCode);                
                // lastKeyCode is cleared only after onDirectionKey returns, so a key whose
                // handling throws is tried again on the next update.
                this.lastKeyCode = -999;                
            } catch( Exception e ) {
                e.printStackTrace();
            }                              
        }                                           
                        
        try {
                        
            AimAssist.updateTargeting();
            if( currentCanvas != null ){

                // Children update from last to first. The canvas itself is activated and updated
                // only when it has no children, so an open child keeps the screen below it still.
                for(int i=currentCanvas.getChildren().size()-1; i >= 0; i--)
                {
                    currentCanvas.getChildren().get(i).onUpdate();
                }
                if(currentCanvas.getChildren().size()<= 0)
                {
                    // Called on every childless frame, but it acts only the first time because it
                    // sets active.
                    activateCanvas( currentCanvas );

                    currentCanvas.onUpdate();
                }
            }else{
                Log.logAt("Game.update:->currentCanvas null", (short)1);
            }
                        
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    
    public void paintGame( SpriteBatch g, float alpha){

        FrameHook.tick();

        try
        {
            if( currentCanvas != null ){

                currentCanvas.draw( g, alpha );

                // Children draw after the canvas in list order, so the last added child ends up on
                // top.
                for(int i=0; i< currentCanvas.getChildren().size(); i++)
                {
                    currentCanvas.getChildren().get(i).draw( g, alpha);
                }

               try{
                    if( !app.game.GameManager.reducedMode ){
                        adOverlays.overlayView.render( g );

                        StoreManager.paintAll( g );
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
            else
            {
                // Without a canvas, a black full-screen rectangle and a centered wait text are
                // drawn. On a 480-pixel-wide screen with text 100 pixels wide, the text starts at
                // 240 - 50 = 190.
                Bitmap.drawPixelRect(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 255);

                String pleaseWaitStr = "Please wait...";
                Bitmap.drawText(g, pleaseWaitStr, ((GameManager.screenWidth/2) - Bitmap.getStringWidth(pleaseWaitStr)/2), (GameManager.screenHeight/2),255,255,255,255 );

                Log.log("Game.paint:->currentCanvas null");
            }

        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

       // This sits outside the try, so the pending ad screen still draws after a canvas failure.
       // The condition holds exactly when hasPending and AdManager.adOpen are both true.
       if( pendingScreen.hasPending && ( app.ads.AdManager.adOpen || ( !app.ads.AdManager.adsOff && app.ads.AdManager.adOpen ) ) ){
            pendingScreen.render( g );
        }
    }



    public void keyReleased( int keyCode)
    {
        if( currentCanvas != null ){
            currentCanvas.onKeyReleased( keyCode );
            // Recorded so the next updateGame passes it to AimAssist.
            lastKeyCode = keyCode;
            
            // Key 108 releases the pointer at its last position unless the canvas layer is 200 and
            // the screen state is STATE_PLAYING at the same time.
            if( keyCode == 108 ){
                if( currentCanvas == null
                    || currentCanvas.layer != 200
                    || GameScreen.instance.screenState != GameScreen.STATE_PLAYING ){
                    pointerReleased(0, (int)this.pointerPosition.x, (int)this.pointerPosition.y );
                }
            }
            
            // Key 66 always releases at the stored pointer position. Paired with the press in
            // keyPressed, it acts as a tap.
            if( keyCode == 66 ){
                pointerReleased(0, (int)this.pointerPosition.x, (int)this.pointerPosition.y );
            }
            
            
            if( pendingScreen.hasPending) {                
                pendingScreen.onKeyReleased( keyCode );
            }
            
            
            
        }else{
            Log.log("Game.keyReleased:->currentCanvas null");
        }                    
    }



    public void keyPressed( int keyCode)
    {
        if( currentCanvas != null )
        {
            currentCanvas.onKeyPressed( keyCode );



            // Keys 66 and 108 press at the stored pointer position; keys 4 and 131 are back keys.
            switch( keyCode )
            {
                case 66:
                case 108:

                    pointerPressed( 0, (int)this.pointerPosition.x, (int)this.pointerPosition.y );
                    break;

                case 4:
                case 131:

                        // A back press that hides shown store items is consumed entirely. No
                        // canvas, child or pending screen sees it, and no seed is appended.
                        if( StoreManager.hideShowingItems() ) {
                            return;
                        }

                        if( currentCanvas.getChildren().size() > 0 ){
                            // Each pass calls onBack on whichever child is last at that moment, as
                            // many times as there were children at the start. If onBack removes
                            // its child, the stack closes from the top down.
                            for(int i=currentCanvas.getChildren().size()-1; i>=0; i--)
                            {
                                currentCanvas.getChildren().get( currentCanvas.getChildren().size()-1).onBack();
                            }
                        }else{
                            currentCanvas.onBack();
                        }

                        break;

            }

            if( pendingScreen.hasPending ) {
                 pendingScreen.onKeyPressed( keyCode );
            }


        }
        else
        {
            Log.log("Game.keyPressed:->currentCanvas null");
        }

       // This runs even without a canvas. Both arguments are the key code, so key 66 appends 6666
       // to the seed.
       if( !app.game.GameManager.hasUuid ) {
           appendUuidSeed( keyCode, keyCode );
       }
    }



    public void pointerReleased( int type, int x, int y )
    {
        if( currentCanvas != null )
        {
            if( currentCanvas.getChildren().size() > 0 )
            {
                // Every child gets the release, last to first, and none can stop the rest. The
                // canvas gets it only when it has no children.
                for(int i=currentCanvas.getChildren().size()-1; i>=0; i--)
                {
                    currentCanvas.getChildren().get( i ).onPointerUp( type, x ,y );
                }

            }
            else
            {
                currentCanvas.onPointerUp( type, x, y );
            }
        }
        else
        {
            Log.log("Game.pointerReleased:->currentCanvas null");
        }

    }

    public void pointerDragged( int type, int x, int y )
    {
        if( currentCanvas != null )
        {
            // Drags go only to the canvas, never to its children.
            currentCanvas.onPointerDragged(type, x, y);
        }
        else
        {
            Log.log("Game.pointerDragged:->currentCanvas null");
        }

    }

    public void pointerPressed( int type, int x, int y )
    {
        if( currentCanvas != null )
        {
            // The store, then the ad overlay, can consume the press. A consumed press reaches no
            // canvas and adds nothing to the seed.
            if( StoreManager.dispatchTouch( x, y ) ) {
                return;
            }

            if( adOverlays.overlayView.onPointerPressed( x, y ) ) {
                return;
            }

            if( currentCanvas.getChildren().size() > 0 )
            {
                // As with releases, every child gets the press from last to first, and the canvas
                // gets it only when it has no children.
                for(int i=currentCanvas.getChildren().size()-1; i>=0; i--)
                {
                    currentCanvas.getChildren().get( i ).onPointerPressed( type, x, y );
                }
            }
            else
            {
                currentCanvas.onPointerPressed( type, x, y );
            }
        }
        else
        {
            Log.log("Game.pointerPressed:->currentCanvas null");
        }

       // hasUuid belongs to app.game.GameManager, a different class from this one. Separately,
       // uuidGenerated here stops appending.
       if( !app.game.GameManager.hasUuid )
           appendUuidSeed( x, y );

    }

    public void handleSwipe(int direction)
    {
        if( currentCanvas != null ){
            // The swipe direction becomes the action type passed to onAction(int).
            currentCanvas.onAction( direction );
        }else{
            Log.log("Game.handleSwipe:->currentCanvas null");
        }
    }


    // Input values are collected as a seed until it is long enough to derive the UUID.
    public void appendUuidSeed( int a, int b){
        if( !uuidGenerated ) {
            // Numbers are appended as decimal text, so (120, 455) adds 120455. Starting empty,
            // inputs (120, 455), (300, 80) and (5, 7) give 6, 11, then 13 characters. That is one
            // short of the more-than-13 needed, so a fourth input triggers generateUuid.
            uuidSeed = uuidSeed + a + b;
        }


        if( !uuidGenerated
            && uuidSeed.length() > 13) {
            generateUuid();
        }
    }

    public static void generateUuid(){
        // The derived key is saved under UUID in PrefStore. uuidGenerated then stops all further
        // appending.
        uuid = PlatformService.makeKey( uuidSeed );
        uuidGenerated = true;

       PrefStore.putValue("UUID", uuid);
    }


    public void onBackKey()
    {
        // Same back handling as keys 4 and 131 in keyPressed, except that the pending screen is
        // not notified.
        if( currentCanvas != null )
        {
            if( StoreManager.hideShowingItems() ) {
                return;
            }

            if( currentCanvas.getChildren().size() > 0 )
            {
                for( int i = currentCanvas.getChildren().size()-1; i >= 0; i-- )
                {
                    currentCanvas.getChildren().get( currentCanvas.getChildren().size()-1).onBack();
                }

            }
            else
            {
                currentCanvas.onBack();
            }
        }else{
            Log.log("Game.onBackKey:->currentCanvas null");
        }
    }


    public static void activateCanvas(GameCanvas c) {
        // active is set before onEnter, so each canvas enters at most once through this method.
        if( !c.active) {
            c.active = true;
            c.onEnter();
            if (GameManager.currentCanvas != null) {
                
                // With no registry loaded, no ad entries are checked, though the canvas is already
                // marked active and entered.
                if( AdRegistry.entries == null ){
                    return;
                }
                
                for (int i = 0; i < AdRegistry.entries.size(); i++) {
                    AdEntry entry = AdRegistry.entries.get(i);
                    // Every unfinished ad entry whose id equals the canvas layer is marked
                    // complete and then shown as list dialog 999, each with its own dialog.
                    if (!entry.isDone() && entry.id == c.layer) {
                        entry.complete();
                        PlatformService.showListDialog(999, entry.title, entry.text, entry.choices, null);
                    }
                }
                
            }
        }
    }

    
    
    /**
     * Overlays are drawn after the main paint, canvas first, then children in order, then
     * aim-assist drawing.
     */
    public void afterPaint( SpriteBatch g ){
        try{
            
            if (currentCanvas != null) {                       
                currentCanvas.drawOverlay( g );
                for (int i = 0; i < currentCanvas.getChildren().size(); i++) {
                    currentCanvas.getChildren().get(i).drawOverlay( g );
                }                
            }
            
            // Aim-assist drawing runs after all canvas overlays, and also when there is no canvas.
            AimAssist.updateAndDraw(g);
            
        }catch(Exception e){
            e.printStackTrace();
        }          
    }
    
    
}
