/*
 * Records about two seconds of microphone audio to a new 3GP file. startRecording configures and
 * starts the recorder held in mRecorder, then starts a countdown whose finish calls stopRecording,
 * which stops, releases and clears that same recorder.
 */
package com.selrivex.limet.apputils;

import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

public class MediaUtils {
    private MediaRecorder mRecorder;
    private final String LOG_TAG = MediaUtils.class.getSimpleName();


    public void startRecording() {

        // MediaRecorder needs the source set before the format, and the output file and encoder
        // after it, all before prepare.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(getFileName());
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // A recorder that fails to prepare cannot start: it is released and nothing is recorded.
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed", e);
            mRecorder.release();
            mRecorder = null;
            return;
        }

        mRecorder.start();

        startTimer();

    }

    private void stopRecording() {
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
    }

    public String getFileName() {
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        // A millisecond timestamp in the name gives each call its own file, such as
        // audiorecordtest<millis>.3gp in the external storage root.
        fileName += "/audiorecordtest" + System.currentTimeMillis() + ".3gp";
        return fileName;
    }


    private void startTimer() {
        // Runs 2000 ms in total with 1000 ms ticks; the ticks do nothing, and only the finish
        // matters.
        new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                stopRecording();
            }
        }.start();
    }
}
