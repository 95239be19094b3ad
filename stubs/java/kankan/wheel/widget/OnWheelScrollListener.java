/*
 * Stand-in for the kankan wheel widget, which no registry serves: only the members the project
 * calls. Told when a wheel starts and stops moving.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
