/*
 * A recording runs from start to stopRecording or cancelRecording; both end through release, which
 * fixes the duration, stops the progress loop and frees the MediaRecorder. A non-null recorder is
 * the recording state that every method checks. The callback must be set before start, since every
 * path calls it without a null check.
 */
package cn.obsavex.kskhx;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the microphone into a new file of its folder and reports the recording's progress on
 * the main thread. A cancelled recording is deleted and never reported as finished.
 */
public class AudioRecorder {

    /** The events of one recording. */
    public interface RecordCallback {
        void onRecordStart();

        void onRecordProgress(double amplitude, long recordingTime);

        void onRecordFinished(String filePath);

        void onRecordCancel();

        void onRecordError(Exception e);
    }

    private final String dir;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordCallback callback;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    /**
     * Reposts itself every 100 ms on the main looper while recording; getMaxAmplitude gives the
     * peak since its previous call, so each report covers about the last 100 ms.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                callback.onRecordProgress(recorder.getMaxAmplitude(), getRecordingDuration());
                handler.postDelayed(this, 100);
            }
        }
    };

    public AudioRecorder(String dir) {
        this.dir = dir;
    }

    public void setRecordCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void start() {
        File folder = new File(dir);
        folder.mkdirs();
        // Files are named by System.currentTimeMillis with an .amr suffix, matching the AMR_NB
        // format set below.
        filePath = new File(folder, System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // release also stores a duration from the previous startTime and swallows the stop
            // failure of a recorder that never started.
            release();
            callback.onRecordError(e);
            return;
        }
        // startTime is taken only once recording has begun, so progress times start near zero.
        startTime = SystemClock.elapsedRealtime();
        duration = 0;
        callback.onRecordStart();
        handler.post(progress);
    }

    /** The length of the running recording, or of the last one, in milliseconds. */
    public long getRecordingDuration() {
        // While recording, the time counts live; afterwards it is what release stored, e.g. 3250
        // for a clip stopped 3.25 s after start.
        return recorder != null ? SystemClock.elapsedRealtime() - startTime : duration;
    }

    public void stopRecording() {
        // Calls made when nothing records are ignored, so a second stop, or a stop after cancel,
        // reports nothing.
        if (recorder == null) {
            return;
        }
        release();
        callback.onRecordFinished(filePath);
    }

    public void cancelRecording() {
        if (recorder == null) {
            return;
        }
        release();
        // The file is deleted after release, once the recorder no longer writes to it.
        new File(filePath).delete();
        callback.onRecordCancel();
    }

    private void release() {
        // Stored before recorder is nulled, because getRecordingDuration switches to this field
        // once recorder is null.
        duration = SystemClock.elapsedRealtime() - startTime;
        handler.removeCallbacks(progress);
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped before any audio arrived: the file holds nothing
        }
        recorder.release();
        recorder = null;
    }
}
