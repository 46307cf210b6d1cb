/*
 * Runnable that sets the activity's exitArmed flag back to false whenever it runs.
 */
package chinatelecom.mwallet;

class ClearBusyFlagRunnable implements Runnable {

    final MainActivity activity;

    ClearBusyFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitArmed = false;
    }

}
