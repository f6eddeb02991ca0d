/*
 * Records microphone audio as AMR-NB into a new file in a voice folder under
 * FileUtils.getFilesPath(). While recording it polls the recorder every 100 ms on the main thread
 * to report loudness and elapsed time. startRecord sets up the recorder and posts the polling
 * task; stopRecord reports the file and its length, and cancelRecord deletes the file. All failure
 * and stop paths go through release, which removes the polling task and nulls the recorder. The
 * polling task and both stop methods test that null to know whether a recording is running.
 */
package com.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records voice messages with MediaRecorder into the app's files, reporting the level while it
 * records and the file with its length when it stops.
 */
public class AudioRecoderUtils {

    /**
     * Milliseconds between two level reports.
     */
    private static final int LEVEL_INTERVAL = 100;

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db   the loudness, 0 to about 90
         * @param time milliseconds recorded so far
         */
        void onUpdate(double db, long time);

        /**
         * Called after release with the file path and the milliseconds measured from start.
         */
        void onStop(String filePath, long time);

        /**
         * Receives the what code from MediaRecorder's error listener, or -1 when setting up or
         * starting the recorder threw.
         */
        void onFail(int errorCode);
    }

    private OnAudioStatusUpdateListener listener;
    private MediaRecorder mediaRecorder;
    private String filePath;
    private long startTime;
    /**
     * Bound to the main looper, so level reports reach the listener on the UI thread whichever
     * thread started the recording.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable levelUpdate = new Runnable() {
        @Override
        public void run() {
            // After release has nulled the recorder, a run that was already queued stops here and
            // does not post itself again.
            if (mediaRecorder != null) {
                int amplitude = mediaRecorder.getMaxAmplitude();
                // getMaxAmplitude gives the peak since its last call, from 0 to 32767. For
                // example, 1000 gives 20 * 3 = 60 and 32767 gives about 90.3. Amplitudes of 0 and
                // 1 give 0, which keeps log10(0), negative infinity, out of the report.
                double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
                if (listener != null) {
                    listener.onUpdate(db, SystemClock.elapsedRealtime() - startTime);
                }
                // Reposting itself keeps polling until release removes it from the handler.
                handler.postDelayed(this, LEVEL_INTERVAL);
            }
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        File dir = new File(FileUtils.getFilesPath(), "voice");
        dir.mkdirs();
        // Each recording gets a new file named after the current time in milliseconds.
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                // A recorder error ends the recording without onStop; only onFail is called.
                release();
                if (listener != null) {
                    listener.onFail(what);
                }
            }
        });
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. A different order throws IllegalStateException, which the RuntimeException
            // branch catches.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // The half-set-up recorder is released before reporting, so mediaRecorder is null
            // again and a later stopRecord does nothing.
            release();
            if (listener != null) {
                listener.onFail(-1);
            }
            return;
        }
        // Taken only after start() succeeds, so the reported time leaves out setup.
        startTime = SystemClock.elapsedRealtime();
        handler.post(levelUpdate);
    }

    /**
     * Ends the recording and hands on the file with its length in milliseconds.
     */
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        // Measured before stop(), so the time does not include stopping.
        long time = SystemClock.elapsedRealtime() - startTime;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured;
            // onStop is still called below with the measured time.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped right after start: nothing was recorded
        }
        release();
        if (listener != null) {
            listener.onStop(filePath, time);
        }
    }

    /**
     * Ends the recording and deletes its file.
     */
    public void cancelRecord() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            release();
        }
        // filePath is not cleared by release, so this also deletes the file of a recording that
        // stopRecord already ended.
        if (filePath != null) {
            new File(filePath).delete();
        }
    }

    private void release() {
        // The polling task is removed first so no queued run reads the recorder while it is being
        // released.
        handler.removeCallbacks(levelUpdate);
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
