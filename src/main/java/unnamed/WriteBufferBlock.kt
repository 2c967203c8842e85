/*
 * Writes the first length bytes of a shared buffer to an open stream when invoked.
 */
package unnamed

import java.io.FileOutputStream

class WriteBufferBlock(
    private val stream: FileOutputStream,
    private val buffer: ByteArray,
    private val length: Int
) {
    operator fun invoke() {
        stream.write(buffer, 0, length)
    }
}
