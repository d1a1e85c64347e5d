package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.zjsjtz.ecstore.R;

/**
 * Asks for a new item quantity: minus and plus buttons around an editable number. The quantity
 * never goes below 1. Confirm hands the quantity to the listener and closes the dialog.
 */
public class QuantityDialog extends Dialog implements View.OnClickListener {

    public interface OnQuantityClickListener {
        void OnClick(int value);
    }

    private final int quantity;
    private final OnQuantityClickListener listener;
    private final EditText quantityEdit;

    public QuantityDialog(Context context, int theme, int quantity, OnQuantityClickListener listener) {
        super(context, theme);
        this.quantity = quantity;
        this.listener = listener;
        setContentView(R.layout.dialog_quantity);
        quantityEdit = (EditText) findViewById(R.id.quantity_edit);
        quantityEdit.setText(String.valueOf(quantity));
        findViewById(R.id.quantity_minus).setOnClickListener(this);
        findViewById(R.id.quantity_plus).setOnClickListener(this);
        findViewById(R.id.quantity_cancel).setOnClickListener(this);
        findViewById(R.id.quantity_confirm).setOnClickListener(this);
    }

    /**
     * The typed number, or 0 when the field holds no number.
     */
    private int typedQuantity() {
        try {
            return Integer.parseInt(quantityEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        int value = typedQuantity();
        if (v.getId() == R.id.quantity_minus) {
            quantityEdit.setText(String.valueOf(Math.max(1, value - 1)));
        } else if (v.getId() == R.id.quantity_plus) {
            quantityEdit.setText(String.valueOf(Math.max(1, value + 1)));
        } else if (v.getId() == R.id.quantity_confirm) {
            // Nothing below 1 is sent: the field goes back to the quantity the dialog opened with.
            if (value < 1) {
                quantityEdit.setText(String.valueOf(quantity));
                return;
            }
            dismiss();
            listener.OnClick(value);
        } else {
            dismiss();
        }
    }
}
