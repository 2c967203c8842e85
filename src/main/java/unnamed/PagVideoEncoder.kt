/*
 * Renders a PAG composition frame by frame into the input surface of a hardware AVC encoder and
 * writes the encoded video into an MPEG-4 file, optionally copying the audio track of an input
 * media file alongside. The required order is: initialize (which builds the muxer, encoder and
 * surface player), then repeated encodeFrame or encodeImageFrame calls, then signalEndAndDrain,
 * then muxAudioSafely, then close. The muxer starts lazily inside drainEncoder once the encoder
 * reports its output format, so audio can only be written after that. Any exception while encoding
 * releases every resource, and later calls then do nothing or fail.
 */
package unnamed

import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import android.util.Pair
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayDeque
import org.libpag.PAGComposition
import org.libpag.PAGImage
import org.libpag.PAGImageLayer

class PagVideoEncoder {
  companion object

  var frameRate = 0
  var codec: MediaCodec? = null
  var muxer: MediaMuxer? = null
  var videoTrackIndex = 0
  var muxerStarted = false
  var extractor: MediaExtractor? = null
  var bufferInfo: MediaCodec.BufferInfo? = null
  /**
   * Timestamp of the frame most recently rendered; drainEncoder uses it for an encoded sample only
   * when no rendered frame time is pending.
   */
  var frameTimeUs: Long = 0
  /**
   * Times of rendered frames whose samples are not yet written, oldest first.
   */
  private val pendingFrameTimesUs = ArrayDeque<Long>()
  var ready = false
  var composition: PAGComposition? = null
  var width = 0
  var height = 0
  var encodeWidth = 0
  var encodeHeight = 0
  var pagPlayer: SurfacePagPlayer? = null
  var eglSurface: PagSurfaceHolder? = null
  var inputPath: String? = null
  var outputPath: String? = null
  /**
   * Number of failed prepare attempts made by initialize; it is reset to zero on each initialize
   * call.
   */
  var retryCount = 0
  /**
   * Source track in the extractor and destination track in the muxer for audio; both stay -1 when
   * no input path is given.
   */
  var audioTrackIndex = -1
  var audioMuxerTrack = -1
  /**
   * Target of 8,000,000 bits per second for the AVC encoder.
   */
  private val bitRate = 8000000
  /**
   * Wait of 10,000 microseconds (10 ms) for each dequeueOutputBuffer call.
   */
  private val timeoutUs = 10000

  fun initialize(
    pag: PAGComposition?,
    inPath: String?,
    out: String?,
    width: Int,
    height: Int,
    frameRate: Float
  ): Boolean {
    if (pag == null) {
      return false
    }
    if (width <= 0 || height <= 0) {
      return false
    }
    this.composition = pag
    // The fractional part of the frame rate is dropped, so 29.97 becomes 29.
    this.frameRate = frameRate.toInt()
    inputPath = inPath
    outputPath = out
    this.width = width
    this.height = height
    var initCode = false
    retryCount = 0
    // Makes at most 10 attempts with a 2 second pause after each failure, so a complete failure
    // blocks the caller for about 20 seconds.
    while (retryCount < 10) {
      Log.d("PAGEncoder", "init media codec, try count: $retryCount")
      initCode = prepare()
      if (initCode) {
        break /* it passes, so break */
      }
      retryCount++
      try {
        Thread.sleep(2000)
      } catch (e: InterruptedException) {
        e.printStackTrace()
        Thread.currentThread().interrupt()
        break
      }
    }
    return initCode
  }

