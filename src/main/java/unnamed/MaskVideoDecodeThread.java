/*
 * Decodes a video file and a companion mask file side by side on one background looper thread and
 * hands the decoded frames to callbacks as Image objects. Every public operation only posts a task
 * to the handler built by initHandler, so prepare, decode, seek, flush, compose and release run
 * one at a time in the order they were posted. If initHandler was never called, nothing runs at
 * all. prepare must succeed first, because it fills the extractors, formats, decoders, duration
 * and frame rate that the decode and seek tasks read, and those tasks return at once while
 * prepared is false. decodeFrames streams both files in full, decodeFrameAt steps one frame pair
 * per call, and seekAndFlush repositions both streams while its seeking flag blocks frame
 * stepping.
 */
package unnamed;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Objects;

import org.libpag.PAGComposition;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Extends HandlerThread so that its own looper is the single worker on which every codec and
 * extractor call is made.
 */
public final class MaskVideoDecodeThread extends HandlerThread {
    /**
     * Extractor for the mask file, created in prepareDecoders and released together with the mask
     * decoder in releaseResources.
     */
    public volatile MediaExtractor maskExtractor;
    /**
     * Extractor for the main video file; seek and frame-step tasks move its read position, so
     * decodeFrameAt carries on from wherever the last seek left it.
     */
    public volatile MediaExtractor extractor;

    /**
     * Created by initHandler; while it is null, every posting method silently does nothing.
     */
    public Handler handler;
    /**
     * The first track of each file whose mime starts with video; both decoders are configured from
     * these after color-format is overwritten.
     */
    public MediaFormat maskFormat;
    public MediaFormat videoFormat;

    /**
     * Set up by composeFrame on the worker thread with the frame rate read from the video track.
     */
    public volatile PagVideoEncoder composer = new PagVideoEncoder();

    /**
     * initScaler creates only one of these two helpers, depending on how frameRate compares with
     * targetRatio.
     */
    public FrameResizer landscapeScaler;
    public FrameRateConverter portraitScaler;
    /**
     * Counts decodeFrameAt calls since the last reset; a value of zero tells the rate converter
     * that the next frame is the first. It is reset by prepare, by a fromStart step and by a
     * successful seek.
     */
    public int frameCounter;

    /**
     * Read from the frame-rate key of the video track; it sets the synthetic frame spacing in
     * decodeFrames.
     */
    public float frameRate;
    /**
     * Passed to prepare and compared with frameRate to choose which helper initScaler builds.
     */
    public float targetRatio;
    /**
     * Read from the video track only; the mask file's own duration is never consulted. Every end
     * check compares against durationUs.
     */
    public long durationUs;

    public MediaCodec videoDecoder;
    public MediaCodec maskDecoder;
    public String videoPath;
    public String maskPath;

    /**
     * Gate checked by decodeFrames, decodeFrameAt and seekAndFlush. It becomes true only after
     * both decoders have started and okcallback has returned, and it is cleared by release and by
     * a failed prepare.
     */
    public boolean prepared;
    /**
     * Reset to false when decodeFrames starts and read on every loop pass; if it is true when the
     * loop ends, onFinish runs instead of onSuccess.
     */
    public boolean finished;
    /**
     * True while seekAndFlush is feeding samples; decodeFrameAt and any second seek return
     * immediately while it is set.
     */
    public boolean seeking;

    /**
     * Both counters start at zero and are incremented together whenever the mask extractor
     * advances in decodeFrameAt, so within this class they stay equal and both extractors advance
     * on every step.
     */
    public int syncCounter;
    public int syncTarget;

    /**
     * Only names the thread; initHandler must be called to start it and create the handler.
     */
    public MaskVideoDecodeThread() {
        super("removeRetrieverProcessThread");
    }


