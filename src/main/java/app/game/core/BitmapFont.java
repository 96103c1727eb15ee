/*
 * Loads glyphs from a text description "<name>.sprites" and an atlas "<name>.png", cutting each
 * described region into a Glyph keyed by its one-character name. Strings are drawn glyph by glyph,
 * moving a cursor right by each glyph's advance, and a character with no glyph only moves the
 * cursor by spaceWidth. spaceWidth, lineHeight and baseOffset all come from the glyph named "0",
 * so every draw aligns glyphs relative to it. The draw variants differ in scaling, tint, tab
 * handling and per-range colour. wrapText splits text into lines that fit a width using textWidth.
 */
package app.game.core;

import app.render.SceneRenderer;
import app.core.Bitmap;
import app.core.KeyValueStore;
import app.core.Log;
import app.core.ObjectList;
import app.core.ResourceLoader;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 *
 * Bitmap Font
 *
 */
public class BitmapFont {

	 public String name;	
	 public KeyValueStore glyphs;
	 public int spaceWidth;
	 public int lineHeight;
	public int baseOffset;
	public   final int maxWidth = 50;
	
	 public BitmapFont(String imageName) {

		 // Any parsing or loading error is logged and caught here, keeping the glyphs stored so
		 // far.
		 try{	
			this.name=imageName;
			
				glyphs = new KeyValueStore();
				
				String description =  ResourceLoader.readText(imageName+".sprites");
						
				// A first pass counts the "<spr" entries so the second pass knows how many to
				// parse.
				int count = 0,index=-1;;
				while((index  = description.indexOf("<spr", index+1))!=-1) ++count;
						
				Bitmap atlas = new Bitmap(imageName+".png");				
			
				index = -1;							
				
				for(int i=0;i<count;i++){
						
					index++;
					// The added 11 is the length of <spr name=" so start points at the first
					// character of the name.
					int start =  description.indexOf("<spr name=\"",index)+11;					        
					// The name ends at the last quote before "x=", so an empty name yields an
					// empty key.
					index = description.lastIndexOf('"', description.indexOf("x=", start));
			
					String key = description.substring(start, index );
					
					
					
					// An empty name is stored under the key consisting of a single double-quote
					// character.
					if(key.equals("")) key = "\"";
					else if(key.trim().equals("")) {
						
						// whitespace-only names are skipped
						continue;
					}
									
					
					
					// Each attribute is searched from the previous one's position, so entries must
					// list x, y, w, h, fx, fy in that order.
					int pos = description.indexOf("x=\"", start)+3;
					int end = description.indexOf("\"", pos);
				
					int x =Integer.parseInt( description.substring(pos, end));
					
					pos = description.indexOf("y=\"",pos)+3;
					end = description.indexOf("\"", pos);
					
					int y =Integer.parseInt( description.substring(pos, end ));
					
					
					
					pos = description.indexOf("w=\"",pos)+3;
					end = description.indexOf("\"", pos);
					
					int width =Integer.parseInt( description.substring(pos, end) );
					
	
					
					pos = description.indexOf("h=\"",pos)+3;
					end = description.indexOf("\"", pos);
					
					int height =Integer.parseInt( description.substring(pos, end) );
		
					pos = description.indexOf("fx=\"",pos)+4;
					end = description.indexOf("\"", pos);
					
					
					
					int advance =Integer.parseInt( description.substring(pos, end ));
				
	
					pos = description.indexOf("fy=\"",pos)+4;
					// Leaving index at the end of fy makes the next iteration's name search begin
					// after this entry.
					index = description.indexOf("\"", pos);
					
					int yOffset =Integer.parseInt( description.substring(pos, index) );
								
					// Entries of zero width or height are not stored, so their characters draw as
					// spaceWidth gaps.
					if((width!=0) && (height!=0)){
					
						
						Glyph glyph = new Glyph();
						
							glyph.bitmap = Bitmap.subBitmap(atlas,x,y,width,height);
							
							glyph.advance=advance;
							
							glyph.yOffset = yOffset;
						
							glyphs.put( String.valueOf(key), glyph);
						
					}
				}									
			}catch(Exception e) { Log.log("Error In MyFont "+e);	e.printStackTrace();}
		
		
	 // Requires a glyph named "0": it sets the space width, line height and the baseline offset
	 // that every draw method subtracts from each glyph's yOffset.
	 spaceWidth = ((Glyph)glyphs.get("0")).bitmap.getWidth();
	 
	 lineHeight=((Glyph)glyphs.get("0")).bitmap.getHeight();
	 
	 baseOffset = ((Glyph)glyphs.get("0")).yOffset;
	 
	}

	public  Glyph[] glyphsOf(String s) {
		 
		 // One slot per character, left null where the font has no glyph.
		 Glyph[] result = new Glyph[s.length()];
		 
		 for(int i = 0; i < s.length(); i ++)
		 {
			 result[i] =(Glyph)   glyphs.get( String.valueOf(s.charAt(i) ));
		 }
    	 return result;
     }

