/*
 * Runs one pass of the mixer's queue on a fresh thread at audio priority.
 */
package org.obtanix.abcs;

import android.os.Process;

class MixerThread extends Thread {
  final AudioMixer mixer;
  MixerThread(AudioMixer mixer) {
    this.mixer = mixer;
  }
  @Override
  public void run() {
  	Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
    mixer.playQueue();
  }
}
