/*
 * Checks the order of callbacks an AudioRecorder reports over two runs. The first run is started
 * and stopped, and the second is started, cancelled and then stopped. A finished recording must be
 * reported once, and a cancelled one must report only its cancel.
 */
package com.obsavex.ksk.chat;

import static org.junit.Assert.assertEquals;

import cn.obsavex.kskhx.AudioRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A voice recording ends as a file, unless it is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @Test
    public void finishedRecordingIsReportedAndCancelledOneIsNot() {
        final List<String> events = new ArrayList<>();
        AudioRecorder recorder = new AudioRecorder(RuntimeEnvironment.getApplication().getCacheDir() + "/audio");
        recorder.setRecordCallback(new AudioRecorder.RecordCallback() {
            public void onRecordStart() {
                events.add("start");
            }

            // Progress is not recorded, since amplitude and timing vary from run to run.
            public void onRecordProgress(double amplitude, long recordingTime) {
            }

            public void onRecordFinished(String filePath) {
                // Any .amr path becomes "finished", so the assertion does not depend on the
                // generated file name. Any other path shows up as itself in the failure message.
                events.add(filePath.endsWith(".amr") ? "finished" : filePath);
            }

            public void onRecordCancel() {
                events.add("cancel");
            }

            public void onRecordError(Exception e) {
                events.add("error " + e);
            }
        });
        recorder.start();
        recorder.stopRecording();
        recorder.start();
        recorder.cancelRecording();
        // A stop after a cancel must report nothing, which is why the expected list ends at
        // "cancel".
        recorder.stopRecording();
        assertEquals("[start, finished, start, cancel]", events.toString());
    }
}
