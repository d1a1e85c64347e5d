/*
 * Shows each address entry in the picker by its dt_name.
 */
package com.jalvador.westore.modle;

import picker.PickerItem;

public class SelfPickAddressEntity implements PickerItem {
    public String dt_id;
    public String dt_name;
    @Override
    public String getPickerViewText() {
        return dt_name;
    }
}
