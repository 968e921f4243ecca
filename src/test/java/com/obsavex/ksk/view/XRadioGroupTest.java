/*
 * Checks that XRadioGroup treats a RadioButton nested inside a RelativeLayout child as one of its
 * own buttons. Only one button stays checked across nesting levels, and the change is reported
 * once.
 */
package com.obsavex.ksk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XRadioGroupTest {

    @Test
    public void checkingANestedButtonUnchecksThePreviousAndTellsTheListenerOnce() {
        Context context = RuntimeEnvironment.getApplication();
        XRadioGroup group = new XRadioGroup(context, null);
        RadioButton first = new RadioButton(context);
        first.setId(1);
        first.setChecked(true);
        RelativeLayout nest = new RelativeLayout(context);
        RadioButton nested = new RadioButton(context);
        nested.setId(2);
        nest.addView(nested);
        group.addView(first);
        group.addView(nest);
        List<Integer> told = new ArrayList<>();
        // The listener is set only after both views are added, so told records only what the click
        // causes.
        group.setOnCheckedChangeListener((g, checkedId) -> told.add(checkedId));

        nested.performClick();

        assertTrue(nested.isChecked());
        assertFalse(first.isChecked());
        // One call with id 2: unchecking button 1 is not reported as a change of its own.
        assertEquals(1, told.size());
        assertEquals(2, (int) told.get(0));
        // addView without params leaves the wrapper with the group's own LayoutParams type.
        assertTrue(nest.getLayoutParams() instanceof XRadioGroup.LayoutParams);
    }
}
