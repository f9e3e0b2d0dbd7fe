/*
 * Checks TimeoutInputStream.wrap with its byte cap, deadline, mark and reset, and interrupt
 * handling over in-memory streams whose byte at offset i has the value i.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

import org.junit.Test;

public class TimeoutInputStreamTest {
    private static InputStream bytes(int n) {
        byte[] data = new byte[n];
        for (int i = 0; i < n; i++) {
            data[i] = (byte) i;
        }
        return new ByteArrayInputStream(data);
    }

    @Test
    public void byteCapEndsTheStreamAndReadToByteBufferKeepsOnlyMaxSize() throws IOException {
        // With a cap of 10, the first 10 of 100 bytes are read and the stream then reports end.
        TimeoutInputStream capped = TimeoutInputStream.wrap(bytes(100), 16, 10);
        assertEquals(10, capped.readToByteBuffer(0).remaining());
        assertEquals(-1, capped.read(new byte[4], 0, 4));

        // Cap 0 sets no byte limit; the 30 comes from readToByteBuffer, and the last byte kept is
        // 29.
        ByteBuffer head = TimeoutInputStream.wrap(bytes(100), 16, 0).readToByteBuffer(30);
        assertEquals(30, head.remaining());
        assertEquals(29, head.get(29));
        // Wrapping an existing TimeoutInputStream returns it unchanged, and a negative cap is
        // rejected.
        assertSame(capped, TimeoutInputStream.wrap(capped, 8, 1));
        assertThrows(IllegalArgumentException.class, () -> TimeoutInputStream.wrap(bytes(1), 8, -1));
    }

    @Test
    public void passedDeadlineThrowsAndZeroTimeoutNeverDoes() throws IOException {
        // Ten seconds before now, so a timeout of 1000 has already passed, while a timeout of 0
        // disables the check.
        long longAgo = System.nanoTime() - 10_000_000_000L;
        TimeoutInputStream late = TimeoutInputStream.wrap(bytes(10), 16, 0).setTimeouts(longAgo, 1000);
        assertThrows(SocketTimeoutException.class, () -> late.read(new byte[4], 0, 4));

        TimeoutInputStream noDeadline = TimeoutInputStream.wrap(bytes(10), 16, 0).setTimeouts(longAgo, 0);
        assertEquals(10, noDeadline.readToByteBuffer(0).remaining());
    }

    @Test
    public void resetRestoresTheBudgetFromTheMark() throws IOException {
        // Cap 8: three bytes are read, the mark sits at offset 3, the next read gets the 5 left
        // under the cap, then end. reset restores both the position and that 5-byte budget, so
        // bytes 3 to 7 come again.
        TimeoutInputStream in = TimeoutInputStream.wrap(bytes(20), 32, 8);
        byte[] buffer = new byte[8];
        assertEquals(3, in.read(buffer, 0, 3));
        in.mark(16);
        assertEquals(5, in.read(buffer, 0, 8));
        assertEquals(-1, in.read(buffer, 0, 8));
        in.reset();
        assertEquals(5, in.read(buffer, 0, 8));
        assertArrayEquals(new byte[]{3, 4, 5, 6, 7}, java.util.Arrays.copyOf(buffer, 5));
    }

    @Test
    public void interruptFinishesTheStream() throws IOException {
        TimeoutInputStream in = TimeoutInputStream.wrap(bytes(10), 16, 0);
        Thread.currentThread().interrupt();
        // The interrupt ends the stream for every later read too, not only the first.
        assertEquals(-1, in.read(new byte[4], 0, 4));
        assertEquals(-1, in.read(new byte[4], 0, 4));
    }
}
