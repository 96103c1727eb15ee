/*
 * Wraps text into one TextRun per line. For each line it records a keyword highlight and an x, y
 * offset measured from the centre of the width-by-height box: left and top edges are at minus half
 * the width and minus half the height.
 */
package app.game.core;

import com.badlogic.gdx.graphics.Color;

public class TextRun {
    public String text;
    public int x;
    public int y;
    public int[] highlight;

    public static TextRun[] layout(String text, BitmapFont font, int width, int height, int align, int valign,
            int padding, float scale, String[] keywords, Color[] keywordStyles) {
        String[] wrappedText = BitmapFont.wrapText(text, width, font, ' ', scale);
        TextRun[] runs = new TextRun[wrappedText.length];
        for (int i = 0; i < wrappedText.length; i++) {
            runs[i] = new TextRun();
            runs[i].text = wrappedText[i];
            if (keywords != null) {
                for (int j = 0; j < keywords.length; j++) {
                    if (runs[i].text.contains(keywords[j])) {
                        // The highlight holds the start, the end, then red, green, blue and alpha
                        // as 0 to 255. Only the first occurrence counts, and a later matching
                        // keyword replaces an earlier one. For "get gold" and the keyword "gold",
                        // start is 4 and end is 8. keywordStyles needs an entry for each keyword.
                        int[] highlight = new int[6];
                        highlight[0] = runs[i].text.indexOf(keywords[j]);
                        highlight[1] = highlight[0] + keywords[j].length();
                        highlight[2] = (int) (keywordStyles[j].r * 255);
                        highlight[3] = (int) (keywordStyles[j].g * 255);
                        highlight[4] = (int) (keywordStyles[j].b * 255);
                        highlight[5] = (int) (keywordStyles[j].a * 255);
                        runs[i].highlight = highlight;
                    }
                }
            }

            // 0 = left, 1 = center, 2 = right
            switch (align) {
            case 1:
                // A text width of 100 at scale 1 gives -50, which centres the line on the box
                // centre.
                runs[i].x = (int) (-font.textWidth(runs[i].text) / 2 * scale);
                break;
            case 2:
                // With width 200 and a text width of 60, x is 40, so the line ends at the right
                // edge, +100.
                runs[i].x = (width / 2) - (int) (font.textWidth(runs[i].text) * scale);
                break;
            case 0:
                // Align values other than 0, 1 or 2 leave x at 0.
                runs[i].x = -(width / 2);
                break;
            }
            // 0 = top, 1 = center, 2 = bottom
            switch (valign) {
            case 1:
                // With 3 lines, a line height of 20 and padding 4, the step is 24, so y is -36,
                // -12 and then 12.
                runs[i].y = -wrappedText.length * ((int) (font.getLineHeight() * scale) + padding) / 2
                        + ((int) (font.getLineHeight() * scale) + padding) * i;
                break;
            case 2:
                // The last line, where i is the count minus one, starts one step above the bottom
                // edge at height / 2.
                runs[i].y = (height / 2)
                        - (wrappedText.length - i) * ((int) (font.getLineHeight() * scale) + padding);
                break;
            case 0:
                runs[i].y = -height / 2 + ((int) (font.getLineHeight() * scale) + padding) * i;
                break;
            }
        }
        return runs;
    }
}
