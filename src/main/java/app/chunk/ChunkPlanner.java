package app.chunk;

import common.MathUtils;

/**
 * Splits source data into chunks of at most a fixed size in bytes.
 */
public final class ChunkPlanner {

    private static final int BLOCK_SIZE = 8 * 1024;

    /**
     * Represents a number of chunks of samples.
     */
    public static final class Chunks {

        /**
         * The offsets of each chunk.
         */
        public final long[] offsets;

        /**
         * The sizes of each chunk.
         */
        public final int[] sizes;

        /**
         * The maximum size of any one chunk in {@link #sizes}.
         */
        public final int maxSize;

        /**
         * The start of each chunk.
         */
        public final long[] starts;

        /**
         * A per-chunk value, set to 1 for every chunk.
         */
        public final int[] units;

        /**
         * @param offsets The offsets of each chunk.
         * @param sizes   The sizes of each chunk.
         * @param maxSize The maximum size of any one chunk in {@code sizes}.
         * @param starts  The start of each chunk.
         * @param units   A per-chunk value.
         */
        public Chunks(long[] offsets, int[] sizes, int maxSize, long[] starts, int[] units) {
            this.offsets = offsets;
            this.sizes = sizes;
            this.maxSize = maxSize;
            this.starts = starts;
            this.units = units;
        }
    }

    /**
     * Plans a number of chunks of samples.
     *
     * @param bytesPerSample The number of bytes that make up one sample in the stream.
     * @param offsets        The offsets of each source chunk.
     * @param sizes          The number of samples in each source chunk.
     * @param sampleTimeUs   The time step of one sample.
     * @return The chunks that were planned.
     */
    public static Chunks planChunks(int bytesPerSample, long[] offsets, int[] sizes,
                                           long sampleTimeUs) {
        // This is the number of samples per output chunk. For example, 4 bytes per sample gives
        // 2048. The value is 0 when bytesPerSample exceeds 8192, so bytesPerSample must be between
        // 1 and 8192.
        int sizeLimitPerChunk = BLOCK_SIZE / bytesPerSample;
        int totalChunkCount = 0;

        // The first pass counts chunks so the arrays are sized exactly. For example, 5000 samples
        // at 2048 per chunk gives 3 chunks.
        for (int size : sizes) {
            totalChunkCount += MathUtils.ceilDivide(size, sizeLimitPerChunk);
        }

        long[] newOffsets = new long[totalChunkCount];
        int[] newSizes = new int[totalChunkCount];
        long[] newStarts = new long[totalChunkCount];
        int[] newUnits = new int[totalChunkCount];

        int chunkIndex = 0;
        int unitCountFromSample = 0;
        int maxSize = 0;
        for (int i = 0; i < sizes.length; i++) {
            // A source chunk of size 0 produces no output chunk.
            int remainingData = sizes[i];
            long currentChunkOffset = offsets[i];

            while (remainingData > 0) {
                int unitsFromChunk = Math.min(sizeLimitPerChunk, remainingData);
                newOffsets[chunkIndex] = currentChunkOffset;
                // Continuing the example, the sizes are 8192, 8192 and 3616 bytes.
                newSizes[chunkIndex] = bytesPerSample * unitsFromChunk;
                maxSize = Math.max(maxSize, newSizes[chunkIndex]);
                // This counter is never reset between source chunks, so start times run on across
                // the whole stream.
                newStarts[chunkIndex] = unitCountFromSample * sampleTimeUs;
                newUnits[chunkIndex] = 1;

                // Output chunks inside one source chunk are contiguous. Each new source chunk
                // starts again from its own offset.
                currentChunkOffset += newSizes[chunkIndex];
                unitCountFromSample += unitsFromChunk;
                remainingData -= unitsFromChunk;
                chunkIndex++;
            }
        }
        return new Chunks(newOffsets, newSizes, maxSize, newStarts, newUnits);
    }

}
