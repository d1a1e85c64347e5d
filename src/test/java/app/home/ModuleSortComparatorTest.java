/*
 * Checks that ModuleSortComparator orders MainModules by the number in module_sort, with a null
 * sort counting as 0, and that entries with equal sort keep their given order. With null→0, "2"→2
 * and "10"→10, the order is news, banner, goods 0, goods 1; comparing the text instead would put
 * "10" before "2".
 */
package app.home;

import static org.junit.Assert.assertEquals;

import com.jalvador.westore.modle.MainModules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ModuleSortComparatorTest {

    /**
     * Builds a module with only the three fields the comparator reads; every other field is left
     * as the constructor sets it.
     */
    private static MainModules module(String id, String sort, int submodule) {
        MainModules module = new MainModules();
        module.module_id = id;
        module.module_sort = sort;
        module.submodule_index = submodule;
        return module;
    }

    @Test
    public void ordersByNumberAndKeepsSubModulesInOrder() {
        List<MainModules> modules = new ArrayList<MainModules>();
        modules.add(module("goods", "10", 0));
        modules.add(module("banner", "2", 0));
        modules.add(module("goods", "10", 1));
        modules.add(module("news", null, 0));
        Collections.sort(modules, new ModuleSortComparator());
        // "10" after "2" (numbers, not text); no sort value counts as 0.
        assertEquals("news", modules.get(0).module_id);
        assertEquals("banner", modules.get(1).module_id);
        // Both goods entries sort as 10. Collections.sort is stable, so submodule 0 stays ahead of
        // submodule 1.
        assertEquals(0, modules.get(2).submodule_index);
        assertEquals(1, modules.get(3).submodule_index);
    }
}
