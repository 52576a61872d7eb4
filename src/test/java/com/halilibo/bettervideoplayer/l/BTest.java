/*
 * Asserts the strings and the drawable that methods of b return for fixed inputs.
 */
package com.halilibo.bettervideoplayer.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BTest {

    @Test
    public void formatsTimeWithAndWithoutHoursAndNegative() {
        // The inputs are milliseconds: 3723000 is 1 h 2 min 3 s and 125000 is 2 min 5 s, which the
        // expected strings spell out.
        assertEquals("01:02:03", b.a(3723000L, false));
        assertEquals("02:05", b.a(125000L, false));
        assertEquals("-02:05", b.a(125000L, true));
    }

    @Test
    public void loadsADrawableAttributeFromTheTheme() {
        // A set-up activity supplies a themed context in which windowBackground can be resolved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(b.a(activity, android.R.attr.windowBackground));
    }
}
