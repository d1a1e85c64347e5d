/*
 * Checks that AllCapsTransformation upper-cases its source, leaves digits and spaces as they are,
 * and returns null for a null source.
 */
package app.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllCapsTransformationTest {

    @Test
    public void upperCasesTextAndPassesNull() {
        AllCapsTransformation caps = new AllCapsTransformation(RuntimeEnvironment.getApplication());
        assertEquals("SHOP 12", caps.getTransformation("shop 12", null).toString());
        assertNull(caps.getTransformation(null, null));
    }
}
