/*
 * Runnable that reads the current version with AppVersion.getVersion and stores it in
 * Navigator.latestVersion. It hides AboutScreen's privacy button only when that version is
 * non-null and fails Navigator.isValidVersion; a null version leaves the button shown.
 */
package app.game;

import app.support.AppVersion;
import app.support.Navigator;

public class ValidationTask implements Runnable {
  public final AboutScreen validationState;

  public ValidationTask(AboutScreen validationState) {
    this.validationState = validationState;
  }

  @Override
  public void run() {
    Navigator.latestVersion = AppVersion.getVersion();
    if (Navigator.latestVersion != null && !Navigator.isValidVersion(Navigator.latestVersion)) {
      AboutScreen.showPrivacyButton = false;
    } else {
      AboutScreen.showPrivacyButton = true;
    }

  }
}
