package org.obtanix.abcs;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** Reads what AudioMixer logs: the files it started and the playbacks it ended. */
class PlayedSounds {

  static List<String> list() {
    List<String> files = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AudioMixer")) {
      if (item.msg.startsWith("playing ")) {
        // Drops the 8 characters of "playing " and the tail from " i = ".
        files.add(item.msg.substring(8, item.msg.indexOf(" i = ")));
      }
    }
    return files;
  }

  /** Waits, a bounded time, until the mixer has ended the given number of playbacks in all. */
  static List<String> await(int playbacks) throws InterruptedException {
    // At most 200 sleeps of 10 ms; on timeout it returns anyway and the caller's checks fail.
    for (int i = 0; i < 200 && ended() < playbacks; i++) {
      Thread.sleep(10);
    }
    return list();
  }

  private static int ended() {
    int count = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AudioMixer")) {
      if (item.msg.equals("unlocked")) {
        count++;
      }
    }
    return count;
  }
}
