/*
 * Runs the login as a cloud task, blocks until its result arrives, and turns that result into a
 * success flag, a result code and an error message. The task field is shared by the three
 * overridden hooks. isLoginSuccessful creates and stores the task, and isLoggedOut and canCancel
 * later release the stored task (canCancel also cancels it first). resultCode and errorMessage
 * stay set after a login until reset() clears them.
 */
package com.galsario.remote.progress;

import com.galsario.remote.cloud.portal.FeatureChecker;
import com.galsario.remote.cloud.portal.PromoCodeManager;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.cloud2.task.TaskResultWaiter;

import java.util.List;

public class LoginAgent extends STLoginState {

  /**
   * Holds the task from the latest login call. Logout and cancel release it but never set it back
   * to null.
   */
  private CloudAccessTask task = null;
  /**
   * Raw taskState of the last login response. It is 0 before any login and after reset().
   */
  private int resultCode = 0;
  /**
   * Only failing apiId 2 replies write this, and success paths never clear it. An old message can
   * therefore outlive a later successful login until reset() runs.
   */
  private String errorMessage = "";
  final LoginStateManager manager;

  public LoginAgent(LoginStateManager stateManager) {
    this.manager = stateManager;
  }


  @Override
  protected boolean isLoginSuccessful() {
    // Stays false for any apiId other than 2 or 10, so replies tagged 100 or 53 count as failure.
    boolean success = false;

    if (this.manager.logger.vable()) {
      this.manager.logger.v("STLoginAgent::onLogin+");
    }
    // Create Task
    task = manager.cloudManager.createTask(2, new Object[0]);

    // Wating for response
    TaskResult response = new TaskResultWaiter(task).await();
    // Stored before the apiId checks, so getResultCode reports the state even when the reply is
    // not for apiId 2.
    resultCode = response.taskState;
    if (this.manager.logger.vable()) {
      this.manager.logger.v("STLoginAgent::onLogin response:" + response);
    }

    // Example: apiId 2 with state 8 gives true. State 6 gives false, but the feature list is still
    // loaded from the database.
    if (response.apiId == 2) {
      switch (response.taskState) {
        case 1:
          success = true;
          break;
        case 6:
          success = false;
          // Load features from DB
          FeatureChecker.getInstance()
              .loadFeatureListFromDB(this.manager.cloudManager.getContext(),
                  this.manager.cloudManager.getUserName());
          break;
        case 8:
          success = true;
          break;
        case 9:
          success = false;
          break;
        default:
          success = false;
          // Only the first entry of the error list is kept.
          if (response.extraData != null) {
            // Get the error message of login
            List<String> errList = (List<String>) (response.extraData
                .getSerializable("BUNDLE_KEY_ERRORS"));
            // A missing key or an empty list leaves the previous errorMessage in place.
            if (errList != null && errList.isEmpty() == false)
              errorMessage = errList.get(0);
          }
          break;
      }
    }

   // This check is separate from the apiId 2 branch. Since a reply has a single apiId, at most one
   // of the two branches runs.
   if (response.apiId == 10) {
      // Load features from DB
      FeatureChecker.getInstance().loadFeatureListFromDB(this.manager.cloudManager.getContext(),
          this.manager.cloudManager.getUserName());
      success = true;
    }

    if (response.apiId == 100) {
    }

    if (response.apiId == 53) {
    }

    if (this.manager.logger.vable()) {
      this.manager.logger.v("STLoginAgent::onLogin- success:" + success);
    }
    return success;
  }

  @Override
  protected boolean isLoggedOut() {
    // Always true, so a logout is never reported as failed.
    boolean success = true;

    if (this.manager.logger.vable()) {
      this.manager.logger.v("STLoginAgent::onLogout+");
    }

    // The task is null only if this agent never started a login.
    if (task != null) {
      task.release();
    }

    // Runs even when no task existed, so features and promo codes are cleared on every logout.
    FeatureChecker.getInstance().clearFeatureList();
    //Reset promo code according to logged user.
    PromoCodeManager.getInstance().clearPromoCodes();
    if (this.manager.logger.vable()) {
      this.manager.logger.v("STLoginAgent::onLogout-");
    }
    return success;
  }

  @Override
  protected boolean canCancel() {
    // Always true. Unlike logout, cancel leaves the feature list and promo codes untouched.
    boolean success = true;

    if (this.manager.logger.vable()) {
      this.manager.logger.v("STLoginAgent::onCancel+");
    }

    if (task != null) {
      task.cancel();
      task.release();
    }

    if (this.manager.logger.vable()) {
      this.manager.logger.v("STLoginAgent::onCancel-");
    }
    return success;
  }

  public int getResultCode() {
    return resultCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Clears only the reported outcome. The stored task is kept.
   */
  public void reset() {
    resultCode = 0;
    errorMessage = "";
  }
}
