/*
 * Common view of a scroller's vertical position and finished state, so two scroller kinds can be
 * driven through the same calls.
 */
package android.widget;

public interface IScroller {
    void forceFinished(boolean finished);

    boolean isFinished();

    int getCurrY();

    int getFinalY();

}
