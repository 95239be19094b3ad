/*
 * Adapts a plain Scroller to IScroller, forwarding each of the four calls unchanged to the
 * instance given at construction; it keeps no state besides that reference.
 */
package android.widget;

public class ScrollerImpl implements IScroller {

    private Scroller scroller;

    public ScrollerImpl(Scroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public int getFinalY() {
        return scroller.getFinalY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

}