	public int textWidth(String s) {
        int w = 0;

        Glyph ch;

        // Width is the sum of advances, with spaceWidth for unknown characters; "a b" with no
        // space glyph measures advance(a) + spaceWidth + advance(b).
        for(int i = 0; i < s.length(); i++){
        	ch = (Glyph) glyphs.get(String.valueOf(s.charAt(i)));
        	if(ch==null) w += spaceWidth;
        	else w += ch.advance;
		}

        return w;
    }
	 
	public  int getLineHeight() {
		 
		 return lineHeight;
	 }


	 public  void drawText(String s, SpriteBatch g, float x, float y) {
	    	Glyph[] glyphs = this.glyphsOf(s);  
	    
	   		 int cursor  =0;
	    	
	    	for(int i = 0; i < glyphs.length; ){
	    		
	    		if(glyphs[i] == null) {
	    			i++;cursor+=spaceWidth;
	    			continue;
	    			}
	    		SceneRenderer.stopTracking(glyphs[i].bitmap);
	    		// The cursor is an int here and the glyph's y is shifted by yOffset - baseOffset
	    		// without scaling.
	    		Bitmap.drawAt( g,glyphs[i].bitmap, x+cursor,y+ glyphs[i].yOffset-baseOffset);
	    		
	    		cursor+=glyphs[i].advance;
	    		i++;
	    	}
	 }

	 // word wrap a string with given font
	 static public String[] wrapText(String text, int maxWidth, BitmapFont font,char wrapBy,float size){
		
		if (text == null){
			return null;
		}

		
		ObjectList lines = new ObjectList();
		
		// first, break the text into its component paragraphs
		String[] paragraphs = text.split("\n");

		for (int j = 0; j < paragraphs.length; j++){
			
			String paragraph = paragraphs[j];
			
			boolean finished = false;
			
			int endWord = -1;
			int startWord = 0;
			
			while(finished==false){
				
				int endLine;
				
				// Grows the line one separator at a time: the candidate runs from startWord to the
				// next wrapBy, its width is measured times size, and the loop stops at the first
				// candidate wider than maxWidth or at the paragraph's last index. For "ab cd"
				// split on spaces with room only for "ab", the candidate "ab c" is too wide, so
				// "ab " is emitted; the next pass reaches the end and emits "cd".
				while(true){
					
					if(endWord == paragraph.length()-1){ 
						endLine = endWord;
						finished=true;
						break;
					}	
					
				endLine = paragraph.indexOf(wrapBy, endWord+1);
				
				if(endLine==-1) endLine = paragraph.length()-1;
				
				String line = (paragraph.substring(startWord,endLine));
				
				int width = (int) (font.textWidth(line)*size);
				
					if(width>maxWidth) break;               
			
					endWord = endLine;
					}
			
				// Turns the last accepted separator index into an exclusive end, so the separator
				// stays at the end of the emitted line.
				endWord++;
				
				lines.add(paragraph.substring(startWord, endWord));
				
				// The next line starts just after that separator, and endWord jumps to the
				// rejected candidate's end, so that word is not measured again before the next
				// separator is tried.
				startWord = endWord;endWord = endLine;
																			 
			}
		}

		return (String[]) lines.toArray();
	}

	public void drawTextScaled(String s, SpriteBatch g, float x, float y, float size, float advanceSpeed) {

		Glyph[] glyphs = glyphsOf(s);

		float cursor = 0;

		for(int i = 0; i < glyphs.length; ) {

			if(glyphs[i] == null) {
				i++;cursor+=spaceWidth*size;
				continue;
			}

			SceneRenderer.stopTracking(glyphs[i].bitmap);

			// Advance and drawn size are scaled by size, but the vertical offset yOffset -
			// baseOffset is added unscaled.
			Bitmap.drawTransformed(g, glyphs[i].bitmap, x + cursor,
					y + glyphs[i].yOffset-baseOffset, 0.0f, 0.0f, 0.0f, size, size);

			cursor+=glyphs[i].advance*size;
			i++;
		}
	}

	 public void drawTextColored(String s, SpriteBatch g, int x, int y,int r,int gr,int b, int a) {
			 
	  Glyph[] glyphs = this.glyphsOf(s);  
	
	   		 int cursor  = 0;
	    	
	    	for(int i = 0; i < glyphs.length; ){
	    		
	    		if(glyphs[i] == null) {
	    			i++;cursor+=spaceWidth;
	    			continue;
	    			}
	    		
	    		SceneRenderer.stopTracking(glyphs[i].bitmap);
	    		
	    		// Same layout as drawText on integer coordinates, with each glyph tinted r, gr, b,
	    		// a.
	    		Bitmap.drawTinted(g,
	    		glyphs[i].bitmap, x+cursor, y+ glyphs[i].yOffset-baseOffset,r,gr,b,a);
	    		
	    		cursor+=glyphs[i].advance;
	    		i++;
	    	}
	    	
	 }
	 
