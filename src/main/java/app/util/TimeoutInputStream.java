/*
 * Buffers an input stream while enforcing an optional total byte budget and an optional read
 * deadline measured with System.nanoTime. Every call to the overridden read checks, in order,
 * whether the stream is finished or the budget is spent, whether the thread was interrupted, and
 * whether the deadline has passed, and then shrinks the request to the remaining budget.
 * readToByteBuffer drains the stream through that same read into a heap buffer, applying its own
 * size cap.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

import static com.google.common.base.Preconditions.checkArgument;

public final class TimeoutInputStream extends BufferedInputStream {

    private final int maxBytes;
    private final boolean limited;

    private int remainingBytes;
    private long startTime;
    private long timeoutNanos = 0;
    private boolean finished;

    private TimeoutInputStream(InputStream input, int bufferSize, int maxBytes) {
        super(input, bufferSize);
        checkArgument(maxBytes >= 0);
        this.maxBytes = maxBytes;
        remainingBytes = maxBytes;
        // A maxBytes of 0 means no byte limit.
        limited = maxBytes != 0;
        startTime = System.nanoTime();
    }

    public static TimeoutInputStream wrap(InputStream input, int bufferSize, int maxBytes) {
        // A stream that is already wrapped is returned as it is, so it keeps its buffer size, byte
        // limit and timers, and the new arguments are ignored.
        return input instanceof TimeoutInputStream ? (TimeoutInputStream) input
                : new TimeoutInputStream(input, bufferSize, maxBytes);
    }

    private boolean isTimedOut() {
        // A timeoutNanos of 0, the default until setTimeouts is called, turns the deadline off.
        return timeoutNanos != 0 && System.nanoTime() - startTime > timeoutNanos;
    }

    public ByteBuffer readToByteBuffer(int maxSize) throws IOException {
        checkArgument(maxSize >= 0, "maxSize must be 0 (unlimited) or larger");
        boolean limited = maxSize > 0;
        // With maxSize 10000 the buffer is 10000 bytes. Reads of 4000 and 4000 leave 2000, and a
        // next read of 2000 or more writes only 2000 and stops.
        int initialBufferSize = limited && maxSize < 32 * 1024 ? maxSize : 32 * 1024;

        byte[] buffer = new byte[initialBufferSize];
        ByteArrayOutputStream baos = new ByteArrayOutputStream(initialBufferSize);
        for (int count; (count = this.read(buffer)) != -1; ) {
            if (limited) {
                if (count >= maxSize) {
                    baos.write(buffer, 0, maxSize);
                    break;
                }
                maxSize -= count;
            }
            baos.write(buffer, 0, count);
        }
        return ByteBuffer.wrap(baos.toByteArray());
    }

    public TimeoutInputStream setTimeouts(long startTime, long timeoutMillis) {
        this.startTime = startTime;
        // startTime must be a System.nanoTime value, because isTimedOut compares it with nanoTime.
        // For example, 5000 ms becomes 5,000,000,000 ns.
        timeoutNanos = timeoutMillis * 1000000L;
        return this;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (finished || (limited && remainingBytes <= 0)) {
            return -1;
        }
        // Thread.interrupted clears the interrupt flag, so finished records the interruption and
        // later reads keep returning -1.
        if (Thread.interrupted()) {
            finished = true;
            return -1;
        }
        if (isTimedOut()) {
            throw new SocketTimeoutException("Read timeout");
        }
        // For example, with 100 bytes left, a request for 8192 reads at most 100.
        if (this.limited && length > remainingBytes) {
            length = remainingBytes;
        }
        try {
            int count = super.read(buffer, offset, length);
            remainingBytes -= count;
            return count;
        } catch (SocketTimeoutException e) {
            // a read that timed out yields no bytes
        }
        // A timeout from the underlying stream is reported as a read of 0 bytes instead of an
        // exception.
        return 0;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        remainingBytes = maxBytes - markpos;
    }
}
