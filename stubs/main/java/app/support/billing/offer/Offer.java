// Stand-in for the billing library's timed special offer (app.support.billing.offer; not served
// here): the state of one offer as the store draws it.
package app.support.billing.offer;

public class Offer {

    public enum State {
        SHOWING, SHOWN, MINIMIZED
    }

    public State status = State.MINIMIZED;

    /**
     * Purchase chances left; 1000 or more means unlimited.
     */
    public int chances;
    public float offsetX;
    public float offsetY;
    public float maxAlpha;

    /**
     * When the offer ends (System.currentTimeMillis) and the milliseconds left until then.
     */
    public long endTime;
    public long timeLeft;

    public void update() {
        timeLeft = Math.max(0L, endTime - System.currentTimeMillis());
    }

    public void setStatus(State state) {
        status = state;
    }
}
