/*
 * Wraps the list of MainModules entries in one public field, module.
 */
package com.jalvador.westore.modle;

import java.util.List;

/**
 * 主页铺面模板信息
 */

public class MainModuleList {
    public List<MainModules> module;

}
