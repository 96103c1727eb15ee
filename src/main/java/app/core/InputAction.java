/*
 * Ties each game action to the integer key code held in its keyCode field.
 */
package app.core;

public enum InputAction {
   MOVE_FORWARD(22),
   MOVE_BACKWARD(21),
   JUMP(19),
   NO_ACTION(9999),
   SELECT(66),
   Back(40),
   ADD_ONE_LIFE(38),
   ADD_CHECK_POINT(39);

   public int keyCode;

   private InputAction(int keyCode) {
      this.keyCode = keyCode;
   }
}
