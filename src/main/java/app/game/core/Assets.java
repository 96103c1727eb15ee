package app.game.core;

import app.core.Bitmap;
import c.a.a.f.a.b_2;
import c.a.a.f.m;
import c.a.a.i.a.a.c_2;

/**
 * Static dialog resources. loadAssets must run before any patch or the dialog font is used.
 */
public class Assets
{
    public static m                     menuImage;
    public static m                     buttonImage;
    public static m                     greenButtonImage;
    public static b_2                   dialogFrame;
    public static b_2                   buttonFrame;
    public static b_2                   greenFrame;
    public static Bitmap                closeIcon;
    public static Bitmap                infoIcon;
    public static BitmapFont            dialogFont;
    public static c_2                   boxPatch;
    public static c_2                   buttonPatch;
    public static c_2                   greenButtonPatch;



    /**
     * Only these three are cleared. Calling loadAssets again rebuilds all of them.
     */
    public static void releaseFrames() {
        Assets.dialogFrame = null;
    	Assets.buttonPatch = null;
        Assets.dialogFont = null;
    }




    public static void loadAssets(){

        Assets.menuImage = new m("Images/dialogBox/boxpatch_9v3.png");
        // Frames are cut from the images and patches are built from the frames, so images, frames
        // and patches must be created in this order.
        Assets.dialogFrame = new b_2(Assets.menuImage, 182, 203, 90, 105);

        Assets.buttonImage = new m("Images/dialogBox/buttonpatch.9.png");
        Assets.buttonFrame = new b_2(Assets.buttonImage, 23, 24, 20, 19);

        Assets.greenButtonImage = new m("Images/dialogBox/buttonpatchGreen.9.png");
        Assets.greenFrame = new b_2(Assets.greenButtonImage, 23, 24, 20, 19);

        Assets.closeIcon = new Bitmap("Images/dialogBox/close.png");
        Assets.infoIcon = new Bitmap("Images/dialogBox/icon.png");

        Assets.boxPatch = new c_2(Assets.dialogFrame);
        Assets.buttonPatch = new c_2(Assets.buttonFrame);
        Assets.greenButtonPatch = new c_2(Assets.greenFrame);

        // If the font fails to load, the error is printed and dialogFont keeps its previous value.
        try{
               Assets.dialogFont = new BitmapFont("Font/dialogueBoxFont/font");

        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
