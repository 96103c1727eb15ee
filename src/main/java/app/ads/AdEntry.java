package app.ads;

import org.json.JSONArray;

/**
 * A message that waits for its screen: id is the layer of the canvas it belongs to, and
 * GameManager.activateCanvas shows it once as a list dialog (title, text and the choices, each
 * with "text" and "actions") when that canvas becomes active.
 */
public class AdEntry {

    public int id;
    public String title;
    public String text;
    public JSONArray choices;
    public boolean done;

    public boolean isDone() {
        return done;
    }

    public void complete() {
        done = true;
    }
}
