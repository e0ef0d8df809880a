/*
 * Small I/O helpers. One writes a whole ByteBuffer to a descriptor that the caller keeps owning,
 * and turns any write error into ClosedChannelException. The other closes a Closeable and only
 * logs a failure.
 */
package com.norsavex.core.shared;

import android.util.Log;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;

public final class IoUtils {
    private static final String TAG = "tvsdk_IoUtils";

    private IoUtils() {
    }

    /**
     * Writes the buffer's remaining bytes to the descriptor, which stays open. Any write failure
     * (a closed descriptor, a pipe whose reader is gone) means the receiving side is gone and is
     * reported as ClosedChannelException.
     */
    public static void writeToFileDescriptor(FileDescriptor fd, ByteBuffer buffer) throws ClosedChannelException {
        // The stream does not own fd, so dropping it leaves fd open.
        final FileChannel channel = new FileOutputStream(fd).getChannel();
        try {
            // One write may take only part of the buffer, so the loop repeats until position
            // reaches limit. An empty buffer writes nothing.
            while (buffer.hasRemaining()) {
                channel.write(buffer);
            }
        } catch (IOException e) {
            Log.w(TAG, "Write failed: " + e.getMessage());
            throw new ClosedChannelException();
        }
    }

    /**
     * Ignores null and logs an IOException from close rather than throwing it, so a caller can use
     * it in a finally block without masking an earlier exception.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "Close failed: " + e.getMessage());
        }
    }
}
