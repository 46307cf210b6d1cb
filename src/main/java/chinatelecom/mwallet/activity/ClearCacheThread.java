/*
 * Background thread that clears the image loader's cache for SetActivity, then sends empty message
 * 1 to the activity's handler once clearing returns.
 */
package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.connection.ImageLoader;

class ClearCacheThread extends Thread {
    final ClearCacheConfirmListener parent;

    ClearCacheThread(ClearCacheConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().clearCache(parent.parent.activity);
        parent.parent.activity.handler.sendEmptyMessage(1);
    }
}
