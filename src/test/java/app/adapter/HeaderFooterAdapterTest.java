/*
 * Checks HeaderFooterAdapter together with RecyclerHeaderUtils on a RecyclerView that wraps a
 * plain three-row adapter. The test adds headers and a footer and lays the list out. It then
 * checks the item count, which view sits at each position, the row position mapped back past the
 * header, and what is left after the footer is removed.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.RecyclerHeaderUtils;

@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The rows are a, b and c, and the wrapped adapter binds each TextView to its row by position.
     */
    private final List<String> rows = new ArrayList<String>(Arrays.asList("a", "b", "c"));

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> rowsAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(context)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };

    /**
     * findViewHolderForAdapterPosition finds only laid-out items, so the list gets a fixed 300 ×
     * 2000 px size with room for every item.
     */
    private void layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 2000);
    }

    @Test
    public void rowsFollowTheHeaderAndPositionsMapBackPastIt() {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(rowsAdapter);
        recyclerView.setAdapter(adapter);
        View header = new View(context);
        View footer = new View(context);
        RecyclerHeaderUtils.addHeader(recyclerView, header);
        // A second header adds no item: the count stays at five and the first header keeps
        // position 0.
        RecyclerHeaderUtils.addHeader(recyclerView, new View(context));
        RecyclerHeaderUtils.addFooter(recyclerView, footer);
        layout(recyclerView);

        assertEquals("one header and one footer around three rows", 5, adapter.getItemCount());
        assertSame(header, recyclerView.findViewHolderForAdapterPosition(0).itemView);
        // Position 2 is the second row, b, because the header takes position 0.
        RecyclerView.ViewHolder second = recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals("b", ((TextView) second.itemView).getText().toString());
        // Mapping back past the single header turns adapter position 2 into row index 1.
        assertEquals(1, RecyclerHeaderUtils.getAdapterPositionExcludingHeader(recyclerView, second));
        assertSame(footer, recyclerView.findViewHolderForAdapterPosition(4).itemView);

        // Once the footer is gone, the count drops by one and the adapter holds no footer view.
        RecyclerHeaderUtils.removeFooters(recyclerView);
        assertEquals(4, adapter.getItemCount());
        assertNull(adapter.getFooterView());
    }
}
