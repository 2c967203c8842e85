/*
 * Stand-in for the FFmpeg wrapper (not served on Maven, native on device). executeAsync reads the
 * command line and does with the platform what it can: a stream copy of a time range ("-ss", "-to",
 * "-c copy", "-map 0:a" for audio only) through MediaExtractor and MediaMuxer, and raw PCM
 * ("-f s16le -ar R -ac C") encoded to AAC in an MP4/M4A container through MediaCodec. Any other
 * command (e.g. an MP3 encode, which Android has no encoder for) fails with return code 1. The job
 * runs on its own thread and reports once to the callback.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.obvinix.videoediting.MediaCutter;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Each call starts its own thread, which parses the command with split and run, then calls finish
 * before the callback, so the return code is set by the time onComplete runs. Unlike FFmpeg,
 * options outside the handled set, such as audio or video filters, are skipped without error, and
 * a second -i replaces the first instead of adding an input. Any codec other than aac from raw
 * s16le, or a stream copy, fails with code 1 where FFmpeg would encode it.
 */
public final class FfmpegRunner {
    private FfmpegRunner() {
    }

    public static FfmpegResult executeAsync(String command, FfmpegCallback callback) {
        FfmpegResult result = new FfmpegResult(command);
        Thread worker = new Thread(() -> {
            int code;
            String log;
            try {
                log = run(split(command), result);
                code = FfmpegReturnCode.SUCCESS;
            } catch (Exception e) {
                log = String.valueOf(e.getMessage());
                code = 1;
            }
            result.finish(code, log);
            if (callback != null) {
                callback.onComplete(result);
            }
        }, "ffmpeg-standin");
        result.worker = worker;
        worker.start();
        return result;
    }

    /** Splits a command line on blanks, keeping double-quoted parts (paths) whole. */
    static List<String> split(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        for (char c : command.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (any) args.add(cur.toString());
                cur.setLength(0);
                any = false;
            } else {
                cur.append(c);
                any = true;
            }
        }
        if (any) args.add(cur.toString());
        return args;
    }

    /** "12.5", "00:01:02.250" -> milliseconds. */
    static long parseTime(String t) {
        double seconds = 0;
        for (String part : t.split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return Math.round(seconds * 1000);
    }

    private static String run(List<String> args, FfmpegResult job) throws Exception {
        String input = null;
        String format = null;
        String codec = null;
        String map = null;
        long start = 0;
        long end = -1;
        int rate = 44100;
        int channels = 1;
        int bitrate = 128000;
        for (int i = 0; i < args.size() - 1; i++) {
            String a = args.get(i);
            String v = args.get(i + 1);
            switch (a) {
                case "-i": input = v; i++; break;
                case "-f": format = v; i++; break;
                case "-ss": start = parseTime(v); i++; break;
                case "-to": end = parseTime(v); i++; break;
                case "-ar": rate = Integer.parseInt(v); i++; break;
                case "-ac": channels = Integer.parseInt(v); i++; break;
                // FFmpeg also accepts an M suffix and fractional values such as 1.5k for the
                // bitrate; this parse throws on them, so the job fails with code 1.
                case "-b:a": bitrate = Integer.parseInt(v.replace("k", "")) * (v.endsWith("k") ? 1000 : 1); i++; break;
                case "-c": case "-c:a": case "-acodec": codec = v; i++; break;
                case "-map": map = v; i++; break;
                default: break;
            }
        }
        String output = args.get(args.size() - 1);
        if (input == null || output.startsWith("-")) {
            throw new IllegalArgumentException("no input or output in command");
        }
        File parent = new File(output).getParentFile();
        if (parent != null) parent.mkdirs();
        if ("s16le".equals(format) && "aac".equals(codec)) {
            encodePcmToAac(input, output, rate, channels, bitrate, job);
            return "encoded " + output;
        }
        if ("copy".equals(codec)) {
            boolean audioOnly = map != null && map.endsWith(":a");
            MediaCutter.cut(input, output, start, end, audioOnly, true, null);
            return "copied " + output;
        }
        throw new UnsupportedOperationException("codec " + codec + " is not available on this platform");
    }

    private static void encodePcmToAac(String input, String output, int rate, int channels, int bitrate,
                                       FfmpegResult job) throws Exception {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, rate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        long bytesIn = 0;
        boolean inputDone = false;
        try (FileInputStream in = new FileInputStream(input)) {
            byte[] chunk = new byte[4096];
            while (true) {
                if (job.cancelled) throw new InterruptedException("cancelled");
                if (!inputDone) {
                    int idx = codec.dequeueInputBuffer(10_000);
                    if (idx >= 0) {
                        ByteBuffer buf = codec.getInputBuffer(idx);
                        int n = in.read(chunk, 0, Math.min(chunk.length, buf.remaining()));
                        long ptsUs = bytesIn * 1_000_000L / (2L * channels * rate);
                        if (n <= 0) {
                            codec.queueInputBuffer(idx, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            buf.put(chunk, 0, n);
                            codec.queueInputBuffer(idx, 0, n, ptsUs, 0);
                            bytesIn += n;
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10_000);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (out >= 0) {
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                        muxer.writeSampleData(track, codec.getOutputBuffer(out), info);
                    }
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
                }
            }
        } finally {
            codec.stop();
            codec.release();
            if (track >= 0) muxer.stop();
            muxer.release();
        }
    }
}
