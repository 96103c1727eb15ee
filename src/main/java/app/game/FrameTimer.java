/*
 * Tick-based timer: tick is called once per frame and, while running, returns true each time the
 * count passes the duration, then starts again from zero.
 */
package app.game;

// Counts game frames, assuming 60 frames per second.
public class FrameTimer {
   public final float duration;
   public int ticks;
   public boolean running;

   public FrameTimer(float seconds) {
      // Fractional seconds give a fractional tick count, e.g. 0.5 s gives 30 ticks.
      this.duration = seconds * 60.0F;
   }

   /**
    * Starting or stopping both clear the tick count, so a restart always begins at zero.
    */
   public void start() {
      this.running = true;
      this.reset();
   }

   public void stop() {
      this.running = false;
      this.reset();
   }

   public float getElapsedSeconds() {
      return this.ticks / 60.0F;
   }

   public float getDurationSeconds() {
      return this.duration / 60.0F;
   }

   public boolean isRunning() {
      return this.running;
   }

   public final void reset() {
      this.ticks = 0;
   }

   public boolean tick() {
      if (this.running) {
         this.ticks++;
         // Strictly greater: with a 1-second timer (60 ticks), tick returns true on the 61st call.
         if (this.ticks > this.duration) {
            this.reset();
            return true;
         }
      }

      return false;
   }
}