  fun createMuxer(outputPath: String?): Boolean {
    if (outputPath == null) {
      throw RuntimeException("outputPath = null")
    }
    try {
      muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
      videoTrackIndex = -1
      // Always false at this point, because the video track is only added when the encoder reports
      // its output format.
      muxerStarted = videoTrackIndex >= 0
    } catch (ioe: Exception) {
      ioe.printStackTrace()
      if (muxer != null) {
        muxer!!.release()
        muxer = null
      }
      Log.e("LLM_LOOP", " 创建媒体混合器 error: $ioe")
      return false
    }
    // Without an input file there is no audio to copy, so only the video track will be added.
    if (inputPath == null) {
      return true
    }
    try {
      extractor = MediaExtractor()
      extractor!!.setDataSource(inputPath!!)
      val numTracks = extractor!!.trackCount
      // Uses the first track whose MIME type begins with "audio/".
      for (i in 0 until numTracks) {
        val format = extractor!!.getTrackFormat(i)
        val mime = format.getString(MediaFormat.KEY_MIME)
        if (mime!!.startsWith("audio/")) {
          audioTrackIndex = i
          break
        }
      }
      if (audioTrackIndex < 0) {
        extractor!!.release()
        extractor = null
        return true
      }
      extractor!!.selectTrack(audioTrackIndex)
      val format = extractor!!.getTrackFormat(audioTrackIndex)
      // The audio track has to be added here, before drainEncoder starts the muxer, because a
      // started muxer accepts no new tracks.
      audioMuxerTrack = muxer!!.addTrack(format)
    } catch (e: IOException) {
      e.printStackTrace()
      return false
    }
    return true
  }

