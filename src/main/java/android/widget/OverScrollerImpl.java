/*
 * Adapts an OverScroller to IScroller by forwarding each call unchanged to the instance given at
 * construction. It adds no state or logic of its own, so it behaves exactly as the wrapped
 * OverScroller does.
 */
package android.widget;

public class OverScrollerImpl implements IScroller {

    private OverScroller overScroller;

    public OverScrollerImpl(OverScroller overScroller) {
        this.overScroller = overScroller;
    }

    @Override
    public void forceFinished(boolean finished) {
        overScroller.forceFinished(finished);
    }

    @Override
    public int getCurrY() {
        return overScroller.getCurrY();
    }

    @Override
    public int getFinalY() {
        return overScroller.getFinalY();
    }

    @Override
    public boolean isFinished() {
        return overScroller.isFinished();
    }
}
