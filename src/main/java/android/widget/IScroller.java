package android.widget;

public interface IScroller {
    void forceFinished(boolean b);

    boolean isFinished();

    int getCurrY();

    int getFinalY();

}
