/*
 * Draws frames through a callback onto an encoder input surface, encodes them as H.264 and writes
 * them into an MP4 file. encode runs a loop on the calling thread, and each pass has the callback
 * draw and report progress, then drains at most one encoder output buffer. The muxer starts when
 * the encoder reports its output format. Each written sample's timestamp advances by a fixed
 * interval. The loop ends when stopRequested is set, either by stop() from any thread (the flag is
 * volatile) or by mode 2 after count samples; the encoder and muxer are then stopped and released,
 * and any exception releases them and reports onError.
 */
package com.obtetro.coloringbynumber.video;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * 视频生成
 */
public class VideoEncoder {

    private static final String TAG = "save_video";
    private VideoCallback callback;
    // parameters for the video encoder
    private static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video
    private int frameRate = 30; // 30fps
    private int frameCount = 0;


    // parameters for the encoder
    private static final int TIMEOUT_US = 20000;

    // encoder / muxer state
    private MediaCodec encoder;
    private MediaMuxer muxer;

    private boolean encoderStarted;
    private boolean muxerStarted;

    private int mode;
    /**
     * Not cleared by encode, so a reused instance needs setStopRequested(false) before encoding
     * again.
     */
    private volatile boolean stopRequested;
    private int frameIntervalUs;

    /**
     * Sum of frameIntervalUs over all samples written so far; it becomes each sample's timestamp.
     */
    private long presentationTimeUs;

    public VideoEncoder(VideoCallback videoCallback,int mode) {
        callback = videoCallback;
        frameCount = 0;
        // With the default 30 fps this is 1000000 / 30 = 33333 µs per sample.
        frameIntervalUs = 1000000 / frameRate;
        this.mode=mode;
    }

    /**
     * Example: frame 45 at 30 fps gives 45000000 / 30 = 1500000 µs, i.e. 1.5 s.
     */
    private static long frameTimeUs(int frame,int frameRate) {
        return 1000000 * frame  / frameRate;
    }

    /**
     * The RuntimeException is caught by encode's own catch, so it ends up as an onError report.
     */
    private static void fail(String message) {
        throw new RuntimeException(message);
    }

    /**
     * Stops encoding: a running encode loop exits on its next pass, then releases the encoder and
     * muxer and reports success.
     */
    public void stop() {
        stopRequested = true;
    }

    public void encode(float duration, int width, int height, String path){
        // 参数检测
        if(duration<0){
            callback.onError("Invalid video duration,should greater than 0");
            return;
        }
        if(width<0){
            callback.onError("Invalid video width,should greater than 0");
            return;
        }
        if(height<0){
            callback.onError("Invalid video height,should greater than 0");
            return;
        }
        if(TextUtils.isEmpty(path)){
            callback.onError("Invalid video saved path,should not be null");
            return;
        }

        // Example: 2.5 s at 30 fps gives (int) 75.0 = 75 samples; only mode 2 uses this as a
        // limit, and all modes use it for progress.
        int count = (int)(frameRate*duration);

        muxer = null;
        encoder = null;

        muxerStarted = encoderStarted = false;

        try {
            final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            muxer = new MediaMuxer(path,  MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);

            // bit/s, eg. 500kbit/s is 500,000. You can specify your custom value
            format.setInteger(MediaFormat.KEY_BIT_RATE, 1400000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

            // iframe interval=1s
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

            try {
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            // MediaCodec requires the input surface to be created after configure and before
            // start.
            Surface surface = encoder.createInputSurface();

            encoder.start();
            encoderStarted = true;

            final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int trackIndex = -1;
            // draw and encode frames until stopped
            while (true) {
                if (stopRequested) break;
                // The canvas covers the whole frame, so onDrawFrame must redraw everything on each
                // pass.
                Canvas canvas=surface.lockCanvas(new Rect(0,0,width,height));
                callback.onDrawFrame(canvas);
                // Example: 15 samples written of 75 gives 0.2 * 100 = 20 percent; this counts
                // written samples, not drawn frames.
                int progress = (int) (((float)frameCount / (float)count)*100);
                callback.onProgress(progress);
                surface.unlockCanvasAndPost(canvas);
                // Waits up to 20 ms, and only one buffer is taken per drawn frame, so output can
                // trail drawing by several frames.
                int result = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
                if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // encoder output buffer not yet ready
                    Log.d(TAG, "no output from encoder available");
                } else if (result == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d(TAG, "encoder output buffers changed");
                } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // A muxer track can only be added before start, so a second format change
                    // cannot be honoured.
                    if (muxerStarted)
                        fail("format changed twice");

                    MediaFormat newFormat = encoder.getOutputFormat();
                    trackIndex = muxer.addTrack(newFormat);
                    muxer.start();
                    muxerStarted = true;
                } else if (result < 0) {
                    fail("unexpected result from encoder.dequeueOutputBuffer: " + result);
                } else {
                    final ByteBuffer outputBuffer = encoder.getOutputBuffer(result);

                    if (outputBuffer == null) {
                        continue;
                    }

                    // Codec config data (stream parameters) already reaches the muxer through the
                    // output format, so zeroing the size skips writing it while the buffer is
                    // still released below.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // codec config data is not written as a sample
                        Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                        bufferInfo.size = 0;
                    }

                    if (bufferInfo.size != 0) {
                        if (!muxerStarted)
                            fail("media muxer hasn't started");

                        // Example at 30 fps: the first sample gets 33333 µs, the second 66666 µs,
                        // regardless of when the frame was drawn.
                        bufferInfo.presentationTimeUs = presentationTimeUs+=frameIntervalUs;

                        // write encoded data to muxer(need to adjust presentationTimeUs)
                        if (trackIndex == -1)
                            fail("media video track not set yet");

                        muxer.writeSampleData(trackIndex, outputBuffer, bufferInfo);
                        frameCount++;
                        // Mode 2 ends itself after count samples (after one when count is 0); other
                        // modes run until stop().
                        if(mode==2&&frameCount>=count) stopRequested=true;
                    }

                    // Returns the buffer to the codec; without this the encoder runs out of output
                    // buffers and stops producing data.
                    encoder.releaseOutputBuffer(result, false);
                }
            }
            // The loop ended by itself (mode 2) or by stop(): the file is finished before success.
            if (encoder != null) {
                if (encoderStarted) encoder.stop();
                encoder.release();
            }
            if (muxer != null) {
                // stop() finalizes the MP4 and is only valid once the muxer was started, i.e.
                // after the format change arrived.
                if (muxerStarted) muxer.stop();
                muxer.release();
            }
            callback.onSuccess();
        } catch (Exception e) {
            Log.e(TAG, "Encoding exception: " + e.toString());
            Log.e(TAG,frameCount+"");
            Log.e(TAG,count+"");
            Log.e(TAG,presentationTimeUs+"");
            callback.onError(e.getMessage());
            e.printStackTrace();
            try {
                // Release only, without stop(); release errors are swallowed below.
                if (encoder != null) encoder.release();
                if (muxer != null) muxer.release();
            } catch (Exception ignored) {
                // a muxer that got no sample can't be finished; the failure is reported already
            }
        }
    }

    public int getFrameCount() {
        return frameCount;
    }

    /**
     * Affects count and the format's frame rate in the next encode, but frameIntervalUs keeps its
     * constructor value unless setFrameIntervalUs is also called.
     */
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setFrameIntervalUs(int frameIntervalUs) {
        this.frameIntervalUs = frameIntervalUs;
    }
}
