/*
 * Timer task that counts WelcomeActivity.countdown down once per run and opens the home screen
 * when it reaches zero.
 */
package com.bradanix.pdf.modules.welcome;

import com.bradanix.pdf.R;

import java.util.Locale;
import java.util.TimerTask;

public class CountdownTask extends TimerTask {

    private final WelcomeActivity welcomeActivity;

    public CountdownTask(final WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void run() {
        welcomeActivity.countdown--;
        // Starting from 4 with a one-second period, runs show 3, 2 and 1, and the fourth run goes
        // home without updating the label.
        if (welcomeActivity.countdown == 0) {
            welcomeActivity.goHome();
            return;
        }
        // The label is updated through post because a Timer runs this task off the UI thread.
        welcomeActivity.rootLayout.post(() -> {
            if (welcomeActivity.skipView != null) {
                welcomeActivity.skipView.setText(String.format
                        (Locale.getDefault(), welcomeActivity.getString(R.string.tv_skips), welcomeActivity.countdown));
            }
        });
    }
}
