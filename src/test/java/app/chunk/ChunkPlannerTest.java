/*
 * Tests that planChunks splits source chunks, given as file offsets and sample counts, into chunks
 * of at most 8 KiB. Each chunk gets an offset, a byte size, a start and further per-chunk arrays.
 */
package app.chunk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChunkPlannerTest {

    @Test
    public void splitsEachSourceChunkIntoEightKibChunks() {
        // 5000 samples of 4 bytes: 2048 samples fit in 8 KiB, so 3 chunks; then 100 samples make 1.
        ChunkPlanner.Chunks chunks = ChunkPlanner.planChunks(4, new long[]{1000, 50000}, new int[]{5000, 100}, 10);
        // Each new offset moves 8192 bytes on, giving 1000, 9192 and 17384. The second source
        // chunk keeps its own offset, 50000.
        assertArrayEquals(new long[]{1000, 9192, 17384, 50000}, chunks.offsets);
        assertArrayEquals(new int[]{8192, 8192, 3616, 400}, chunks.sizes);
        assertEquals(8192, chunks.maxSize);
        // Starts advance by 10 per sample: 2048 samples give 20480, 4096 give 40960, and all 5000
        // give 50000.
        assertArrayEquals(new long[]{0, 20480, 40960, 50000}, chunks.starts);
        assertArrayEquals(new int[]{1, 1, 1, 1}, chunks.units);
    }

    @Test
    public void emptySourceChunkGivesNoChunk() {
        // The first source chunk has no samples and yields no entry; 3 samples of 2 bytes give one
        // 6-byte chunk at offset 64.
        ChunkPlanner.Chunks chunks = ChunkPlanner.planChunks(2, new long[]{0, 64}, new int[]{0, 3}, 1);
        assertArrayEquals(new long[]{64}, chunks.offsets);
        assertArrayEquals(new int[]{6}, chunks.sizes);
    }
}