    /**
     * Queues a full pass over both files; all five callbacks run on the worker thread.
     */
    public final void startDecoding(Function2 decodeVideoFrame, Function2 decodeMaskFrame, Function0 onSuccess, Function0 onError, Function0 onFinish) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(() -> MaskVideoDecodeThread.decodeFrames(this, onFinish, onSuccess, onError, decodeVideoFrame, decodeMaskFrame));
        }

    }


    /**
     * Queues a flush of both decoders that drops buffered input and output; it runs after every
     * task already posted.
     */
    public final void flush() {

        Handler handler = this.handler;
        if (handler != null) {
            handler.post(() -> MaskVideoDecodeThread.flushCodecs(this));
        }

    }


    public final PagVideoEncoder getComposer() {
        return this.composer;
    }

    /**
     * Queues one decodeFrameAt step; callback2 receives the video and mask images produced by that
     * step.
     */
    public final void decodeFrameAsync(long positionUs, Function1<? super Image, Unit> callback, Function2<? super Image, ? super Image, Unit> callback2, boolean fromStart) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(() -> MaskVideoDecodeThread.decodeFrameAt(this, positionUs, fromStart, callback2));
        }

    }


    public final boolean isPrepared() {
        return this.prepared;
    }


    /**
     * Queues decoder setup for both files; okcallback or failcallback runs on the worker thread
     * when setup ends.
     */
    public final void prepare(String pathString, String maskPathString, float targetRatio, Function0 okcallback, Function0 failcallback) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(() -> MaskVideoDecodeThread.prepareDecoders(this, pathString, maskPathString, targetRatio, okcallback, failcallback));
        }

    }


    /**
     * Queues composer initialization; inputPath is forwarded only when useInput is true, otherwise
     * null is passed.
     */
    public final void composeAsync(PAGComposition pagComposition, boolean useInput, String inputPath, String output, int width, int height) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(() -> MaskVideoDecodeThread.composeFrame(this, pagComposition, useInput, inputPath, output, width, height));
        }

    }


    /**
     * Queues teardown behind everything already posted, so pending decode tasks still run first,
     * and tasks posted later find prepared false and return.
     */
    public final void release() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(() -> MaskVideoDecodeThread.releaseResources(this));
        }
    }


    /**
     * Must run before any posting method. start() launches the thread, and getLooper() blocks
     * until the looper exists, so the handler always binds to a live looper.
     */
    public final void initHandler() {
        start();
        Looper looper = getLooper();
        this.handler = new Handler(looper);
    }


    /**
     * Picks the frame-rate helper from frameRate and targetRatio, both truncated to int. For
     * example, 30 fps with targetRatio 24 builds FrameResizer(30, 24), while 24 fps with
     * targetRatio 30, or two equal values, builds FrameRateConverter(24); 29.97 fps becomes 29.
     * Must run after prepareDecoders has read frameRate and stored targetRatio.
     */
    public final void initScaler() {
        if (this.frameRate > this.targetRatio) {
            this.landscapeScaler = new FrameResizer((int) this.frameRate, (int) this.targetRatio);

        } else {
            this.portraitScaler = new FrameRateConverter((int) this.frameRate);
        }
    }


    /**
     * Used by a failed prepare; because it posts the teardown rather than running it directly,
     * cleanup happens after the current task returns.
     */
    public final void releaseOnError() {
        release();
    }


    /**
     * Queues a seek; okCallback receives the mask sample time reached, or 0 when the seek stopped
     * at the end of a stream or on an error.
     */
    public final void seekTo(long positionUs, Function1 okCallback) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(() -> MaskVideoDecodeThread.seekAndFlush(this, positionUs, okCallback));
        }
    }


    /**
     * Rewinds both extractors to 0, then loops. On each pass it feeds one sample to the video
     * decoder and drains at most one output from it, then does the same for the mask decoder,
     * using 10 ms dequeue timeouts. Both streams are stamped with one synthetic timestamp that
     * moves forward only when a mask sample is queued, so video frames carry the mask stream's
     * time. The loop stops once either decoder emits end of stream, finished is set, or mask input
     * fails.
     */
    public static final void decodeFrames(MaskVideoDecodeThread thread, Function0 onFinish, Function0 onSuccess, Function0 onError, Function2 onVideoFrame, Function2 onMaskFrame) {
        if (!thread.prepared) {
            return;
        }
        thread.finished = false;
        MediaCodec.BufferInfo videoInfo;
        MediaCodec.BufferInfo maskInfo;
        float frameDurationUs;
        try {
            videoInfo = new MediaCodec.BufferInfo();
            maskInfo = new MediaCodec.BufferInfo();
            // Frame spacing in microseconds; at 25 fps it is 1000 / 25 * 1000 = 40000. A frameRate
            // of 0 gives infinity, and the long cast at the timestamp update then saturates to
            // Long.MAX_VALUE.
            frameDurationUs = 1000 / thread.frameRate * 1000L;
            // Any exception during setup, such as a null extractor, reports onError and returns
            // without decoding anything.
            thread.extractor.seekTo(0L, 0);
            thread.maskExtractor.seekTo(0L, 0);
        } catch (Exception e) {
            onError.invoke();
            return;
        }
        long videoSampleTime = 0L;
        long maskSampleTime = 0L;
        long presentationTimeUs = 0L;
        boolean videoOutputDone = false;
        boolean maskOutputDone = false;
        boolean videoInputDone = false;
        boolean maskInputDone = false;
        // The loop ends when either stream finishes its output, not both, so the tail of the
        // longer stream is not drained.
        while (!videoOutputDone && !maskOutputDone && !thread.finished) {
            // A failure while feeding the video decoder skips draining it for this round
            try {
                if (!videoInputDone) {
                    MediaCodec videoCodec = thread.videoDecoder;
                    int inputIndex = videoCodec != null ? videoCodec.dequeueInputBuffer(10000L) : -1;
                    if (inputIndex >= 0) {
                        // Input ends either once the sample time passes durationUs or when
                        // the extractor runs out. An empty buffer with flag 4, the end-of-stream
                        // flag, is then queued so the decoder can push out its remaining frames.
                        if (videoSampleTime >= thread.durationUs) {
                            MediaCodec codec = thread.videoDecoder;
                            if (codec != null) {
                                codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                            }
                            videoInputDone = true;
                        } else {
                            MediaCodec codec = thread.videoDecoder;
                            ByteBuffer inputBuffer = codec != null ? codec.getInputBuffer(inputIndex) : null;
                            // A missing input buffer counts as a read of -1 and ends input just as
                            // end of file does.
                            int sampleSize = inputBuffer != null ? thread.extractor.readSampleData(inputBuffer, 0) : -1;
                            if (sampleSize < 0) {
                                MediaCodec eosCodec = thread.videoDecoder;
                                if (eosCodec != null) {
                                    eosCodec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                }
                                videoInputDone = true;
                            } else {
                                videoSampleTime = thread.extractor.getSampleTime();
                                MediaCodec queueCodec = thread.videoDecoder;
                                if (queueCodec != null) {
                                    // The sample is stamped with the current synthetic time, not
                                    // its own sample time; the sample time is kept only for the
                                    // end check.
                                    queueCodec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, 0);
                                }
                                thread.extractor.advance();
                            }
                        }
                    }
                }
                try {
                    MediaCodec videoCodec = thread.videoDecoder;
                    int outputIndex = videoCodec != null ? videoCodec.dequeueOutputBuffer(videoInfo, 10000L) : -1;
                    if (outputIndex >= 0) {
                        // Flag 4 on an output buffer marks end of stream; that buffer is still
                        // handled below before the loop exits.
                        if ((videoInfo.flags & 4) != 0) {
                            videoOutputDone = true;
                        }
                        if (videoInfo.size != 0) {
                            // Frames that come out after input has ended still reach the
                            // callback.
                            MediaCodec imageCodec = thread.videoDecoder;
                            Image outputImage = imageCodec != null ? imageCodec.getOutputImage(outputIndex) : null;
                            if (outputImage != null) {
                                // The Image is closed right after the callback returns, so the
                                // callback must copy anything it needs to keep.
                                onVideoFrame.invoke(outputImage, presentationTimeUs);
                            }
                            if (outputImage != null) {
                                outputImage.close();
                            }
                            MediaCodec releaseCodec = thread.videoDecoder;
                            if (releaseCodec != null) {
                                // Releasing returns the buffer to the codec; without it the
                                // decoder runs out of output buffers and stalls.
                                releaseCodec.releaseOutputBuffer(outputIndex, true);
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // output errors are ignored, decoding goes on
                }
            } catch (Exception ignored) {
                // input errors are ignored, decoding goes on with the mask
            }
            if (!maskInputDone) {
                try {
                    MediaCodec maskCodec = thread.maskDecoder;
                    int inputIndex = maskCodec != null ? maskCodec.dequeueInputBuffer(10000L) : -1;
                    if (inputIndex >= 0) {
                        // Same end rule as the video side, applied to the mask extractor's sample
                        // time.
                        if (maskSampleTime >= thread.durationUs) {
                            MediaCodec codec = thread.maskDecoder;
                            if (codec != null) {
                                codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                            }
                            maskInputDone = true;
                        } else {
                            MediaCodec codec = thread.maskDecoder;
                            ByteBuffer inputBuffer = codec != null ? codec.getInputBuffer(inputIndex) : null;
                            int sampleSize = inputBuffer != null ? thread.maskExtractor.readSampleData(inputBuffer, 0) : -1;
                            if (sampleSize < 0) {
                                MediaCodec eosCodec = thread.maskDecoder;
                                if (eosCodec != null) {
                                    eosCodec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                }
                                maskInputDone = true;
                            } else {
                                maskSampleTime = thread.maskExtractor.getSampleTime();
                                MediaCodec queueCodec = thread.maskDecoder;
                                if (queueCodec != null) {
                                    queueCodec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, 0);
                                }
                                thread.maskExtractor.advance();
                                // Only this branch advances the shared clock. At 40000 per frame,
                                // the tenth queued mask sample moves it from 360000 to 400000.
                                presentationTimeUs = (long) (presentationTimeUs + frameDurationUs);
                                long duration = thread.durationUs;
                                // Clamps the clock at durationUs and stops mask input
                                // there, even if the extractor still holds samples.
                                if (presentationTimeUs >= duration) {
                                    presentationTimeUs = duration;
                                    maskInputDone = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A mask input failure ends the run and reports onError.
                    onError.invoke();
                    return;
                }
            }
            try {
                MediaCodec maskCodec = thread.maskDecoder;
                int outputIndex = -1;
                if (maskCodec != null) {
                    outputIndex = maskCodec.dequeueOutputBuffer(maskInfo, 10000L);
                }
                if (outputIndex >= 0) {
                    if ((maskInfo.flags & 4) != 0) {
                        maskOutputDone = true;
                    }
                    if (maskInfo.size != 0) {
                        // As on the video side, mask frames that arrive after mask input ended
                        // still reach the callback.
                        MediaCodec imageCodec = thread.maskDecoder;
                        Image outputImage = imageCodec != null ? imageCodec.getOutputImage(outputIndex) : null;
                        if (outputImage != null) {
                            onMaskFrame.invoke(outputImage, presentationTimeUs);
                        }
                        if (outputImage != null) {
                            outputImage.close();
                        }
                        MediaCodec releaseCodec = thread.maskDecoder;
                        if (releaseCodec != null) {
                            releaseCodec.releaseOutputBuffer(outputIndex, true);
                        }
                    }
                }
            } catch (Exception ignored) {
                // output errors are ignored, decoding goes on
            }
        }
        try {
            // If finished was set during the loop, the run was stopped early and onFinish runs; a
            // normal end reports success. If either callback throws, onError runs.
            if (thread.finished) {
                onFinish.invoke();
            } else {
                onSuccess.invoke();
            }
        } catch (Exception e) {
            onError.invoke();
        }
    }

    /**
     * Flushes the video decoder, then the mask decoder; both calls share one try, so if the video
     * flush throws, the mask decoder is left unflushed.
     */
    public static final void flushCodecs(MaskVideoDecodeThread thread) {
        try {
            MediaCodec videoCodec = thread.videoDecoder;
            if (videoCodec != null) {
                videoCodec.flush();
            }
            MediaCodec maskCodec = thread.maskDecoder;
            if (maskCodec != null) {
                maskCodec.flush();
            }
        } catch (Throwable ignored) {
            // flush failures are ignored
        }
    }

    /**
     * Advances both streams by one step. It queues at most one input sample to each decoder, then
     * dequeues one video output and, only if that yields a frame, one mask output, and hands both
     * images to callback2 together. Because outputs lag inputs inside the codec, the delivered
     * pair usually comes from earlier samples than the ones just queued. Any throwable drops the
     * step silently.
     */
    public static final void decodeFrameAt(MaskVideoDecodeThread thread, long positionUs, boolean fromStart, Function2 callback2) {
        if (!thread.prepared) {
            return;
        }
        if (thread.seeking) {
            return;
        }
        // positionUs is used only in this range check; decoding continues from the extractors'
        // current positions whatever its value.
        if (positionUs > thread.durationUs) {
            return;
        }
        // Rewinds both files and resets frameCounter so the converter treats the next frame as the
        // first.
        if (fromStart) {
            thread.extractor.seekTo(0L, 0);
            thread.maskExtractor.seekTo(0L, 0);
            thread.frameCounter = 0;
        }
        FrameRateConverter frameRateConverter = thread.portraitScaler;
        // A step can be skipped only when a FrameRateConverter exists; frameCounter is incremented
        // before the skip check, so skipped calls are counted too.
        boolean skipFrame = frameRateConverter != null && frameRateConverter.advanceFrame(thread.frameCounter == 0);
        thread.frameCounter++;
        if (skipFrame) {
            return;
        }
        try {
            MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
            MediaCodec videoCodec = thread.videoDecoder;
            int inputIndex = videoCodec != null ? videoCodec.dequeueInputBuffer(10000L) : -1;
            boolean videoEnded;
            if (inputIndex >= 0) {
                // 0 >= durationUs * 1000 holds only when durationUs is 0 or negative, in which
                // case end of stream is sent at once.
                if (0L >= thread.durationUs * 1000L) {
                    MediaCodec codec = thread.videoDecoder;
                    if (codec != null) {
                        codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                    }
                    videoEnded = true;
                } else {
                    MediaCodec codec = thread.videoDecoder;
                    ByteBuffer inputBuffer = codec != null ? codec.getInputBuffer(inputIndex) : null;
                    int sampleSize = inputBuffer != null ? thread.extractor.readSampleData(inputBuffer, 0) : -1;
                    if (sampleSize >= 0) {
                        long sampleTime = thread.extractor.getSampleTime();
                        MediaCodec queueCodec = thread.videoDecoder;
                        if (queueCodec != null) {
                            // Unlike in decodeFrames, samples keep their own extractor times here.
                            queueCodec.queueInputBuffer(inputIndex, 0, sampleSize, sampleTime, 0);
                        }
                        // The video extractor advances only when the two counters match; the mask
                        // branch below is what moves them forward.
                        if (thread.syncCounter == thread.syncTarget) {
                            thread.extractor.advance();
                        }
                        videoEnded = false;
                    } else {
                        MediaCodec eosCodec = thread.videoDecoder;
                        if (eosCodec != null) {
                            eosCodec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                        }
                        videoEnded = true;
                    }
                }
            } else {
                // If no input buffer frees up within 10 ms, the step treats video as ended, which
                // also stops this step's video frame from being delivered.
                videoEnded = true;
            }
            MediaCodec.BufferInfo maskInfo = new MediaCodec.BufferInfo();
            MediaCodec maskCodec = thread.maskDecoder;
            int maskInputIndex = maskCodec != null ? maskCodec.dequeueInputBuffer(10000L) : -1;
            boolean maskEnded = false;
            if (maskInputIndex >= 0) {
                // With 100 subtracted, this still holds only for durationUs of 0 or less; for
                // example, 0 gives 0 >= -100.
                if (0L >= thread.durationUs * 1000L - 100L) {
                    MediaCodec codec = thread.maskDecoder;
                    if (codec != null) {
                        codec.queueInputBuffer(maskInputIndex, 0, 0, 0L, 4);
                    }
                    maskEnded = true;
                } else {
                    MediaCodec codec = thread.maskDecoder;
                    ByteBuffer inputBuffer = codec != null ? codec.getInputBuffer(maskInputIndex) : null;
                    int sampleSize = inputBuffer != null ? thread.maskExtractor.readSampleData(inputBuffer, 0) : -1;
                    if (sampleSize >= 0) {
                        long sampleTime = thread.maskExtractor.getSampleTime();
                        MediaCodec queueCodec = thread.maskDecoder;
                        if (queueCodec != null) {
                            queueCodec.queueInputBuffer(maskInputIndex, 0, sampleSize, sampleTime, 0);
                        }
                        if (thread.syncCounter == thread.syncTarget) {
                            thread.maskExtractor.advance();
                            thread.syncCounter++;
                            thread.syncTarget++;
                        }
                    } else {
                        MediaCodec eosCodec = thread.maskDecoder;
                        if (eosCodec != null) {
                            eosCodec.queueInputBuffer(maskInputIndex, 0, 0, 0L, 4);
                        }
                        maskEnded = true;
                    }
                }
            } else {
                maskEnded = true;
            }
            MediaCodec videoOutputCodec = thread.videoDecoder;
            int outputIndex = videoOutputCodec != null ? videoOutputCodec.dequeueOutputBuffer(videoInfo, 10000L) : -1;
            // The mask output is dequeued only after a non-empty video frame, so video and mask
            // outputs are taken in pairs.
            if (outputIndex >= 0 && videoInfo.size != 0) {
                if (!videoEnded) {
                    MediaCodec imageCodec = thread.videoDecoder;
                    Image videoImage = imageCodec != null ? imageCodec.getOutputImage(outputIndex) : null;
                    MediaCodec maskOutputCodec = thread.maskDecoder;
                    int maskOutputIndex = maskOutputCodec != null ? maskOutputCodec.dequeueOutputBuffer(maskInfo, 10000L) : -1;
                    // If no mask frame is ready within 10 ms, the video frame is released without
                    // a callback.
                    if (maskOutputIndex >= 0) {
                        if (maskInfo.size != 0 && !maskEnded) {
                            MediaCodec maskImageCodec = thread.maskDecoder;
                            Image maskImage = maskImageCodec != null ? maskImageCodec.getOutputImage(maskOutputIndex) : null;
                            if (maskImage != null) {
                                // Both images come from getOutputImage and become invalid once
                                // their buffers are released just below.
                                callback2.invoke(videoImage, maskImage);
                            }
                        }
                        MediaCodec releaseMaskCodec = thread.maskDecoder;
                        if (releaseMaskCodec != null) {
                            releaseMaskCodec.releaseOutputBuffer(maskOutputIndex, true);
                        }
                    }
                }
                MediaCodec releaseVideoCodec = thread.videoDecoder;
                if (releaseVideoCodec != null) {
                    releaseVideoCodec.releaseOutputBuffer(outputIndex, true);
                }
            }
        } catch (Throwable ignored) {
            // a failed frame is skipped
        }
    }

    /**
     * Opens both files, picks the first track of each whose mime starts with video, and configures
     * a decoder for each without an output surface, so frames are read back as Images. Duration
     * and frame rate come from the video track only and feed initScaler. Any throwable, including
     * a missing frame-rate key or an unsupported mime, clears prepared, calls failcallback and
     * queues a release.
     */
    public static final void prepareDecoders(MaskVideoDecodeThread thread, String pathString, String maskPathString, float targetRatio, Function0 okcallback, Function0 failcallback) {
        try {
            thread.extractor = new MediaExtractor();
            thread.maskExtractor = new MediaExtractor();
            thread.videoPath = pathString;
            thread.maskPath = maskPathString;
            thread.targetRatio = targetRatio;
            thread.extractor.setDataSource(pathString);
            int trackCount = thread.extractor.getTrackCount();
            int trackIndex = 0;
            // Stops at the first video track; audio and other tracks stay unselected and are never
            // read.
            while (trackIndex < trackCount) {
                MediaFormat trackFormat = thread.extractor.getTrackFormat(trackIndex);
                String mime = trackFormat.getString("mime");
                if (!mime.startsWith("video")) {
                    trackIndex++;
                    continue;
                }
                thread.videoFormat = trackFormat;
                thread.extractor.selectTrack(trackIndex);
                break;
            }
            MediaFormat videoFormat = thread.videoFormat;
            if (videoFormat == null) {
                // Reached when the file has no video track; the catch below handles it like any
                // other setup failure.
                throw new IllegalArgumentException("Can not get video format");
            }
            if (videoFormat != null) {
                // Overrides the color format the decoder is asked to output; both decoders get the
                // same value.
                videoFormat.setInteger("color-format", 19);
            }
            if (thread.videoFormat != null) {
                // Width and height are read and written back unchanged; getInteger throws if
                // either key is missing, which makes prepare fail.
                int width = thread.videoFormat.getInteger("width");
                if (thread.videoFormat != null) {
                    thread.videoFormat.setInteger("width", width);
                }
            }
            if (thread.videoFormat != null) {
                int height = thread.videoFormat.getInteger("height");
                if (thread.videoFormat != null) {
                    thread.videoFormat.setInteger("height", height);
                }
            }
            // frame-rate must be present in the track format; otherwise getInteger throws and
            // prepare fails.
            thread.durationUs = thread.videoFormat != null ? thread.videoFormat.getLong("durationUs") : 1L;
            thread.frameRate = thread.videoFormat != null ? (float) thread.videoFormat.getInteger("frame-rate") : 0.0F;
            String videoMime = thread.videoFormat.getString("mime");
            MediaCodec videoCodec = MediaCodec.createDecoderByType(videoMime);
            thread.videoDecoder = videoCodec;
            if (videoCodec != null) {
                videoCodec.configure(thread.videoFormat, null, null, 0);
            }
            if (thread.videoDecoder != null) {
                thread.videoDecoder.start();
            }
            thread.maskExtractor.setDataSource(maskPathString);
            int maskTrackCount = thread.maskExtractor.getTrackCount();
            int maskTrackIndex = 0;
            while (maskTrackIndex < maskTrackCount) {
                MediaFormat trackFormat = thread.maskExtractor.getTrackFormat(maskTrackIndex);
                String mime = trackFormat.getString("mime");
                if (!mime.startsWith("video")) {
                    maskTrackIndex++;
                    continue;
                }
                thread.maskFormat = trackFormat;
                thread.maskExtractor.selectTrack(maskTrackIndex);
                break;
            }
            MediaFormat maskFormat = thread.maskFormat;
            if (maskFormat == null) {
                throw new IllegalArgumentException("Can not get video format");
            }
            if (maskFormat != null) {
                maskFormat.setInteger("color-format", 19);
            }
            if (thread.maskFormat != null) {
                thread.maskFormat.setInteger("width", thread.maskFormat.getInteger("width"));
            }
            if (thread.maskFormat != null) {
                thread.maskFormat.setInteger("height", thread.maskFormat.getInteger("height"));
            }
            // Runs here because frameRate and targetRatio are both known at this point.
            thread.initScaler();
            String maskMime = thread.maskFormat.getString("mime");
            MediaCodec maskCodec = MediaCodec.createDecoderByType(maskMime);
            thread.maskDecoder = maskCodec;
            if (maskCodec != null) {
                maskCodec.configure(thread.maskFormat, null, null, 0);
            }
            if (thread.maskDecoder != null) {
                thread.maskDecoder.start();
            }
            // okcallback runs before prepared is set, so code inside it that checks isPrepared
            // still sees false, while tasks it posts run afterwards and see true.
            okcallback.invoke();
            thread.prepared = true;
            thread.frameCounter = 0;
        } catch (Throwable e) {
            e.getMessage();
            thread.prepared = false;
            failcallback.invoke();
            // The release is posted, so it runs after this task and tears down whichever decoders
            // were created.
            thread.releaseOnError();
        }
    }

    /**
     * Runs composer setup on the worker thread with the video's frame rate; useInput chooses
     * between inputPath and null.
     */
    public static final void composeFrame(MaskVideoDecodeThread thread, PAGComposition pagComposition, boolean useInput, String inputPath, String output, int width, int height) {
        thread.composer.initialize(pagComposition, useInput ? inputPath : null, output, width, height, thread.frameRate);
    }

    /**
     * Clears prepared first so later tasks bail out, then stops, releases and nulls each decoder.
     * Each extractor is released whenever it exists.
     */
    public static final void releaseResources(MaskVideoDecodeThread thread) {
        thread.prepared = false;
        MediaCodec videoCodec = thread.videoDecoder;
        if (videoCodec != null) {
            if (videoCodec != null) {
                videoCodec.stop();
            }
            MediaCodec releaseCodec = thread.videoDecoder;
            if (releaseCodec != null) {
                releaseCodec.release();
            }
            thread.videoDecoder = null;
        }
        if (thread.extractor != null) {
            thread.extractor.release();
        }
        MediaCodec maskCodec = thread.maskDecoder;
        if (maskCodec != null) {
            if (maskCodec != null) {
                maskCodec.stop();
            }
            MediaCodec releaseCodec = thread.maskDecoder;
            if (releaseCodec != null) {
                releaseCodec.release();
            }
            thread.maskDecoder = null;
        }
        if (thread.maskExtractor != null) {
            thread.maskExtractor.release();
        }
    }

    /**
     * Flushes both decoders, moves both extractors to the sync sample at or before positionUs,
     * then feeds and drains samples until both extractors reach positionUs. Decoded output is
     * discarded, which primes the decoders for the next decodeFrameAt. Every exit clears seeking
     * before calling okCallback, passing the mask sample time on success or 0 at end of stream or
     * after an error.
     */
    public static final void seekAndFlush(MaskVideoDecodeThread thread, long positionUs, Function1 okCallback) {
        if (!thread.prepared) {
            return;
        }
        if (thread.seeking) {
            return;
        }
        thread.seeking = true;
        try {
            MediaCodec videoCodec = thread.videoDecoder;
            if (videoCodec != null) {
                videoCodec.flush();
            }
            MediaCodec maskCodec = thread.maskDecoder;
            if (maskCodec != null) {
                maskCodec.flush();
            }
        } catch (Throwable ignored) {
            // flush failures are ignored
        }
        // Mode 0 lands on the nearest sync sample at or before positionUs, so the loop below has
        // to walk forward from there.
        thread.extractor.seekTo(positionUs, 0);
        thread.maskExtractor.seekTo(positionUs, 0);
        try {
            MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo maskInfo = new MediaCodec.BufferInfo();
            long videoSampleTime = 0L;
            long maskSampleTime = 0L;
            // Feed both decoders until both extractors reach the requested position
            while (thread.seeking) {
                boolean stepFailed;
                try {
                    MediaCodec videoCodec = thread.videoDecoder;
                    int outputIndex = -1;
                    int inputIndex = videoCodec != null ? videoCodec.dequeueInputBuffer(15000L) : -1;
                    if (inputIndex >= 0) {
                        // End-of-stream paths flush the video decoder after queueing the end
                        // marker, so nothing is left pending in it.
                        if (videoSampleTime >= thread.durationUs) {
                            MediaCodec codec = thread.videoDecoder;
                            if (codec != null) {
                                codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                            }
                            thread.seeking = false;
                            MediaCodec flushCodec = thread.videoDecoder;
                            if (flushCodec != null) {
                                flushCodec.flush();
                            }
                            okCallback.invoke(0L);
                        } else {
                            MediaCodec codec = thread.videoDecoder;
                            ByteBuffer inputBuffer = codec != null ? codec.getInputBuffer(inputIndex) : null;
                            MediaExtractor videoExtractor = thread.extractor;
                            // requireNonNull throws on a missing buffer, and that lands in the
                            // stepFailed handling below.
                            int sampleSize = videoExtractor.readSampleData(Objects.requireNonNull(inputBuffer), 0);
                            if (sampleSize < 0) {
                                MediaCodec eosCodec = thread.videoDecoder;
                                if (eosCodec != null) {
                                    eosCodec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                }
                                thread.seeking = false;
                                MediaCodec flushCodec = thread.videoDecoder;
                                if (flushCodec != null) {
                                    flushCodec.flush();
                                }
                                okCallback.invoke(0L);
                            } else {
                                videoSampleTime = thread.extractor.getSampleTime();
                                MediaCodec queueCodec = thread.videoDecoder;
                                if (queueCodec != null) {
                                    // The video extractor advances right after its sample is
                                    // queued, so each video sample is queued only once.
                                    queueCodec.queueInputBuffer(inputIndex, 0, sampleSize, videoSampleTime, 0);
                                }
                                thread.extractor.advance();
                                boolean maskFailed;
                                try {
                                    MediaCodec maskCodec = thread.maskDecoder;
                                    int maskInputIndex = maskCodec != null ? maskCodec.dequeueInputBuffer(15000L) : -1;
                                    if (maskInputIndex >= 0) {
                                        if (maskSampleTime >= thread.durationUs) {
                                            MediaCodec eosCodec = thread.maskDecoder;
                                            if (eosCodec != null) {
                                                eosCodec.queueInputBuffer(maskInputIndex, 0, 0, 0L, 4);
                                            }
                                            thread.seeking = false;
                                            okCallback.invoke(0L);
                                        } else {
                                            MediaCodec bufferCodec = thread.maskDecoder;
                                            ByteBuffer maskBuffer = bufferCodec != null ? bufferCodec.getInputBuffer(maskInputIndex) : null;
                                            int maskSampleSize = maskBuffer != null ? thread.maskExtractor.readSampleData(maskBuffer, 0) : -1;
                                            if (maskSampleSize < 0) {
                                                thread.seeking = false;
                                                MediaCodec eosCodec = thread.maskDecoder;
                                                if (eosCodec != null) {
                                                    eosCodec.queueInputBuffer(maskInputIndex, 0, 0, 0L, 4);
                                                }
                                                okCallback.invoke(0L);
                                            } else {
                                                maskSampleTime = thread.maskExtractor.getSampleTime();
                                                // The mask extractor moves past the sample it has just
                                                // read, on success as when walking on, so each mask
                                                // sample, like each video sample, is queued only once
                                                // and the next decodeFrameAt reads new samples.
                                                thread.maskExtractor.advance();
                                                // Success needs both streams at or past positionUs.
                                                // For example, seeking to 2000000 with video at
                                                // 2002000 and mask at 1968000 loops again.
                                                if (maskSampleTime >= positionUs && videoSampleTime >= positionUs) {
                                                    thread.seeking = false;
                                                    thread.frameCounter = 0;
                                                    okCallback.invoke(maskSampleTime);
                                                }
                                                // The mask sample is queued after the check, in both
                                                // the success case and the keep-walking case.
                                                MediaCodec maskQueueCodec = thread.maskDecoder;
                                                if (maskQueueCodec != null) {
                                                    maskQueueCodec.queueInputBuffer(maskInputIndex, 0, maskSampleSize, maskSampleTime, 0);
                                                }
                                            }
                                        }
                                    }
                                    MediaCodec maskOutputCodec = thread.maskDecoder;
                                    // One output per pass is drained and released so the decoder
                                    // does not fill up; these frames are never delivered.
                                    int maskOutputIndex = maskOutputCodec != null ? maskOutputCodec.dequeueOutputBuffer(maskInfo, 10000L) : -1;
                                    if (maskOutputIndex >= 0) {
                                        MediaCodec releaseCodec = thread.maskDecoder;
                                        if (releaseCodec != null) {
                                            releaseCodec.releaseOutputBuffer(maskOutputIndex, true);
                                        }
                                    } else {
                                        Log.i("seekok", "stop4" + maskOutputIndex);
                                    }
                                    maskFailed = false;
                                } catch (Throwable e) {
                                    maskFailed = true;
                                }
                                // A mask failure flushes only the mask decoder and ends the seek
                                // with 0.
                                if (maskFailed) {
                                    MediaCodec maskCodec = thread.maskDecoder;
                                    if (maskCodec != null) {
                                        maskCodec.flush();
                                    }
                                    thread.seeking = false;
                                    okCallback.invoke(0L);
                                }
                            }
                        }
                    } else {
                        new StringBuilder().append("outputBufferId").append(inputIndex);
                    }
                    MediaCodec outputCodec = thread.videoDecoder;
                    if (outputCodec != null) {
                        outputIndex = outputCodec.dequeueOutputBuffer(videoInfo, 10000L);
                    }
                    if (outputIndex >= 0) {
                        MediaCodec releaseCodec = thread.videoDecoder;
                        if (releaseCodec != null) {
                            releaseCodec.releaseOutputBuffer(outputIndex, true);
                        }
                    } else {
                        Log.i("seekokor", "stop4" + outputIndex);
                    }
                    stepFailed = false;
                } catch (Throwable e) {
                    stepFailed = true;
                }
                // Any other failure in the pass flushes only the video decoder and ends the seek
                // with 0.
                if (stepFailed) {
                    MediaCodec videoCodec = thread.videoDecoder;
                    if (videoCodec != null) {
                        videoCodec.flush();
                    }
                    thread.seeking = false;
                    okCallback.invoke(0L);
                }
            }
        } catch (Throwable e) {
            // Reached when a flush or a callback inside the per-pass handling itself throws; the
            // seek still ends, reporting 0.
            MediaCodec videoCodec = thread.videoDecoder;
            if (videoCodec != null) {
                videoCodec.flush();
            }
            thread.seeking = false;
            okCallback.invoke(0L);
        }
    }
}
