/*
 * Receives the score server's reply for a HighScoresView and turns it into view state. A non-null
 * reply is parsed into the view's tables and marks the scores ready. A null reply, or any
 * exception thrown while parsing, shows the retry prompt in place of the loading text.
 */
package app.game;

import app.core.Log;
import app.core.StringCallback;

public class HighScoresResponseHandler implements StringCallback {

   
   public final HighScoresView view;

   public HighScoresResponseHandler(HighScoresView highScoresView) {
      this.view = highScoresView;
   }

   @Override
   public void accept(String response) {
      Log.log("response:" + response);
      try {
         if (response != null) {
            HighScoresView.applyResponse(this.view, response);
            HighScoresView.setRetryAvailable(this.view, false);
            HighScoresView.setScoresReady(this.view, true);
            HighScoresView.setLoading(this.view, false);
            return;
         }

         HighScoresView.setRetryAvailable(this.view, true);
         HighScoresView.setLoading(this.view, false);
         HighScoresView.setScoresReady(this.view, false);
      } catch (Exception e) {
         HighScoresView.setRetryAvailable(this.view, true);
         HighScoresView.setLoading(this.view, false);
         HighScoresView.setScoresReady(this.view, false);
      }
   }
}
