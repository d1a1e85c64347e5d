/*
 * Checks the quantity dialog. Minus and plus change the number in its edit field, and minus stops
 * at 1. Confirm sends the number to the listener and closes the dialog only when the number is at
 * least 1. open builds and shows the dialog with a starting quantity and records every value sent.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuantityDialogTest {

    /**
     * Collects every value the listener receives; a new list for each test.
     */
    private final List<Integer> sent = new ArrayList<Integer>();

    private QuantityDialog open(int quantity) {
        QuantityDialog dialog = new QuantityDialog(RuntimeEnvironment.getApplication(), R.style.iphone_dialog, quantity,
                new QuantityDialog.OnQuantityClickListener() {
                    @Override
                    public void OnClick(int value) {
                        sent.add(value);
                    }
                });
        dialog.show();
        return dialog;
    }

    @Test
    public void minusStopsAtOneAndConfirmSendsTheQuantity() {
        QuantityDialog dialog = open(2);
        dialog.findViewById(R.id.quantity_minus).performClick();
        // From 2 the first minus gives 1; the second must leave it at 1.
        dialog.findViewById(R.id.quantity_minus).performClick();
        assertEquals("1", ((EditText) dialog.findViewById(R.id.quantity_edit)).getText().toString());
        // Back to 2, which is the value confirm must send.
        dialog.findViewById(R.id.quantity_plus).performClick();
        dialog.findViewById(R.id.quantity_confirm).performClick();
        assertEquals(1, sent.size());
        assertEquals(2, (int) sent.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTypedQuantityBelowOneIsNotSent() {
        QuantityDialog dialog = open(3);
        EditText edit = (EditText) dialog.findViewById(R.id.quantity_edit);
        edit.setText("0");
        dialog.findViewById(R.id.quantity_confirm).performClick();
        assertTrue(sent.isEmpty());
        assertTrue(dialog.isShowing());
        // The rejected 0 is replaced by the starting quantity 3, and the dialog stays open.
        assertEquals("3", edit.getText().toString());
        // An empty field is not a number and must also send nothing.
        edit.setText("");
        dialog.findViewById(R.id.quantity_confirm).performClick();
        assertTrue(sent.isEmpty());
    }
}
