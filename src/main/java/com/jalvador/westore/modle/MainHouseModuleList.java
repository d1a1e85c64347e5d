/*
 * Wraps a list of MainHouseModules entries in one public field, module.
 */
package com.jalvador.westore.modle;

import java.util.List;

public class MainHouseModuleList {
    public List<MainHouseModules> module;
}
