/*
 * Abstract GameCanvas subclass whose only member, noOp, does nothing.
 */
package app.game;

import app.game.core.GameCanvas;

public abstract class EmptyPage extends GameCanvas {
   public static void noOp() {
   }
}
