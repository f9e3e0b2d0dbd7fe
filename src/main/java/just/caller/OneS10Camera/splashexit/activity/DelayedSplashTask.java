/*
 * A Runnable that calls goToSecondSplash on its FirstSplashActivity when run, so whatever posts it
 * controls the timing.
 */
package just.caller.OneS10Camera.splashexit.activity;

/**
 * Posted with a delay by FirstSplashActivity; moves on to the second splash.
 */
class DelayedSplashTask implements Runnable {
    final FirstSplashActivity activity;

    DelayedSplashTask(FirstSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goToSecondSplash();
    }
}
