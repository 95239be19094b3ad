/*
 * Stand-in for the kankan wheel widget, which no registry serves: only the members the project
 * calls. A wheel over the numbers from min to max in steps, each shown through a format.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final int step;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this(context, minValue, maxValue, 1, format);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, int step, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.format = format;
    }

    public int getItemValue(int index) {
        return minValue + index * step;
    }

    @Override
    public int getItemsCount() {
        return (maxValue - minValue) / step + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = getItemValue(index);
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
