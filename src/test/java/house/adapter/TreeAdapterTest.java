/*
 * Checks that TreeAdapter.toggleChildren on a root node inserts its children into the very list
 * handed to the constructor. The children must come right after the root and keep their order.
 */
package house.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.house.CategoryNode;

@RunWith(RobolectricTestRunner.class)
public class TreeAdapterTest {

    @Test
    public void expandingANodeListsItsChildrenInOrder() {
        ArrayList<CategoryNode> children = new ArrayList<CategoryNode>();
        for (String name : new String[] {"H1", "H2", "H3"}) {
            children.add(new CategoryNode(1, name, new ArrayList<CategoryNode>(), false, false, 0));
        }
        List<CategoryNode> nodes = new ArrayList<CategoryNode>();
        nodes.add(new CategoryNode(0, "一单元", children, false, true, 0));

        // The result is read back from nodes itself. The assertion therefore holds only if the
        // adapter changes the list it was given in place.
        new TreeAdapter(nodes, RuntimeEnvironment.getApplication()).toggleChildren(0);

        List<String> names = new ArrayList<String>();
        for (CategoryNode node : nodes) {
            names.add(node.getName());
        }
        assertEquals(Arrays.asList("一单元", "H1", "H2", "H3"), names);
    }
}
