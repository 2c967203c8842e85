/*
 * Represents a key of exactly 25 bytes whose content hash is computed once in the constructor,
 * while the bytes themselves come from the subclass through toBytes. equals accepts only
 * RemoteByteKey objects: it rejects on a hashValue mismatch before unwrapping and comparing the
 * other key's bytes, so toBytes must return the content the constructor hashed.
 */
package unnamed;

import android.os.RemoteException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class FixedLengthByteKey extends ByteKeyStub {
    public final int hash;

    public FixedLengthByteKey(byte[] bytes) {
        Preconditions.checkArgument(bytes.length == 25);
        // Only the hash is kept; the array itself is not stored here.
        hash = Arrays.hashCode(bytes);
    }

    public abstract byte[] toBytes();

    @Override
    public final int hashValue() {
        return this.hash;
    }

    @Override
    public final WrappedObject toByteString() {
        return ObjectWrappers.wrap(this.toBytes());
    }

    @Override
    public final boolean equals(Object object) {
        if (object != null && object instanceof RemoteByteKey) {
            try {
                RemoteByteKey other = (RemoteByteKey) object;
                if (other.hashValue() != this.hash) {
                    return false;
                }
                WrappedObject wrapped = other.toByteString();
                // A null wrapper or a RemoteException from the other key ends in false.
                if (wrapped != null) {
                    byte[] otherBytes = (byte[]) ObjectWrappers.unwrap(wrapped);
                    return Arrays.equals(this.toBytes(), otherBytes);
                }
            } catch (RemoteException e) {
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    public static byte[] asIso88591Bytes(String string) {
        byte[] bytes;
        try {
            bytes = string.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }

        return bytes;
    }
}
