/*
 * Animates the removal of the dragged row in a DragSortListView. onStart copies the source, drop
 * and float positions from the list, sets its dragState to 1, and then either sets up a sideways
 * fling speed or clears the float view at once. While a fling speed is in use, each onStep moves
 * the float view sideways. Once the float view is more than one list width away, or when no fling
 * speed is used, onStep shrinks the source and drop rows toward their child heights. onEnd hands
 * the rest of the work to finishRemove on the list.
 */
package chinatelecom.mwallet.widget;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

class RemoveAnimator extends DragScroller {
    final DragSortListView listView;
    private int srcPosition, dropPosition, floatPosition;
    private int srcItemHeight = -1, dropItemHeight = -1;
    private float srcSlideHeight, dropSlideHeight;

    public RemoveAnimator(DragSortListView l, float maxScrollSpeed, int maxScrollSteps) {
        super(l, maxScrollSpeed, maxScrollSteps);
        listView = l;
    }

    @Override
    public void onStart() {
        // -1 means the height has not been read yet, so the first visible onStep of this run reads
        // it again.
        srcItemHeight = dropItemHeight = -1;
        srcPosition = listView.srcPosition;
        dropPosition = listView.dropPosition;
        floatPosition = listView.floatPosition;
        listView.dragState = 1;

        x = listView.floatLocation.x;

        if (listView.useRemoveVelocity) {
            final int width = listView.getWidth();

            if (listView.removeVelocityX == 0) {
                // With no recorded speed, it moves two list widths per second toward the side
                // where the float view sits, e.g. width 1080 and x = -30 give -2160.
                listView.removeVelocityX = (x < 0 ? -1 : 1) * width * 2;
            } else {
                // A nonzero speed slower than four widths per second is raised to that minimum and
                // keeps its sign, e.g. width 1080 and speed 500 become 4320.
                float minSpeed = width * 2 * 2;
                if (listView.removeVelocityX < 0 && listView.removeVelocityX > -minSpeed) {
                    listView.removeVelocityX = -minSpeed;
                } else if (listView.removeVelocityX > 0 && listView.removeVelocityX < minSpeed) {
                    listView.removeVelocityX = minSpeed;
                }
            }
        } else {
            listView.clearFloatView();
        }
    }

    private float x;

    @Override
    public void onStep(float f, float step) {
        // The slide part is scaled by 1 - step, so the rows lose their extra height as step grows.
        final float interpolated = 1 - step;

        final int first = listView.getFirstVisiblePosition();
        View item = listView.getChildAt(srcPosition - first);

        if (listView.useRemoveVelocity) {
            // Seconds since startTime. startTime is reset each frame below, so this is the gap
            // between frames.
            float dt = (SystemClock.uptimeMillis() - startTime) / 1000f;
            if (dt == 0) {
                // don't run animation this wake up
                return;
            }
            float dx = listView.removeVelocityX * dt;
            int w = listView.getWidth();
            // The speed grows by one width per second for every second that passes, e.g. w 1080
            // and dt 0.016 add about 17 px/s in the current direction.
            listView.removeVelocityX += (listView.removeVelocityX > 0 ? 1 : -1) * dt * w;

            x += dx;
            listView.floatLocation.x = (int) x;
            // while still on screen
            if (x < w && x > -w) {
                // While the float view is within one width of the origin, only the float view
                // moves. The rows start to shrink only after it has left that range.
                startTime = SystemClock.uptimeMillis();
                listView.updateFloatView(true);
                return;
            }
        }

        if (item != null) {
            if (srcItemHeight == -1) {
                // start
                srcItemHeight = listView.getChildHeight(srcPosition, item, false);
                // The slide height is the row's current height minus its child height. It is read
                // once per run, on the first visible step.
                srcSlideHeight = item.getHeight() - srcItemHeight;
            }
            int slideHeight = (int) (srcSlideHeight * interpolated);
            // At least 1 px stays above the child height. E.g. height 200 and child height 120
            // give slide 80; at 0.5 the row is 160 px.
            int newHeight = Math.max(slideHeight, 1) + srcItemHeight;

            ViewGroup.LayoutParams lp = item.getLayoutParams();
            lp.height = newHeight;
            item.setLayoutParams(lp);

        }

        // When the drop row is the source row, it is skipped so the same row is not shrunk a
        // second time.
        if (dropPosition != srcPosition) {
            item = listView.getChildAt(dropPosition - first);
            if (item != null) {
                if (dropItemHeight == -1) {
                    // start
                    dropItemHeight = listView.getChildHeight(dropPosition, item, false);
                    dropSlideHeight = item.getHeight() - dropItemHeight;
                }
                int slideHeight = (int) (dropSlideHeight * interpolated);
                int newHeight = Math.max(slideHeight, 1) + dropItemHeight;
                ViewGroup.LayoutParams lp = item.getLayoutParams();
                lp.height = newHeight;
                item.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onEnd() {
        listView.finishRemove();
    }
}
