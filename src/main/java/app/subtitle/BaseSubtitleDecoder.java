/*
 * Implements ExoPlayer's SubtitleDecoder buffer protocol around three abstract decode hooks, with
 * a pool of ten input buffers and two output buffers. The caller takes one input buffer, fills it
 * and returns it through queueInputBuffer. That method puts it in a priority queue ordered by
 * end-of-stream flag, timestamp and arrival order. dequeueOutputBuffer drains queued inputs timed
 * at or before the position from setPositionUs and decodes each one. When a subtitle is available,
 * it wraps the subtitle in a pooled output buffer. Released buffers are cleared and put back in
 * their pools.
 */
package app.subtitle;

import com.google.android.exoplayer2.text.SubtitleDecoderException;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayDeque;
import java.util.PriorityQueue;


abstract class BaseSubtitleDecoder implements SubtitleDecoder {

    private static final class QueuedInputBuffer extends SubtitleInputBuffer
            implements Comparable<QueuedInputBuffer> {

        private long insertionIndex;

        @Override
        public int compareTo(QueuedInputBuffer other) {
            // End-of-stream buffers sort after all others. For example, times 5 and 3 give a
            // positive result, and equal times with insertion indices 7 and 4 also give 1.
            if (this.isEndOfStream() != other.isEndOfStream()) {
                return this.isEndOfStream() ? 1 : -1;
            } else {
                // Only the sign of the difference is used.
                long delta = this.timeUs - other.timeUs;
                if (delta == 0) {
                    delta = this.insertionIndex - other.insertionIndex;
                    if (delta == 0) {
                        return 0;
                    }
                }
                return delta > 0 ? 1 : -1;
            }
        }
    }

    /**
     * Its release method gives the buffer back to the decoder through the owner, which is
     * releaseOutputBuffer.
     */
    private static final class PooledOutputBuffer extends SubtitleOutputBuffer {
        private DecoderOutputBuffer.Owner<PooledOutputBuffer> releaser;

        public PooledOutputBuffer(DecoderOutputBuffer.Owner<PooledOutputBuffer> releaser) {
            this.releaser = releaser;
        }

        @Override
        public final void release() {
            this.releaser.releaseOutputBuffer(this);
        }
    }

    private final ArrayDeque<QueuedInputBuffer> availableInputBuffers;

    private final ArrayDeque<SubtitleOutputBuffer> availableOutputBuffers;

    private final PriorityQueue<QueuedInputBuffer> queuedInputBuffers;

    /**
     * The one input buffer lent out and not yet queued. It is null when none is outstanding.
     */
    private QueuedInputBuffer currentInputBuffer;

    private long positionUs;

    /**
     * Counts queued buffers so that equal timestamps come out in arrival order. flush resets it to
     * 0.
     */
    private long insertionCounter;

    public BaseSubtitleDecoder() {
        availableInputBuffers = new ArrayDeque<QueuedInputBuffer>();
        // Ten input buffers. dequeueInputBuffer returns null while all ten are in use.
        for (int i = 0; i < 10; i++) {
            availableInputBuffers.add(new QueuedInputBuffer());
        }
        availableOutputBuffers = new ArrayDeque<>();
        // Two output buffers. dequeueOutputBuffer returns null while both are held by the caller.
        for (int i = 0; i < 2; i++) {
            availableOutputBuffers.add(new PooledOutputBuffer(this::releaseOutputBuffer));
        }
        queuedInputBuffers = new PriorityQueue<>();
    }

    @Override
    public void setPositionUs(long positionUs) {
        this.positionUs = positionUs;
    }

    protected abstract Subtitle createSubtitle();

    protected abstract void decodeInputBuffer(SubtitleInputBuffer inputBuffer);

    protected abstract boolean isSubtitleAvailable();

    /**
     * Returns queued buffers and the lent input buffer to the pool. Output buffers still held by
     * the caller are not reclaimed here.
     */
    @Override
    public void flush() {
        insertionCounter = 0;
        positionUs = 0;
        while (!queuedInputBuffers.isEmpty()) {
            releaseInputBuffer(Util.castNonNull(queuedInputBuffers.poll()));
        }
        if (currentInputBuffer != null) {
            releaseInputBuffer(currentInputBuffer);
            currentInputBuffer = null;
        }
    }

    @Override
    public void release() {
        // Do nothing.
    }

    @Override
    public SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException {
        // Taking a second input buffer before queueing the first throws an IllegalStateException.
        Assertions.checkState(currentInputBuffer == null);
        if (availableInputBuffers.isEmpty()) {
            return null;
        }
        currentInputBuffer = availableInputBuffers.pollFirst();
        return currentInputBuffer;
    }

    @Override
    public SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException {
        // When no output buffer is free, this returns early without consuming any input.
        if (availableOutputBuffers.isEmpty()) {
            return null;
        }
        // Inputs later than positionUs stay queued until the position advances.
        while (!queuedInputBuffers.isEmpty()
                && Util.castNonNull(queuedInputBuffers.peek()).timeUs <= positionUs) {

            QueuedInputBuffer inputBuffer = Util.castNonNull(queuedInputBuffers.poll());

            if (inputBuffer.isEndOfStream()) {
                SubtitleOutputBuffer outputBuffer = Util.castNonNull(availableOutputBuffers.pollFirst());
                outputBuffer.addFlag(C.BUFFER_FLAG_END_OF_STREAM);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }

            decodeInputBuffer(inputBuffer);

            // When the decode yields no subtitle, the input goes back to the pool and the loop
            // moves to the next due input.
            if (isSubtitleAvailable()) {
                Subtitle subtitle = createSubtitle();
                SubtitleOutputBuffer outputBuffer = Util.castNonNull(availableOutputBuffers.pollFirst());
                // The output uses the input's time. Long.MAX_VALUE is passed as the subsample
                // offset.
                outputBuffer.setContent(inputBuffer.timeUs, subtitle, Long.MAX_VALUE);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }

            releaseInputBuffer(inputBuffer);
        }

        return null;
    }


    /**
     * Returns null when both output buffers are in use.
     */
    protected final SubtitleOutputBuffer takeOutputBuffer() {
        return availableOutputBuffers.pollFirst();
    }


    protected final long getPositionUs() {
        return positionUs;
    }

    @Override
    public void queueInputBuffer(SubtitleInputBuffer inputBuffer) throws SubtitleDecoderException {
        // Only the buffer handed out by dequeueInputBuffer may be queued.
        Assertions.checkArgument(inputBuffer == currentInputBuffer);
        QueuedInputBuffer queuedInputBuffer = (QueuedInputBuffer) inputBuffer;
        // Decode-only buffers are returned to the pool without being decoded.
        if (queuedInputBuffer.isDecodeOnly()) {
            releaseInputBuffer(queuedInputBuffer);
        } else {
            queuedInputBuffer.insertionIndex = insertionCounter++;
            queuedInputBuffers.add(queuedInputBuffer);
        }
        currentInputBuffer = null;
    }

    /**
     * Clears the buffer before pooling it again. PooledOutputBuffer.release reaches this method.
     */
    protected void releaseOutputBuffer(SubtitleOutputBuffer outputBuffer) {
        outputBuffer.clear();
        availableOutputBuffers.add(outputBuffer);
    }

    private void releaseInputBuffer(QueuedInputBuffer inputBuffer) {
        inputBuffer.clear();
        availableInputBuffers.add(inputBuffer);
    }
}
