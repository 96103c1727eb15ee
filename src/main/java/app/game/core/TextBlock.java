/*
 * Lays out text for drawing in two ways. The font constructor wraps words into lines and works out
 * how many fit in the height; drawLines then places them by align and valign. The keyword
 * constructor instead asks TextRun.layout for positioned runs with highlight ranges, which
 * drawRuns draws.
 */
package app.game.core;

import app.core.ObjectList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class TextBlock {
    public String text;
    public BitmapFont font;
    public int width;
    public int height;
    public float scale;
    public float charScale;
    public Point offset;
    public int visibleLines; // after wrapping

    public ObjectList<String> lines; // after wrapping, string lines are stored here

    // 0 = left, 1 = center, 2 = right
    public int align;

    // 0 = top, 1 = center, 2 = bottom
    public int valign;

    /**
     * Only the keyword constructor fills this, and only drawRuns reads it.
     */
    public TextRun[] runs;

    /**
     * Only the keyword constructor sets this; drawRuns multiplies its drawScale by it.
     */
    public float lineScale;

    public String[] keywords;

    public Color[] keywordStyles;

    /**
     * Leaves text, font, lines and runs null, so they must be assigned before wrapText, drawLines,
     * drawRuns or clear is called.
     */
    public TextBlock() {
        this.runAlign = 0;
        this.runValign = 0;
        this.padding = 0;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setValign(int valign) {
        this.valign = valign;
    }

    /** Empties the text: no line is left to draw. */
    public void clear() {
        // clone shares the same lines list, so clearing here also empties the lines of any clone.
        lines.clear();
        visibleLines = 0;
    }

    public void drawLines(SpriteBatch g, float x, float y) {
        float offsetX = x;
        float offsetY = y;

        // For example, a font line height of 16 and a scale of 1.5 give a step of 27 per line.
        // charScale is not part of this step.
        float lineHeight = (font.lineHeight + 2) * scale;
        for (int i = 0; i < visibleLines; i++) {
            String line = lines.get(i);
            if (align == 1) {
                // With width 200, a text width of 80 and both scales at 1, offsetX is x + 60.
                // Alignment 0 leaves offsetX at x. width / 2 is integer division.
                offsetX = x + width / 2 - font.textWidth(line) * charScale * scale * 0.5f;
            } else if (align == 2) {
                offsetX = x + width - font.textWidth(line) * charScale * scale;
            }
            if (valign == 0) {
                offsetY = y + i * lineHeight;
            } else if (valign == 1) {
                offsetY = y + i * lineHeight - visibleLines * lineHeight * 0.5f + height / 2; // for middle
            } else if (valign == 2) {
                // The last visible line, where i equals visibleLines - 1, sits at y + height minus
                // one scaled font line height.
                offsetY = y + (i - visibleLines + 1) * lineHeight + height - font.getLineHeight() * charScale * scale;
            }
            // Lines are always drawn in opaque white; no colour argument exists on this path.
            font.drawTextColorLines(line, g, offsetX, offsetY, 0xFF, 0xFF, 0xFF, 0xFF, charScale * scale);
        }

    }

    /**
     * Run offsets are added to x and y. Runs without a highlight use the given colour, and runs
     * with one pass their highlight array to drawTextColorRanges.
     */
    public void drawRuns(SpriteBatch g, float x, float y, float drawScale, int r, int gr, int b, int a) {
        int count = runs.length;
        for (int index = 0; index < count; index++) {
            if (runs[index].highlight == null) {
                font.drawTextColorLines(runs[index].text, g, x + runs[index].x, y + runs[index].y, r, gr, b, a,
                        drawScale * lineScale);
            } else {
                font.drawTextColorRanges(runs[index].text, g, x + runs[index].x, y + runs[index].y,
                        runs[index].highlight, drawScale * lineScale, drawScale * lineScale);
            }
        }
    }

    /**
     * This is a shallow copy: font, lines and offset are shared. runs, keywords and lineScale are
     * not copied, and runAlign, runValign and padding are 0.
     */
    @Override
    public TextBlock clone() {
        TextBlock tb = new TextBlock();
        tb.text = this.text;
        tb.font = this.font;
        tb.lines = this.lines;
        tb.charScale = this.charScale;
        tb.scale = this.scale;
        tb.width = this.width;
        tb.height = this.height;
        tb.visibleLines = this.visibleLines;
        tb.align = this.align;
        tb.valign = this.valign;
        tb.offset = this.offset;
        return tb;
    }

    public final int runAlign;
    public final int runValign;
    public final int padding;

    public TextBlock(BitmapFont font, int width, int height, String text, float scale) {
        this.text = text;
        this.font = font;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.charScale = 1;
        this.offset = new Point();
        this.runAlign = 0;
        this.runValign = 0;
        this.padding = 0;
        setAlign(0);
        setValign(0);
        wrapText();
    }

    /**
     * Adds words while the measured width times scale fits within width. On overflow, it splits
     * the buffer at newlines and stores each trimmed row. A single word wider than width still
     * gets its own line and is never broken.
     */
    public void wrapText() {
        String[] words = text.split(" ");

        lines = new ObjectList<String>();
        String s = "";

        for (String word : words) {
            if (font.textWidth(s + " " + word) * this.scale <= width) {
                s += " " + word;
            } else {
                String[] rows = s.split("\n");
                for (String row : rows) {
                    lines.add(row.trim());
                }
                s = word;
            }
        }

        String[] rows = s.split("\n");
        for (String row : rows) {
            lines.add(row.trim());
        }

        // If the first word does not fit, the buffer is still empty at the first overflow and an
        // empty line is added. That line is removed here unless the text starts with a newline.
        if (lines.get(0).equals("") && !text.startsWith("\n")) {
            lines.removeAt(0);
        }

        // With height 100, line height 18, charScale 1 and scale 1, this gives 5, capped at the
        // number of lines.
        visibleLines = (int) (height / ((font.lineHeight + 2) * charScale * scale));
        // Short text keeps visibleLines from going past the lines that exist.
        visibleLines = visibleLines > lines.size() ? lines.size() : visibleLines;
    }

    /**
     * text, scale and charScale are left unset by this constructor, so drawRuns is the drawing
     * path for blocks built this way.
     */
    public TextBlock(BitmapFont font, int width, String text, int runAlign, int runValign, float scale, int padding,
            String[] keywords, Color[] keywordStyles) {
        this.font = font;
        this.width = width;
        this.lineScale = scale;
        this.keywords = keywords;
        this.keywordStyles = keywordStyles;

        // With 3 wrapped lines, line height 20, padding 4 and scale 1, height is 72.
        this.height = (int) (BitmapFont.wrapText(text, width, font, ' ', scale).length * (font.getLineHeight() + padding) * scale);

        // runAlign and runValign are layout's align and valign arguments.
        runs = TextRun.layout(text, font, width, height, runAlign, runValign, padding, scale, keywords, keywordStyles);
        // layout reads the parameters directly, so these final fields are only assigned after it
        // returns.
        this.runAlign = runAlign;
        this.runValign = runValign;
        this.padding = padding;
    }
}
