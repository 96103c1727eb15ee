/*
 * Loads the dialog-box graphics into static fields: three textures, a nine-patch cut from each
 * texture, a drawable wrapping each nine-patch, two icon bitmaps and the dialog font. loadAssets
 * must run before anything reads these fields. Inside it, each nine-patch is built before the
 * drawable that wraps it.
 */
package app.game.core;

import app.core.Bitmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class Assets
{
    public static Texture                     boxImage;
    public static Texture                     buttonImage;
    public static Texture                     greenButtonImage;
    public static NinePatch                   boxFrame;
    public static NinePatch                   buttonFrame;
    public static NinePatch                   greenFrame;
    public static Bitmap                closeIcon;
    public static Bitmap                infoIcon;
    public static BitmapFont            dialogFont;
    public static NinePatchDrawable                   boxPatch;
    public static NinePatchDrawable                   buttonPatch;
    public static NinePatchDrawable                   greenButtonPatch;



    /**
     * Only these three references are set to null. No texture is disposed, and boxPatch keeps its
     * own reference to the boxFrame nine-patch.
     */
    public static void releaseFrames() {
        Assets.boxFrame = null;
    	Assets.buttonPatch = null;
        Assets.dialogFont = null;
    }




    public static void loadAssets(){

        Assets.boxImage = new Texture("Images/dialogBox/boxpatch_9v3.png");
        // The four numbers are the left, right, top and bottom edge widths in pixels, which stay
        // unstretched while the middle stretches. Both button patches use 23, 24, 20, 19.
        Assets.boxFrame = new NinePatch(Assets.boxImage, 182, 203, 90, 105);

        Assets.buttonImage = new Texture("Images/dialogBox/buttonpatch.9.png");
        Assets.buttonFrame = new NinePatch(Assets.buttonImage, 23, 24, 20, 19);

        Assets.greenButtonImage = new Texture("Images/dialogBox/buttonpatchGreen.9.png");
        Assets.greenFrame = new NinePatch(Assets.greenButtonImage, 23, 24, 20, 19);

        Assets.closeIcon = new Bitmap("Images/dialogBox/close.png");
        Assets.infoIcon = new Bitmap("Images/dialogBox/icon.png");

        Assets.boxPatch = new NinePatchDrawable(Assets.boxFrame);
        Assets.buttonPatch = new NinePatchDrawable(Assets.buttonFrame);
        Assets.greenButtonPatch = new NinePatchDrawable(Assets.greenFrame);

        // If the font fails to load, the error is printed and swallowed. dialogFont keeps its
        // previous value (null on a first load), and every asset above is already loaded.
        try{
               Assets.dialogFont = new BitmapFont("Font/dialogueBoxFont/font");

        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
