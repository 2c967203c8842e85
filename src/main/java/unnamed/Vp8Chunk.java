/*
 * RIFF chunk subtype whose type tag is the four-character code "VP8 ".
 */
package unnamed;

public class Vp8Chunk extends RiffChunkBase {
        public static final int VP8_FOURCC=RiffChunkBase.fourCc("VP8 ");
    }
