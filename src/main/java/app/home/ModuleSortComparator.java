package app.home;

import com.jalvador.westore.modle.MainModules;

import java.util.Comparator;

/**
 * Orders the home modules by their numeric module_sort, smallest first; a missing or non-numeric
 * value counts as 0. The sort is stable, so the sub-modules of one module keep their order.
 */
public class ModuleSortComparator implements Comparator<MainModules> {

    @Override
    public int compare(MainModules a, MainModules b) {
        return Double.compare(sortOf(a), sortOf(b));
    }

    private static double sortOf(MainModules module) {
        try {
            return Double.parseDouble(module.module_sort);
        } catch (Exception e) {
            return 0;
        }
    }
}
