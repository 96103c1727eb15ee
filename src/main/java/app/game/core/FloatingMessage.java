/*
 * Holds the state of one floating text message, which MessageQueue moves, fades and draws until
 * its duration has passed since startTime.
 */
package app.game.core;

public class FloatingMessage
{
        public int duration;
        public long startTime;

        public Point position;
        public int alpha               = 255;
        public String text;
        public float scale             = 1.0f;
        public boolean fading;
        public Point velocity;


    public FloatingMessage(String text, int duration, Point position, Point velocity, boolean fading, float scale)
    {
         this.scale = scale;
         this.text = text;
         this.duration = duration;
         // The caller's Point object itself is scaled. For example, (12, 30) becomes (12000,
         // 30000) and is drawn back at 12, 30. Velocity is added in the same thousandths.
         this.position = position;

         // Positions are kept in thousandths.
         this.position.x *= 1000;
         this.position.y *= 1000;

         this.velocity = velocity;
         this.fading = fading;
         startTime = System.currentTimeMillis();
    }


}