  fun configureCodec(): Boolean {
    // Odd sizes are rounded down to even ones, because AVC's 4:2:0 chroma needs even dimensions;
    // for example, 721x1281 is encoded as 720x1280.
    encodeWidth = if (width % 2 == 1) width - 1 else width
    encodeHeight = if (height % 2 == 1) height - 1 else height
    bufferInfo = MediaCodec.BufferInfo()
    val codecInfo = selectCodecForMime(MediaFormat.MIMETYPE_VIDEO_AVC) ?: return false
    Log.e("LLM_LOOP", " ====found video codec: " + codecInfo.name)
    Log.e("LLM_LOOP", " ====found video codec: $bitRate")
    Log.d("PAGEncoder", "init media codec, mFps: $frameRate")

    val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, encodeWidth, encodeHeight)
    // Surface color format means frames arrive through the codec's input surface, not through
    // queued input buffers.
    format.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
      MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
    )
    format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
    format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
    // Requests a key frame every 10 seconds.
    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10)
    try {
      codec = MediaCodec.createByCodecName(codecInfo.name)
      // createInputSurface must be called between configure and start, so the surface and player
      // are built here.
      codec!!.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
      // The player is created only once; a later retry that reaches this point reuses the player
      // and surface from the earlier attempt.
      if (pagPlayer == null) {
        val inputSurface = codec!!.createInputSurface()
        eglSurface = PagSurfaceHolder()
        eglSurface!!.initFromSurface(inputSurface)
        pagPlayer = SurfacePagPlayer()
        pagPlayer!!.setSurfaceHolder(eglSurface!!)
        pagPlayer!!.setComposition(composition)
        // Rewinds the composition to its first frame.
        pagPlayer!!.setProgress(0.0)
      }
      codec!!.start()
    } catch (e: Exception) {
      e.printStackTrace()
      if (codec != null) {
        codec!!.release()
        codec = null
      }
      // Undoes the partly built surface chain so that the next prepare attempt creates a new one.
      if (pagPlayer != null) {
        pagPlayer!!.setSurfaceHolder(null)
        pagPlayer!!.release()
        pagPlayer = null
      }
      if (eglSurface != null) {
        eglSurface!!.freeCache()
        eglSurface!!.releaseSurface()
        eglSurface = null
      }
      return false
    }
    return true
  }

  /**
   * Creates the muxer and the encoder; [ready] is set only when both succeed.
   */
  fun prepare(): Boolean {
    ready = false
    if (createMuxer(outputPath) && configureCodec()) {
      ready = true
      return true
    }
    releaseAll()
    ready = false
    return false
  }

  protected fun releaseAll() {
    if (pagPlayer != null) {
      pagPlayer!!.setSurfaceHolder(null)
      pagPlayer!!.release()
      pagPlayer = null
    }
    if (eglSurface != null) {
      eglSurface!!.freeCache()
      eglSurface!!.releaseSurface()
      eglSurface = null
    }
    try {
      if (codec != null) {
        codec!!.release()
        codec = null
      }
    } catch (e: IllegalStateException) {
      e.printStackTrace()
    } finally {
      // Clears the reference even when release throws IllegalStateException.
      codec = null
    }
    if (extractor != null) {
      extractor!!.release()
      extractor = null
    }
    if (muxer != null) {
      muxer!!.release()
      muxer = null
    }
  }

  private fun selectCodecForMime(mimeType: String): MediaCodecInfo? {
    val numCodecs = MediaCodecList.getCodecCount()
    Log.e("LLM_LOOP", " selectCodec numCodecs= $numCodecs")
    // Returns the first encoder listed for the MIME type, matched without regard to case; it does
    // not check for hardware support or any other capability.
    for (i in 0 until numCodecs) {
      val codecInfo = MediaCodecList.getCodecInfoAt(i)
      if (!codecInfo.isEncoder) {
        continue
      }
      val types = codecInfo.supportedTypes
      for (j in types.indices) {
        if (types[j].equals(mimeType, true)) {
          return codecInfo
        }
      }
    }
    return null
  }

  /**
   * Releases encoder resources.
   */
  @JvmOverloads
  fun close(delete: Boolean = false) {
    try {
      releaseAll()
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      if (delete) {
        // Deletes the output only after the muxer has been released, which also happens when
        // releaseAll throws.
        deleteFile(outputPath!!)
      }
    }
  }

  private fun deleteFile(filepath: String) {
    val file = File(filepath)
    if (file.exists()) file.delete()
  }
  /**
   * Extracts all pending data from the encoder and forwards it to the muxer.
   *
   *
   * If endOfStream is not set, this returns when there is no more data to drain.  If it
   * is set, we send EOS to the encoder, and then iterate until we see EOS on the output.
   */
  @Throws(Exception::class)
  fun drainEncoder(endOfStream: Boolean) {
    if (endOfStream) {
      codec!!.signalEndOfInputStream()
    }
    var outputBuffers = codec!!.outputBuffers
    while (true) {
              // Output handling loops until no output is available; at end of stream it loops
              // until the buffer flagged END_OF_STREAM appears.
              val outputIndex = codec!!.dequeueOutputBuffer(bufferInfo!!, timeoutUs.toLong())
      if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
        // no output available yet; at end of stream keep spinning until EOS shows up
        if (!endOfStream) {
          break // out of while
        }
      } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
        outputBuffers = codec!!.outputBuffers
      } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        // should happen before receiving buffers, and should only happen once
        if (muxerStarted) {
          throw RuntimeException("format changed twice")
        }
        val newFormat = codec!!.outputFormat
        Log.e("LLM_LOOP", "encoder output format changed: $newFormat")
        // now that we have the output format, start the muxer
        videoTrackIndex = muxer!!.addTrack(newFormat)
        muxer!!.start()
        muxerStarted = true
      } else if (outputIndex < 0) {
        // let's ignore it
        Log.e("LLM_LOOP", "unexpected result from encoder.dequeueOutputBuffer: $outputIndex")
      } else {
        val encodedData = outputBuffers[outputIndex] ?: throw RuntimeException("encoderOutputBuffer $outputIndex was null")
        // Config buffers get a size of zero so that they are released without being written,
        // because the track format already contains them.
        if (bufferInfo!!.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
          // The codec config data was pulled out and fed to the muxer when we got
          // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
          bufferInfo!!.size = 0
        }
        if (bufferInfo!!.size != 0) {
          if (!muxerStarted) {
            throw RuntimeException("muxer hasn't started")
          }
          // adjust the ByteBuffer values to match BufferInfo
          encodedData.position(bufferInfo!!.offset)
          encodedData.limit(bufferInfo!!.offset + bufferInfo!!.size)
          // Each sample takes the time of the oldest rendered frame not yet written; for example,
          // frames rendered at 0 and 33,333 µs that are drained together are written at 0 and
          // 33,333 µs.
          bufferInfo!!.presentationTimeUs = pendingFrameTimesUs.pollFirst() ?: frameTimeUs
          muxer!!.writeSampleData(videoTrackIndex, encodedData, bufferInfo!!)
          Log.i("LLM_LOOP", "sent " + bufferInfo!!.size + " video bytes to muxer")
        }
        // Every dequeued buffer must be released back to the codec, even when it was not written,
        // or the encoder runs out of output buffers.
        codec!!.releaseOutputBuffer(outputIndex, false)
        if (bufferInfo!!.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
          break // out of while
        }
      }
    }
  }

  private fun muxAudioSamples(): Boolean {
    if (extractor == null) {
      return false
    }
    try {
      var size: Int
      var presentationTimeUs: Long
      // A single 600 KiB (614,400 byte) buffer is reused for every audio sample, so any sample
      // must fit within that size.
      val buffer = ByteBuffer.allocate(1024 * 600)
      val info = MediaCodec.BufferInfo()
      while (true) {
        buffer.clear()
        size = extractor!!.readSampleData(buffer, 0)
        if (size < 0) {
          break
        }
        info.size = size
        info.flags = extractor!!.sampleFlags
        info.offset = 0
        info.presentationTimeUs = extractor!!.sampleTime
        presentationTimeUs = info.presentationTimeUs
        // Only samples that have some extractor flag set and a non-negative time are written; the
        // extractor still advances past every other sample.
        if (info.flags > 0 && presentationTimeUs >= 0) {
          muxer!!.writeSampleData(audioMuxerTrack, buffer, info)
        }
        extractor!!.advance()
      }
      // Releases the extractor but keeps the reference, so releaseAll calls release on it a second
      // time.
      extractor!!.release()
      return true
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
    }
    return false
  }

  fun encodeImageFrame(imagePair: Pair<String?, Image?>, timeUs: Long) {
    if (!ready) return
    try {
      // Drains waiting output first, which frees encoder buffers before the next frame is pushed
      // into the surface.
      drainEncoder(false)
      setFrameImage(imagePair, timeUs)
    } catch (e: Exception) {
      e.printStackTrace()
      releaseAll()
    }
  }

  fun encodeFrame(timeUs: Long) {
    if (!ready) return
    try {
      drainEncoder(false)
      renderFrameAt(timeUs)
    } catch (e: Exception) {
      e.printStackTrace()
      releaseAll()
    }
  }

  fun signalEndAndDrain() {
    try {
      drainEncoder(true)
    } catch (e: Exception) {
      e.printStackTrace()
      releaseAll()
    }
  }

  fun muxAudioSafely() {
    try {
      muxAudioSamples()
    } catch (e: Exception) {
      e.printStackTrace()
      releaseAll()
    }
  }

  private fun setFrameImage(imagePair: Pair<String?, Image?>, time: Long) {
    // Progress is time divided by the composition duration; unlike renderFrameAt it is not
    // clamped. For example, 500,000 / 2,000,000 gives 0.25.
    val targetProgress = time.toFloat() / composition!!.duration()
    frameTimeUs = time
    pagPlayer!!.setProgress(targetProgress.toDouble())
    Log.e("LLM_LOOP", "frameTime $frameTimeUs")
    // Replaces the image of the first layer named by the pair's first value; when no layer has
    // that name, nothing is flushed for this frame.
    val image2Layers = composition!!.getLayersByName(imagePair.first)!!
    if (image2Layers.size == 0) {
      return
    }
    val layer = image2Layers[0]
    val imgLayer = layer as PAGImageLayer
    imgLayer.replaceImage(PAGImage.FromImage(imagePair.second))
    // flush draws the current state into the encoder's input surface, and that frame then becomes
    // encoder input; it returns false when nothing changed and no frame was drawn, and then no
    // time is queued.
    if (pagPlayer!!.flush()) pendingFrameTimesUs.addLast(time)
  }

  private fun renderFrameAt(time: Long) {
    var targetProgress = time.toFloat()
    targetProgress /= composition!!.duration()
    // Clamped to the range 0 to 1, so times past the end of the composition repeat its last frame.
    // For example, 3,000,000 over a 2,000,000 duration gives 1.0.
    if (targetProgress > 1.0f) {
      targetProgress = 1.0f
    } else if (targetProgress < 0.0) {
      targetProgress = 0.0f
    }
    frameTimeUs = time
    pagPlayer!!.setProgress(targetProgress.toDouble())
    Log.e("LLM_LOOP", "prePlayer!!.progress =" + pagPlayer!!.progress)
    if (pagPlayer!!.flush()) pendingFrameTimesUs.addLast(time)
  }
}
