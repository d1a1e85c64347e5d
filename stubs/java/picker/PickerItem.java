// Stands in for Android-PickerView's IPickerViewData (here under the name picker.PickerItem), which
// isn't served here: an item a picker lists by its text.
package picker;

public interface PickerItem {
    String getPickerViewText();
}
