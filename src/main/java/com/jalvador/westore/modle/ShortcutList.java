/*
 * Wraps a list of Shortcut items in one public field, info.
 */
package com.jalvador.westore.modle;

import java.util.List;

public class ShortcutList {

    public List<Shortcut> info;


}
