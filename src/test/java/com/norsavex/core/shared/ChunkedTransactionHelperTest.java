/*
 * ChunkedTransactionHelper.sendBundle splits a Bundle into ChunkedTransactionData pieces, and an
 * instance's receive method puts them back together, returning null until the last piece of a
 * transfer comes in. send parcels each piece and reads it back, just as the other side of a binder
 * would get it. The test feeds pieces from two transfers to one receiver, interleaved, to show
 * that partial state is kept apart for each transfer.
 */
package com.norsavex.core.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChunkedTransactionHelperTest {

    /** Sends the Bundle and returns its pieces as the other side of a binder would read them. */
    private static List<ChunkedTransactionData> send(Bundle bundle) throws Exception {
        List<ChunkedTransactionData> pieces = new ArrayList<>();
        // Each piece is written and read with the typed-object calls a binder interface uses, so
        // the list holds unparcelled copies.
        ChunkedTransactionHelper.sendBundle(bundle, data -> {
            Parcel parcel = Parcel.obtain();
            parcel.writeTypedObject(data, 0);
            parcel.setDataPosition(0);
            pieces.add(parcel.readTypedObject(ChunkedTransactionData.CREATOR));
            parcel.recycle();
        });
        return pieces;
    }

    @Test
    public void largeBundles_arriveInPieces_andAreReassembledEvenWhenInterleaved() throws Exception {
        // Three full chunks of raw payload. Each byte depends on its position, so pieces joined in
        // the wrong order would not match.
        byte[] payload = new byte[3 * ChunkedTransactionHelper.CHUNK_SIZE];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) (i * 31);
        }
        Bundle first = new Bundle();
        first.putByteArray("payload", payload);
        first.putParcelableArray("infos", new MediaObjectInfo[] {new MediaObjectInfo(5, null)});
        Bundle second = new Bundle();
        second.putString("value", "small");
        second.putByteArray("payload", new byte[ChunkedTransactionHelper.CHUNK_SIZE]);

        List<ChunkedTransactionData> firstPieces = send(first);
        List<ChunkedTransactionData> secondPieces = send(second);
        // The bundle holds more than the three chunks of payload bytes (its keys and the infos
        // array too), so the test expects more than three pieces.
        assertTrue(firstPieces.size() > 3);
        // One chunk-sized array plus a short string comes to exactly two pieces.
        assertEquals(2, secondPieces.size());

        ChunkedTransactionHelper receiver = new ChunkedTransactionHelper();
        // The second transfer starts and ends while the first is still incomplete.
        assertNull(receiver.receive(firstPieces.get(0)));
        // The first piece of the second transfer comes while the first transfer is still open, and
        // still returns null.
        assertNull(receiver.receive(secondPieces.get(0)));
        Bundle secondRead = receiver.receive(secondPieces.get(1));
        assertEquals("small", secondRead.getString("value"));
        for (int i = 1; i < firstPieces.size() - 1; i++) {
            assertNull(receiver.receive(firstPieces.get(i)));
        }
        // Only the final piece of the first transfer returns its Bundle, which must hold the whole
        // payload and the parcelable array.
        Bundle firstRead = receiver.receive(firstPieces.get(firstPieces.size() - 1));

        assertArrayEquals(payload, firstRead.getByteArray("payload"));
        assertEquals(new MediaObjectInfo(5, null), firstRead.getParcelableArray("infos")[0]);
    }
}
