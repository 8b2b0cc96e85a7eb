/*
 * Records voice clips with one shared, static MediaRecorder, so only one recording exists at a
 * time. Set the storage directory with setStorageDir before prepare. prepare checks the record
 * permission through GameActivity, creates the directory, starts an AMR-NB recording and notifies
 * the listener. release stops the recording and keeps the file; cancel also deletes it.
 * getVoiceLevel maps the recorder's peak amplitude to a level while recording.
 */
package com.jalretra.zy.voicesdk;

import android.media.MediaRecorder;
import android.util.Log;

import com.daldavio.activity.GameActivity;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class VoiceRecorder {
    public static final String TAG = "VoiceRecorder";

    private static MediaRecorder mRecorder;
    private static String mFilePath;
    private static String mCurrentFilePath;
    private static boolean isPrepared;
    public static AudioStageListener mListener;

    public interface AudioStageListener {
        void wellPrepared();
    }

    public static void setOnAudioStageListener(AudioStageListener listener) {
        mListener = listener;
    }

    /**
     * Must be set before prepare. new File(null) throws NullPointerException, and prepare does not
     * catch that.
     */
    public static void setStorageDir(String dir) {
        mFilePath = dir;
    }

    /**
     * 初始化
     *
     */
    public static void prepare(String fileName) {
        Log.d(TAG, fileName);

        // 判断是否有录音权限
        GameActivity activity = GameActivity.getInstance();
        // Needs a live GameActivity. Without permission, prepare returns with no recorder, no file
        // path change and no listener call.
        if (!activity.checkRecordPermission()) {
            return;
        }

        try {
            // Reset before setup, so getVoiceLevel returns 1 while setup runs or after it fails.
            isPrepared = false;
            File dir;
            dir = new File(mFilePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, fileName);
            mCurrentFilePath = file.getAbsolutePath();

            mRecorder = new MediaRecorder();
            mRecorder.setOutputFile(file.getAbsolutePath());
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 4750 bit/s is the lowest AMR narrowband rate, which keeps clip files small.
            mRecorder.setAudioEncodingBitRate(4750);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            // The encoder is set after the output format, the order MediaRecorder requires for
            // these two calls.
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            mRecorder.prepare();
            mRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                // The listener is called on the caller's thread, only after start has succeeded.
                mListener.wellPrepared();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // The recorder is released on failure, but mCurrentFilePath stays set, so cancel can
            // still delete any partial file.
            mRecorder.release();
            mRecorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }
    }

    public static void release() {
        if (mRecorder != null ) {
            try {
                // stop throws a RuntimeException when almost nothing was recorded. It is caught
                // here, and the finally block still frees the recorder.
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    public static void cancel() {
        release();
        // The delete result is ignored. Clearing the path makes a second cancel delete nothing.
        if (mCurrentFilePath != null) {
            File file = new File(mCurrentFilePath);
            file.delete();
            mCurrentFilePath = null;
        }
    }

    public static String getStorageDir() {
        return mFilePath;
    }

    private static String generalFileName() {
        // Example result: a random UUID followed by ".amr".
        return UUID.randomUUID().toString() + ".amr";
    }

    public static int getVoiceLevel(int maxLevel) {
        if (isPrepared && mRecorder != null) {
            try {
                // 最大振幅为32768, 这里乘以maxLevel再除以32768, 得到最大为maxLevel的音量
                // 所以 Level为 1~ maxLevel+1
                return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
            }

        }
        // Returned when nothing is recording or when reading the amplitude throws.
        return 1;
    }

    public static String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
