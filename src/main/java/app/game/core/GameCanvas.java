/*
 * Defines the screen base that GameManager drives: lifecycle, input, dialog and text callbacks for
 * subclasses, plus a list of child canvases stacked over it. activateCanvas sets active and then
 * calls onEnter, at most once per canvas. The default onEnter clears aim-assist targets and resets
 * FrameHook.matchActive depending on the current layer. When networkAvailable is false or item 40
 * has status -1, it also selects the open ad overlay as the aim target.
 */
package app.game.core;

import app.FrameHook;
import app.ads.ui.overlay.AdController;
import static app.game.core.GameManager.adOverlays;
import app.core.ObjectList;
import app.game.AimAssist;
import app.store.ItemStore;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Base for screens. Children stack on top of it: GameManager sends pointer input to each child from
 * the last down, back input to the last child, and draws children after the canvas.
 */
public abstract class GameCanvas
{
    /**
     * Set by GameManager.activateCanvas just before it calls onEnter. While this is true, later
     * activateCanvas calls on this canvas do nothing.
     */
    public boolean active                               = false;
    public ObjectList<String> pendingStrings            = new ObjectList<String>();
    public ObjectList<String> strings                   = new ObjectList<String>();
    
    public ObjectList<GameCanvas> children = new ObjectList<GameCanvas>();
    public int layer;
    public GameCanvas(){}
    public abstract void draw( SpriteBatch g, float alpha);
    public void drawUnderlay( SpriteBatch g){}
    public void drawOverlay( SpriteBatch g){}
    public abstract void onShow();
    public abstract void onUpdate();
    public void onDialogResult( int dialogId, int buttonIndex ){}
    public abstract void onPointerDragged( int type, int pointerX, int pointerY );
    public abstract void onPointerPressed( int type, int pointerX, int pointerY );
    public abstract void onPointerUp( int type, int pointerX, int pointerY );
    public abstract void onKeyReleased( int keyCode);
    public abstract void onKeyPressed( int keyCode);
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onTextSent( String string);
    public abstract void onTextReceived( String string);
    public abstract void onBack();
    public abstract void onAction( int type);
    public void onAction( int actionID, int x, int y ){}
    public int getLayer() {
        return -1;
    }
    
    
    public void addChild( GameCanvas canvas )
    {
        children.add(canvas);
    }

    public void removeChild( GameCanvas canvas )
    {
        children.remove(canvas);
    }
    
    public ObjectList<GameCanvas> getChildren()
    {
        return children;
    }
    
    
    public int getType(){
        return -1;
    }

    public void onEnter(){
        
       // Targets are cleared first, so targets left by the previous screen are dropped on every
       // path.
       AimAssist.clearTargets();
        
        // With networkAvailable set and item 40 at any status other than -1, only matchActive is reset, and
        // only for layers other than 204 and 213.
        if( app.game.GameManager.networkAvailable
            && ItemStore.getItemStatus(40) != -1){
            
            // The layer tested is that of GameManager.currentCanvas, not this canvas. When
            // updateGame activates currentCanvas, the two are the same object.
            if( GameManager.currentCanvas.layer != 204
                && GameManager.currentCanvas.layer != 213){
                    
                   FrameHook.matchActive = false;
            }
            
            return;
        }
        
        // Reached when networkAvailable is false or item 40 has status -1. Layers 204 and 213 keep
        // matchActive and get no ad target.
        if( GameManager.currentCanvas.layer != 204
            && GameManager.currentCanvas.layer != 213){
            
           AimAssist.clearTargets();
           FrameHook.matchActive = false;

            try{
                
                // While an ad controller is active, its overlay becomes the selected aim target.
                // For TRANSPARENT_WEB_VIEW this is the web view target, otherwise the panel's body
                // box, each only when it is non-null.
                if( AdController.current != null 
                   && AdController.current.active ){              
                   
                   switch(AdController.current.viewType){
                       case TRANSPARENT_WEB_VIEW:
                           if( adOverlays.overlayView.webViewTarget != null ){
                               AimAssist.addTargetAndSelect (adOverlays.overlayView.webViewTarget, false);
                           }                        
                        break;
                           
                       default:
                           if( adOverlays.overlayView.panel != null ){
                               AimAssist.addTargetAndSelect(adOverlays.overlayView.panel.bodyBox, false);
                           }                        
                        break;
                   }
                   
                   
                }
                
            }catch(Exception e){
                // A failure while reading the ad overlay is printed and does not escape onEnter.
                e.printStackTrace();
            }
            
        }
        
        
        
    }
    
    
    public void onEnterHook(){}

    /** Leave hook of the screens; does nothing unless overridden. */
    public void onLeave(){}
      
    
    
}
