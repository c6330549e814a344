// Stand-in for AndroidPicker (cn.qqtheme.framework.picker): written from this app's callers; one
// wheel over a list of items in a bottom dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each item's toString(). Submit reports the selected index and item. setSelectedItem
 * selects an item equal to the one given; an Integer that is no item is taken as an index
 * (callers pass a stored index that way).
 */
public class SinglePicker<T> extends WheelPicker {

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private final List<T> items;
    private int selectedIndex;
    private OnItemPickListener<T> listener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    public void setSelectedItem(T item) {
        int index = items.indexOf(item);
        if (index < 0 && item instanceof Integer) index = (Integer) item;
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            if (wheel != null) wheel.setValue(index);
        }
    }

    @Override
    View makeWheels() {
        wheel = wheel();
        String[] shown = new String[Math.max(1, items.size())];
        shown[0] = "";
        for (int i = 0; i < items.size(); i++) shown[i] = String.valueOf(items.get(i));
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(selectedIndex);
        wheel.setWrapSelectorWheel(false);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedIndex = newVal;
            }
        });
        return wheel;
    }

    @Override
    void onSubmit() {
        if (listener != null && selectedIndex < items.size()) listener.onItemPicked(selectedIndex, items.get(selectedIndex));
    }
}
