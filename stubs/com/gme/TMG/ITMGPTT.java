/* Stand-in for the voice SDK's voice messages, which can't be had here (no voice servers, no
 * microphone). A recording is a WAV file of silence (16 kHz, 16-bit mono) as long as the recording ran,
 * at least 1 ms and at most the max message length; its header gives the duration. Uploaded files are
 * kept under getFilesDir()/gme by a new file id. Speech to text can't be had: the text is always empty.
 * Each call queues its event for the next ITMGContext.Poll(); a failure has result 1. */
package com.gme.TMG;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.gme.TMG.ITMGContext.ITMG_MAIN_EVENT_TYPE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class ITMGPTT {
    private static final int FAILED = 1;
    private static final int SAMPLE_RATE = 16000;
    private static final int BYTE_RATE = SAMPLE_RATE * 2;
    private static final int HEADER_SIZE = 44;

    private final ITMGContext tmg;
    private final Context context;
    private byte[] authBuffer;
    private int maxMessageLength;
    private String recordingPath;
    private boolean streaming;
    private long recordingStart;

    ITMGPTT(ITMGContext tmg, Context context) {
        this.tmg = tmg;
        this.context = context;
    }

    /**
     * Stored but never checked here, while the SDK needs a valid auth buffer for uploads and
     * speech to text.
     */
    public void ApplyPTTAuthbuffer(byte[] authBuffer) {
        this.authBuffer = authBuffer;
    }

    public void SetMaxMessageLength(int msTime) {
        maxMessageLength = msTime;
    }

    /**
     * Starts without checking the microphone permission, which the SDK needs in order to record.
     */
    public void StartRecording(String path) {
        startRecording(path, false);
    }

    /**
     * Both languages are ignored in this stub.
     */
    public void StartRecordingWithStreamingRecognition(String path, String speechLanguage, String translateLanguage) {
        startRecording(path, true);
    }

    /** Writes the recording and reports 27; a streaming recording instead stores it and reports 32 alone. */
    public void StopRecording() {
        String path = recordingPath;
        recordingPath = null;
        long ms = Math.max(1, SystemClock.elapsedRealtime() - recordingStart);
        if (maxMessageLength > 0) {
            ms = Math.min(ms, maxMessageLength);
        }
        int result = path != null && writeSilence(new File(path), ms) ? 0 : FAILED;
        if (path == null || !streaming) {
            tmg.queueEvent(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_RECORDING_DONE,
                    new Intent().putExtra("result", result).putExtra("file_path", path));
        } else {
            String fileId = result == 0 ? store(path) : null;
            tmg.queueEvent(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_STREAMING_SPEECH_TO_TEXT_DONE,
                    new Intent().putExtra("result", fileId != null ? 0 : FAILED).putExtra("file_path", path)
                            .putExtra("file_id", fileId).putExtra("text", ""));
        }
    }

    public void CancelRecording() {
        recordingPath = null;
    }

    public void UploadRecordedFile(String path) {
        String fileId = store(path);
        tmg.queueEvent(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_UPLOAD_DONE,
                new Intent().putExtra("result", fileId != null ? 0 : FAILED).putExtra("file_path", path).putExtra("file_id", fileId));
    }

    public void SpeechToText(String fileId) {
        File stored = storedFile(fileId);
        tmg.queueEvent(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_SPEECH_TO_TEXT_DONE,
                new Intent().putExtra("result", stored.isFile() ? 0 : FAILED).putExtra("file_path", stored.getPath())
                        .putExtra("file_id", fileId).putExtra("text", ""));
    }

    public void DownloadRecordedFile(String fileId, String path) {
        File stored = storedFile(fileId);
        int result = stored.isFile() && copy(stored, new File(path)) ? 0 : FAILED;
        tmg.queueEvent(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_DOWNLOAD_DONE,
                new Intent().putExtra("result", result).putExtra("file_path", path).putExtra("file_id", fileId));
    }

    /** Nothing can be heard here, so playing is done at once. */
    public void PlayRecordedFile(String path) {
        tmg.queueEvent(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PLAYING_DONE,
                new Intent().putExtra("result", new File(path).isFile() ? 0 : FAILED).putExtra("file_path", path));
    }

    /** Playing is done as soon as it starts (see PlayRecordedFile), so there is nothing to stop. */
    public void StopPlayFile() {
    }

    /** The duration in ms that the WAV header gives, or 0 when the file can't be read. */
    public int GetVoiceFileDuration(String path) {
        byte[] header = new byte[HEADER_SIZE];
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.readFully(header);
        } catch (IOException e) {
            return 0;
        }
        ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        return (int) (wav.getInt(40) * 1000L / wav.getInt(28));
    }

    private void startRecording(String path, boolean streaming) {
        recordingPath = path;
        this.streaming = streaming;
        recordingStart = SystemClock.elapsedRealtime();
    }

    /** Copies the file into the store under a new file id; null when it can't be copied. */
    private String store(String path) {
        String fileId = UUID.randomUUID().toString();
        return copy(new File(path), storedFile(fileId)) ? fileId : null;
    }

    private File storedFile(String fileId) {
        return new File(new File(context.getFilesDir(), "gme"), fileId);
    }

    private static boolean copy(File from, File to) {
        try {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean writeSilence(File file, long ms) {
        int dataSize = (int) (ms * BYTE_RATE / 1000);
        ByteBuffer wav = ByteBuffer.allocate(HEADER_SIZE + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(BYTE_RATE)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
