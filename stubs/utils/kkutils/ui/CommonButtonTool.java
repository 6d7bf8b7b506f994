// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a group of CompoundButtons behave like radio buttons: checking one unchecks the others,
 * and a checked one stays checked when tapped again. The listener hears every check and uncheck.
 */
public class CommonButtonTool {
    final List<CompoundButton> buttons = new ArrayList<>();
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /** Set while the group itself unchecks the others. */
    boolean unchecking;
    /** Set while a tapped checked button is checked again. */
    boolean reverting;

    final CompoundButton.OnCheckedChangeListener inner = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (reverting) {
                return;
            }
            if (!isChecked && !unchecking) {
                reverting = true;
                buttonView.setChecked(true);
                reverting = false;
                return;
            }
            if (isChecked) {
                unchecking = true;
                for (CompoundButton button : buttons) {
                    if (button != buttonView && button.isChecked()) {
                        button.setChecked(false);
                    }
                }
                unchecking = false;
            }
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };

    public void add(CompoundButton button) {
        if (!buttons.contains(button)) {
            buttons.add(button);
        }
        button.setOnCheckedChangeListener(inner);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /** Checks button and unchecks the others; the listener hears it even when button was checked. */
    public void setChecked(CompoundButton button) {
        if (button.isChecked()) {
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(button, true);
            }
            return;
        }
        button.setChecked(true);
    }

    public List<CompoundButton> getAllButtons() {
        return buttons;
    }
}