	 /**
	  * Draws scaled text in a single tint.
	  * 
	  * @param s Text
	  * @param g Graphics
	  * @param x X Position
	  * @param y Y Position
	  * @param opacity alpha value passed to the draw call
	  */
	 public void drawTextTinted(String s, SpriteBatch g, float x, float y,float size, int r, int gr, int b, float opacity) {		 
	  
      Glyph[] glyphs = this.glyphsOf(s);

      float cursor  = 0;

      for(int i = 0; i < glyphs.length; ){

          if(glyphs[i] == null) {
              i++;
              cursor+=spaceWidth*size;
              continue;
          }

          SceneRenderer.stopTracking(glyphs[i].bitmap);

			   // Unlike drawTextScaled, yOffset and baseOffset are both multiplied by size here,
			   // and opacity is truncated to an int alpha.
			   Bitmap.drawFull(g,	 glyphs[i].bitmap, (int)(x + cursor),(int)( y+glyphs[i].yOffset*size - baseOffset*(size)),
			            -1,-1,-1,-1,
					    r,gr,b, (int)(opacity),
			            0,0,0,size,size  );

          cursor+=glyphs[i].advance * size;
          i++;
      }
	 }

	 public void drawTextColorLines(String s, SpriteBatch g, float x, float y,int r,int gr,int b, int a, float scale) {
	

		 Glyph[] glyphs = this.glyphsOf(s);  
			
	   		 
	   		 float cursor  = 0;
	            int tab = 0;
	    	
	    	for(int i = 0; i < glyphs.length; ){
	    		if(glyphs[i] == null)  {
	    			cursor+=spaceWidth*scale;
	    			i++;
	    			continue;
	    		}
	    		
	    		// Each TAB moves the cursor to x plus 50 times the number of tabs seen so far,
	    		// whatever the current cursor; the TAB glyph itself is neither drawn nor advanced
	    		// past.
	    		if(  glyphs[i] == Glyph.TAB ){
	   					tab++;
	   					cursor = x+tab * 50;
	   				
	    		}
	    		else{
	    			
	    		SceneRenderer.stopTracking(glyphs[i].bitmap);
		 Bitmap.drawFull(g,	 glyphs[i].bitmap, (int)(x + cursor),(int)( y+glyphs[i].yOffset*scale - baseOffset*scale),
		            -1,-1,-1,-1,
		            r,gr,b, a,
		            0,0,0,scale,scale  );

		    		
	    		cursor+=glyphs[i].advance*scale;
	    		}
	    		
	    		i++;

	    	}
	    	
	 }

	/**
	 * effects holds groups of six values: first index, last index, r, g, b, a.
	 */
	public void drawTextColorRanges(String s, SpriteBatch g, float x, float y, int[] effects,float horizontal, float vertical) {

		
		 Glyph[] glyphs = this.glyphsOf(s);  

	        int pos =0;
	     float cursor  = 0.0f;
	      float tab = 0;
         // Needs at least one group in effects, because effects[pos+1] is read on every character.
         // With effects {0,2,255,0,0,255, 5,6,0,255,0,255} and "abcdefg", a–c draw red, d and e
         // white, f and g green.
         int r,gr,b,a;

	    	for(int i = 0; i < glyphs.length; ){
	    		
	    		// a range whose last index fell on a skipped space is passed: move on to the next one
	    		while(i>effects[pos+1] && effects.length>pos+6) {
	    			pos+=6;
	    		}

	    		if(glyphs[i] == null)  {
	    			cursor+=spaceWidth*horizontal;
	    			i++;
	    			continue;
	    		}

				// Characters before the current range, or after the last one, draw opaque white.
				if(i>=effects[pos]) {
					 if(i<=effects[pos+1]){

						   r = effects[pos+2];
						   gr = effects[pos+3];
						   b = effects[pos+4];
						   a = effects[pos+5];

						 // move on to the next range once the last index of this one is reached
						 if(i==effects[pos+1])	{
							 if(effects.length>pos+6){
									 pos+=6;
								 }

								 }
							 }

					 else
					 {
					 r = 255;
					 gr = 255;
					 b = 255;
					 a = 255;



					 }
				 }

				 else
				 {
					 r = 255;
					 gr = 255;
					 b = 255;
					 a = 255;
				 }

				// Tabs work as in drawTextColorLines: an absolute jump of 50 per tab seen, with
				// nothing drawn.
				if(  glyphs[i] == Glyph.TAB ){
						tab+=1;
						cursor = x+ tab * 50;

					}else {

						SceneRenderer.stopTracking(glyphs[i].bitmap);
					
					Bitmap.drawFull(g,	 glyphs[i].bitmap, (int)(x + cursor),(int)( y+glyphs[i].yOffset*vertical - baseOffset*(vertical)),
				            -1,-1,-1,-1, 
				            r,gr,b,a,
				            0,0,0,horizontal,vertical  );

			// The cursor advances by the horizontal scale only; vertical scales the glyph height
			// and baseline shift.
			cursor+=glyphs[i].advance * horizontal;
	    		}

	    		i++;
	    	}

	 }
}
