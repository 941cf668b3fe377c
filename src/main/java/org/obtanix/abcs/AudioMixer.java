package org.obtanix.abcs;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

class AudioMixer {
  private final ArrayList<String> queue;
  private final AudioTrack track;
  private final Context context;
  private final int streamMode;
  private final int bufferSize;
  private final Object lock = new Object();
  public volatile boolean playing;
  private FinishedCallback finishedCallback;

  public void setFinishedCallback(FinishedCallback callback) {
    this.finishedCallback = callback;
  }

  /**
   * Creates a new AudioMixer. The mixer uses an AudioTrack with 16-bit mono sound at 44Khz, and the
   * onFinished callback will be called in non-UI thread.
   * 
   * @param context used to access assets
   * @param mode the AudioTrack mode
   */
  private AudioMixer(Context context, int mode) {
    this.context = context;
    streamMode = mode;
    queue = new ArrayList<String>();
    bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO,
		AudioFormat.ENCODING_PCM_16BIT);
    track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
        streamMode);
  }

  /**
   * Creates a new AudioMixer. The mixer uses stream mode AudioTrack with 16-bit mono sound at 44Khz,
   * and the onFinished callback will be called in non-UI thread.
   * 
   * @param context used to access assets
   */
  public AudioMixer(Context context) {
    this(context, AudioTrack.MODE_STREAM);
  }

  /**
   * Adds a sound file into the playback queue.
   * 
   * @param filename asset path of the sound
   */
  public void enqueue(String filename) {
    // Guards against a queue being played by the mixer thread.
    synchronized (lock) {
      queue.add(filename);
    }
  }

  /**
   * Starts the playback thread.
   */
  public void startPlayback() {
    // Every call starts a new thread; the lock makes them play in turn.
    new MixerThread(this).start();
  }

  final void playQueue() {
		Log.d("AudioMixer", "waiting for lock");
    synchronized (lock) {
      Log.d("AudioMixer", "in lock");
      playing = true;
      // In stream mode the track must be playing before writes are heard.
      if (streamMode == AudioTrack.MODE_STREAM
          && track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
        track.play();
      }
      Log.d("AudioMixer", "state = " + track.getPlayState());
      AssetManager assets = context.getAssets();
      AssetFileDescriptor fs;
      for (int i = 0; i < queue.size(); i++) {
        try {
          fs = assets.openFd(queue.get(i));
          long fileSize = fs.getDeclaredLength();
          FileInputStream is = fs.createInputStream();
          byte[] buffer = new byte[bufferSize];
          // The first 440 bytes of each file are taken as header and not played, so sounds must be
          // 16-bit mono 44100 Hz with that header size.
          fileSize -= 440; // skip the file header
          int count = is.read(buffer, 0, bufferSize);
          count -= 440;
          long written = track.write(buffer, 440, count);
          Log.d("AudioMixer", "playing " + queue.get(i) + " i = " + i);
          // Stops early when stopPlayback clears playing.
          while (written < fileSize && playing) {
            count = is.read(buffer, 0, bufferSize);
            written += track.write(buffer, 0, count);
          }
          // Closing the stream also closes the file descriptor.
          is.close();
          Log.d("AudioMixer", "played " + queue.get(i) + " i = " + i);
        } catch (IOException e) {
          // An unreadable file drops the rest of the queue.
          queue.clear();
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (track.getState() == AudioTrack.STATE_INITIALIZED) {
        track.stop();
        Log.d("AudioMixer", "mTrack stopped");
      }
      // Only a playback not stopped runs the callback, so a stopped sequence never calls it.
      if (playing) {
        if (streamMode == AudioTrack.MODE_STATIC) {
          track.play();
        }
        playing = false;
        if (finishedCallback != null) {
          finishedCallback.onFinished();
          // Callbacks run once; each play must set a new one.
          finishedCallback = null;
        }
        queue.clear();
      }
    }
    Log.d("AudioMixer", "unlocked");
  }

  public void stopPlayback() {
    // This locks the track, not the queue lock, so it can run while playQueue holds that lock.
    synchronized (track) {
      playing = false;
      queue.clear();
      track.stop();
    }
  }

  public void release() {
    track.release();
  }
}
