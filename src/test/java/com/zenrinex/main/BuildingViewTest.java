/*
 * Checks the parts screen: its NumberPicker starts on entry 4 with the matching description. A
 * value change swaps the text and its alignment, and the back button starts MainView.
 */
package com.zenrinex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The parts screen. */
@RunWith(RobolectricTestRunner.class)
public class BuildingViewTest {

    @Test
    public void pickerShowsPartTextsAndBackOpensMainView() {
        try (ActivityController<BuildingView> controller = Robolectric.buildActivity(BuildingView.class).setup()) {
            BuildingView view = controller.get();
            NumberPicker np = view.np;
            assertEquals(4, np.getValue());
            assertEquals("控制器", np.getDisplayedValues()[np.getValue()]);
            assertEquals("控制器对无人机进行控制， 是无人机的大脑。", view.textView.getText().toString());

            // As a user scroll does: the picker takes the value and calls its listener.
            np.setValue(0);
            // NumberPicker.setValue does not notify the listener, so the test fires it itself with
            // old value 4, the starting entry, and new value 0.
            shadowOf(np).getOnValueChangeListener().onValueChange(np, 4, 0);
            assertEquals("螺旋桨旋转的时候会对空气产生推力，因为力的反作用，空气又会对无人机产生推力，使得无人机运动。其材质一般为塑料。",
                    view.textView.getText().toString());
            // Masking with HORIZONTAL_GRAVITY_MASK drops any vertical gravity bits, so only the
            // left alignment is compared.
            assertEquals(Gravity.LEFT, view.textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

            view.findViewById(R.id.building_back).performClick();
            // getNextStartedActivity reads the intent the back button started, and comparing class
            // names avoids relying on the intent's other fields.
            assertEquals(MainView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
