/*
 * Decodes the video track of a file with MediaCodec on its own HandlerThread and hands decoded
 * frames to callbacks as Image objects. prepare starts the thread, creates handler and posts
 * prepareDecoder. startDecoding, extractFrameAt, seekTo, renderOverlay and releaseAsync all post
 * to that same handler, so they run one at a time in posting order, and only that thread touches
 * extractor, decoder and the flags. Before prepare, handler is null and these calls do nothing.
 * decodeFrames runs the whole stream. grabFrame feeds one sample per call from the position set by
 * an isFirst seek or by seekAndOutputFrame.
 */
package unnamed;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;

import org.libpag.PAGComposition;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VideoFrameRetriever extends HandlerThread {
    /**
     * Rate passed to prepare; createProcessors compares it with frameRate to choose between
     * resizer and frameLimiter.
     */
    public float targetFrameRate;
    public volatile MediaExtractor extractor;
    public MediaCodec decoder;
    public Handler handler;
    public MediaFormat videoFormat;
    public boolean prepared;
    /**
     * Read from the track's KEY_DURATION; every loop compares its times against durationUs * 1000.
     */
    public long durationUs;
    public volatile boolean cancelled;
    public volatile PagVideoEncoder pagRenderer;
    public FrameResizer resizer;
    public FrameRateConverter frameLimiter;
    public float frameRate;
    /**
     * True while seekAndOutputFrame runs; grabFrame and a second seek return at once while it is
     * set.
     */
    public boolean seeking;
    /**
     * Counts grabFrame calls since the last isFirst call or completed seek; zero marks the first
     * frame for resizer and frameLimiter.
     */
    public int frameCount;

    /**
     * extractor and pagRenderer are created here, but decoder exists only after prepareDecoder
     * succeeds.
     */
    public VideoFrameRetriever() {
        super("RetrieverProcessThread");
        this.extractor = new MediaExtractor();
        this.pagRenderer = new PagVideoEncoder();
    }

    /**
     * Runs the whole decode loop on the handler thread and ends with exactly one of
     * cancelCallback, okcallback or failcallback. Each pass queues at most one input sample and
     * drains at most one output buffer, so input and output move forward together.
     */
    public static void decodeFrames(VideoFrameRetriever retriever, Function0 cancelCallback, Function0 okcallback, Function0 failcallback, Function2 frameCallback) {
        try {
            // Cleared first so that a cancel from an earlier run does not stop this one.
            retriever.cancelled = false;
            // Times passed to frameCallback are generated here rather than read from the stream:
            // they start at 0 and step by frameIntervalUs for each decoded frame.
            long presentationTimeUs = 0;
            long outputTimeUs = 0;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            boolean isInputDone = false;
            boolean sawEOS = false;
            // For a 30 fps track, 1000 / 30 = 33.33 ms, so each queued sample advances
            // presentationTimeUs by about 33,333 µs.
            float frameIntervalUs = (1000 / retriever.frameRate) * 1000;
            long timeLast = 0;
            while (!sawEOS && !retriever.cancelled) {
                if (!isInputDone) {
                    // The timeout is 10 ms. A negative id means no input buffer is free; the loop
                    // still drains output below and retries on the next pass.
                    int inputBufferId = retriever.decoder.dequeueInputBuffer(10000);
                    if (inputBufferId >= 0) {
                        // timeLast holds the extractor time of the previous sample, so end of
                        // stream is signalled one pass after a sample at or past durationUs *
                        // 1000.
                        if (timeLast >= retriever.durationUs * 1000) {
                            retriever.decoder.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            isInputDone = true;
                        } else {
                            ByteBuffer inputBuffer = retriever.decoder.getInputBuffer(inputBufferId);
                            int sampleSize = retriever.extractor.readSampleData(inputBuffer, 0);
                            // A negative size means the extractor has no samples left, so an empty
                            // buffer flagged END_OF_STREAM closes the input.
                            if (sampleSize < 0) {
                                retriever.decoder.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                isInputDone = true;
                            } else {
                                timeLast = retriever.extractor.getSampleTime();
                                retriever.decoder.queueInputBuffer(inputBufferId, 0, sampleSize, presentationTimeUs, 0);
                                retriever.extractor.advance();
                                presentationTimeUs = (long) (presentationTimeUs + frameIntervalUs);
                                // Clamps the generated time and stops input once it reaches
                                // durationUs * 1000.
                                if (presentationTimeUs >= retriever.durationUs * 1000) {
                                    presentationTimeUs = retriever.durationUs * 1000;
                                    isInputDone = true;
                                }
                            }
                        }
                    }
                }
                // Output is drained on every pass, even when no input was queued.
                int outputBufferId = retriever.decoder.dequeueOutputBuffer(bufferInfo, 10000);
                if (outputBufferId >= 0) {
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        sawEOS = true;
                    }
                    if (bufferInfo.size != 0) {
                        // Every decoded frame goes to frameCallback, including those drained after
                        // isInputDone is set, each with its own time counted in output order.
                        Image frame = retriever.decoder.getOutputImage(outputBufferId);
                        if (frame != null) {
                            frameCallback.invoke(frame, outputTimeUs);
                            frame.close();
                        }
                        outputTimeUs = (long) (outputTimeUs + frameIntervalUs);
                        retriever.decoder.releaseOutputBuffer(outputBufferId, true);
                    }
                }
            }
            if (retriever.cancelled) {
                cancelCallback.invoke();
            } else
                okcallback.invoke();
        } catch (Exception e) {
            failcallback.invoke();
        }
    }

    /**
     * Handles a single step. It queues at most one sample and takes at most one output buffer, so
     * a call may deliver no frame at all. It returns without calling back while a seek is running,
     * past the duration, when frameLimiter says to skip, or when no output is ready within 10 ms.
     */
    public static void grabFrame(VideoFrameRetriever retriever, long timeUs, boolean isFirst, Function1 callback) {
        try {
            if (retriever.seeking) return;
            if (timeUs > retriever.durationUs) return;
            // An isFirst call moves the extractor to the sync sample at or before timeUs and
            // restarts frame counting.
            if (isFirst) {
                retriever.extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                retriever.frameCount = 0;
            }
            boolean skipFrame = false;
            // Both processors are told whether this is the first frame, but only frameLimiter's
            // answer decides a skip. frameCount still grows on skipped calls, and a skipped call
            // reads no sample.
            if (retriever.resizer != null) {
                retriever.resizer.advanceFrame(retriever.frameCount == 0);
            }
            if (retriever.frameLimiter != null) {
                skipFrame = retriever.frameLimiter.advanceFrame(retriever.frameCount == 0);
            }
            retriever.frameCount++;
            if (skipFrame) {
                return;
            }
            boolean sawEOS = false;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int inputBufferId = retriever.decoder.dequeueInputBuffer(10000);
            long presentationTimeUs = 0;
            if (inputBufferId >= 0) {
                if (presentationTimeUs >= retriever.durationUs * 1000 - 100) {
                    retriever.decoder.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    sawEOS = true;
                } else {
                    ByteBuffer inputBuffer = retriever.decoder.getInputBuffer(inputBufferId);
                    int sampleSize = retriever.extractor.readSampleData(inputBuffer, 0);
                    if (sampleSize >= 0) {
                        presentationTimeUs = retriever.extractor.getSampleTime();
                        retriever.decoder.queueInputBuffer(inputBufferId, 0, sampleSize, presentationTimeUs, 0);
                        retriever.extractor.advance();
                    } else {
                        retriever.decoder.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        sawEOS = true;
                    }
                }
            } else {
                // If no input buffer frees up within 10 ms, nothing is queued and sawEOS is set,
                // so any output taken below is released without a callback.
                sawEOS = true;
            }
            int outputBufferId = retriever.decoder.dequeueOutputBuffer(bufferInfo, 10000);
            if (outputBufferId >= 0) {
                if (bufferInfo.size != 0) {
                    // The callback gets a frame only when this call queued a real sample.
                    if (!sawEOS) {
                        Image frame = retriever.decoder.getOutputImage(outputBufferId);
                        if (frame != null) {
                            callback.invoke(frame);
                            frame.close();
                        }
                    }
                    retriever.decoder.releaseOutputBuffer(outputBufferId, true);
                }
            }
        } catch (Exception e) {
            // Any exception ends the call without invoking callback.
            new StringBuilder().append("getFraImage   errr").append(e.getMessage());
        }
    }

    /**
     * Opens the file, selects the first track whose MIME type contains "video", and reads its
     * duration and frame rate. It then builds the frame processors and configures and starts a
     * decoder with no output surface, so frames come back through getOutputImage. Any Throwable
     * leads to failcallback and a queued release.
     */
    public static void prepareDecoder(VideoFrameRetriever retriever, float targetFrameRate, String videoPath, Function0 failcallback) {
        boolean failed = false;
        try {
            retriever.targetFrameRate = targetFrameRate;
            retriever.extractor.setDataSource(videoPath);
            int trackCount = retriever.extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = retriever.extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only the first video track is used; later tracks, and tracks of any other type,
                // are never selected.
                if (mime.contains("video")) {
                    retriever.videoFormat = format;
                    retriever.extractor.selectTrack(i);
                    break;
                }
            }
            // Throwing here sends a file with no video track into the failure path below.
            if (retriever.videoFormat == null) {
                throw new IllegalArgumentException("Can not get video format");
            }
            retriever.videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);

            if (retriever.videoFormat != null) {
                retriever.videoFormat.setInteger(MediaFormat.KEY_WIDTH, retriever.videoFormat.getInteger(MediaFormat.KEY_WIDTH));
            }
            if (retriever.videoFormat != null) {
                retriever.videoFormat.setInteger(MediaFormat.KEY_HEIGHT, retriever.videoFormat.getInteger(MediaFormat.KEY_HEIGHT));
            }

            retriever.durationUs = retriever.videoFormat.getLong(MediaFormat.KEY_DURATION);
            // If the format has no integer KEY_FRAME_RATE, getInteger throws and preparation
            // fails.
            retriever.frameRate = retriever.videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
            // Must run after frameRate and targetFrameRate are set, because it compares the two.
            retriever.createProcessors();
            String mime = retriever.videoFormat.getString(MediaFormat.KEY_MIME);
            retriever.decoder = MediaCodec.createDecoderByType(mime);
            retriever.decoder.configure(retriever.videoFormat, null, null, 0);
            retriever.decoder.start();

            retriever.prepared = true;

        } catch (Throwable e) {
            failed = true;
        }
        // The release is posted to the same handler, so it runs after this task and after any work
        // already queued.
        if (failed) {
            retriever.prepared = false;
            failcallback.invoke();
            retriever.releaseAsync();
        }
    }

    /**
     * Posts decodeFrames and reorders the callbacks to match its parameter order. Nothing is
     * posted if prepare has not run.
     */
    public final void startDecoding(Function2 frameCallback, Function0 okcallback, Function0 failcallback, Function0 cancelCallback) {
        Handler backgroundHandler = this.handler;
        if (backgroundHandler != null) {
            backgroundHandler.post(() -> {
                decodeFrames(VideoFrameRetriever.this,
                        cancelCallback,
                        okcallback,
                        failcallback
                        , frameCallback);
            });
        }

    }

    public final PagVideoEncoder getPagRenderer() {
        return this.pagRenderer;
    }

    /**
     * Posts grabFrame; tasks posted after prepare run after prepareDecoder, so decoder is set if
     * preparation succeeded.
     */
    public final void extractFrameAt(long timeUs, Function1<? super Image, Unit> callback, boolean isFirst) {
        Handler backgroundHandler = this.handler;
        if (backgroundHandler != null) {
            backgroundHandler.post(() -> {
                grabFrame(VideoFrameRetriever.this,
                        timeUs,
                        isFirst
                        , callback
                );
            });
        }

    }

    /**
     * Must be called once before any other call. start() has to come before getLooper(), which
     * waits for the thread's looper. A second call fails, because a Thread cannot be started
     * twice.
     */
    public final void prepare(String pathString, float frameRate, Function0 failcallback) {
        this.start();
        this.handler = new Handler(this.getLooper());
        Handler backgroundHandler = this.handler;
        if (backgroundHandler != null) {
            backgroundHandler.post(() -> {
                prepareDecoder(VideoFrameRetriever.this, frameRate, pathString, failcallback);
            });
        }
    }

    /**
     * Posts renderComposition so that pagRenderer is set up on the retriever thread, in order with
     * decoding work.
     */
    public final void renderOverlay(PAGComposition pagComposition, boolean hasEffectFile, String effectPath, String output, int target_width, int target_height) {
        Handler backgroundHandler = this.handler;
        if (backgroundHandler != null) {
            backgroundHandler.post(() -> {
                renderComposition(VideoFrameRetriever.this, pagComposition, hasEffectFile, effectPath, output, target_width, target_height);
            });
        }

    }

    /**
     * effectPath is passed only when hasEffectFile is true, otherwise null; the frame rate given
     * is the source track's.
     */
    public static void renderComposition(VideoFrameRetriever retriever, PAGComposition pagComposition, boolean hasEffectFile, String effectPath, String outputPath, int target_width, int target_height) {
        retriever.pagRenderer.initialize(pagComposition, hasEffectFile ? effectPath : null, outputPath, target_width, target_height, retriever.frameRate);
    }

    /**
     * decoder is nulled after release, so a repeated call skips it. The extractor is released on
     * every call.
     */
    public final void releaseDecoder() {
        if (this.decoder != null) {
            this.decoder.stop();
            this.decoder.release();
            this.decoder = null;
        }
        this.extractor.release();
    }

    /**
     * Exactly one processor is created. With frameRate 30 and target 15 this gives
     * FrameResizer(30, 15); with 24 and 30 it gives FrameRateConverter(24). Both rates are
     * truncated, so 29.97 becomes 29.
     */
    public final void createProcessors() {
        if (this.frameRate > this.targetFrameRate) {
            this.resizer = new FrameResizer((int) this.frameRate, (int) this.targetFrameRate);
        } else {
            this.frameLimiter = new FrameRateConverter((int) this.frameRate);
        }
    }

    /**
     * Runs after every task already queued on the handler. The thread and its looper keep running.
     */
    public final void releaseAsync() {
        Handler backgroundHandler = this.handler;
        if (backgroundHandler != null) {
            backgroundHandler.post(() -> {
                releaseInBackground(VideoFrameRetriever.this);
            });
        }

    }

    public static void releaseInBackground(VideoFrameRetriever retriever) {
        retriever.releaseDecoder();
    }

    /**
     * Posts seekAndOutputFrame; okCallback later receives the sample time reached, or 0 if the
     * seek ends early or fails.
     */
    public final void seekTo(long timeUs, Function1 okCallback) {
        Handler backgroundHandler = this.handler;
        if (backgroundHandler != null) {
            backgroundHandler.post(() -> {
                seekAndOutputFrame(VideoFrameRetriever.this, timeUs, okCallback);
            });
        }

    }

    /**
     * Jumps to the sync sample at or before timeUs, then feeds samples one by one until one has an
     * extractor time at or past timeUs. Decoded output from these samples is released without a
     * callback, which runs the decoder forward to the target. Example: with the sync sample at
     * 4,000,000 µs, a target of 5,000,000 and 30 fps samples, 4,000,000 + 31 × 33,333 = 5,033,323
     * is the first sample reached.
     */
    public static void seekAndOutputFrame(VideoFrameRetriever retriever, long timeUs, Function1 okCallback) {
        // Guard against overlapping seeks; the flag is cleared on every exit path below.
        if (retriever.seeking) return;
        retriever.seeking = true;
        retriever.extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        float timePerFrame = (1000 / retriever.frameRate);
        try {
            float frameIntervalUs = timePerFrame * 1000;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            long presentationTimeUs = 0;
            long timeLast = 0;
            boolean failed = false;
            try {
                while (retriever.seeking) {
                    int inputBufferId = retriever.decoder.dequeueInputBuffer(15000);
                    if (inputBufferId >= 0) {
                        // presentationTimeUs holds the last sample's extractor time; reaching
                        // durationUs * 1000 ends the seek with a flush and a result of 0.
                        if (presentationTimeUs >= retriever.durationUs * 1000) {
                            retriever.decoder.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            retriever.seeking = false;
                            retriever.decoder.flush();
                            okCallback.invoke(0L);
                        } else {
                            ByteBuffer inputBuffer = retriever.decoder.getInputBuffer(inputBufferId);
                            int sampleSize = retriever.extractor.readSampleData(inputBuffer, 0);
                            if (sampleSize < 0) {
                                retriever.decoder.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                retriever.seeking = false;
                                retriever.decoder.flush();
                                okCallback.invoke(0L);
                            } else {
                                timeLast = timeLast == 0 ? retriever.extractor.getSampleTime() : (long) (timeLast + frameIntervalUs);
                                presentationTimeUs = retriever.extractor.getSampleTime();
                                new StringBuilder().append("presentationTimeUs  start").append(presentationTimeUs);
                                new StringBuilder().append("timeLine  start").append(timeUs);
                                // Target reached: the loop ends after this pass, and the next
                                // grabFrame counts as a first frame. The matching sample is still
                                // queued below, so it gets decoded.
                                if (presentationTimeUs >= timeUs) {
                                    new StringBuilder().append("presentationTimeUs  find").append(presentationTimeUs);
                                    new StringBuilder().append("timeLine   find").append(timeUs);

                                    retriever.seeking = false;
                                    retriever.frameCount = 0;
                                    okCallback.invoke(presentationTimeUs);
                                }
                                retriever.decoder.queueInputBuffer(inputBufferId, 0, sampleSize, presentationTimeUs, 0);
                                retriever.extractor.advance();
                            }
                        }
                    } else {
                        new StringBuilder().append("inputBufferId").append(inputBufferId);
                    }
                    // Output is drained on every pass with a 10 ms timeout, so the decoder keeps
                    // accepting input.
                    int outBufferId = retriever.decoder.dequeueOutputBuffer(bufferInfo, 10000);
                    if (outBufferId >= 0) {
                        if (bufferInfo.size != 0) {
                            retriever.decoder.releaseOutputBuffer(outBufferId, true);
                        }
                    }
                }
            } catch (Throwable e) {
                failed = true;
            }
            // Any error in the loop flushes the decoder, clears seeking and reports 0, so callers
            // are never left waiting.
            if (failed) {
                retriever.seeking = false;
                okCallback.invoke(0L);
                retriever.decoder.flush();
            }
        } catch (Throwable e) {
            // errors while recovering from a failed seek are ignored
        }
    }

    /**
     * Only decodeFrames reads this flag, once per loop pass; grabFrame and seeks ignore it.
     */
    public final void cancel() {
        this.cancelled = true;
    }
}
