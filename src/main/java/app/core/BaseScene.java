package app.core;

public class BaseScene {
    /**
     * Read once when the class loads. Unlike Scene, nothing here refreshes it.
     */
    public static c.b.a.s stage = GameApp.instance.stage;
    public c.b.a.k drawable;

    /**
     * Attaches this node to the provided target.
     *
     * @param actor source actor
     * @param target destination container
     */
    public static void attach(c.a.a.f.a.c_2 actor, c.b.a.k target) {
        stage.a(actor, target);
    }



    public void dispose() {
        throw null;
    }
}
