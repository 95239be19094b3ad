/*
 * Stand-in for the kankan wheel widget, which no registry serves: only the members the project
 * calls. The framework's NumberPicker does the wheel's work; the adapter gives its texts.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends NumberPicker {
    private final List<OnWheelScrollListener> listeners = new ArrayList<>();
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public WheelView(Context context) {
        super(context);
        // Light like the kankan wheel's own background, so the items' dark text stays readable.
        setBackgroundColor(0xFFEEEEEE);
        setOnScrollListener((view, state) -> {
            boolean wasIdle = scrollState == OnScrollListener.SCROLL_STATE_IDLE;
            scrollState = state;
            for (OnWheelScrollListener l : listeners) {
                if (state == OnScrollListener.SCROLL_STATE_IDLE) {
                    l.onScrollingFinished(this);
                } else if (wasIdle) {
                    l.onScrollingStarted(this);
                }
            }
        });
        // A change that comes without a scroll (a tap on a neighbour) starts and ends at once.
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                for (OnWheelScrollListener l : listeners) {
                    l.onScrollingStarted(this);
                    l.onScrollingFinished(this);
                }
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        int count = adapter.getItemsCount();
        String[] texts = new String[Math.max(count, 1)];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = i < count ? String.valueOf(adapter.getItemText(i)) : "";
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }
}
