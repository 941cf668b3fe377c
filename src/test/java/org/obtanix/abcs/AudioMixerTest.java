/*
 * Tests the mixer apart from any screen. Every byte written to a shadow audio track is collected
 * in order. The tests then compare those bytes, the logged files and the finished-callback count
 * with what each queue should give. The waits go through PlayedSounds, so each playback must log
 * its end, whether it ran out, was stopped or met an unreadable file.
 */
package org.obtanix.abcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class AudioMixerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final AudioMixer mixer = new AudioMixer(context);
  /**
   * Holds the bytes written to every track, in write order, as added by the listener in listen.
   */
  private final ByteArrayOutputStream written = new ByteArrayOutputStream();
  private int finished;

  @Before
  public void listen() {
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.write(data, 0,
        data.length));
    mixer.setFinishedCallback(() -> finished++);
  }

  private byte[] samples(String file) throws Exception {
    try (InputStream in = context.getAssets().open(file)) {
      byte[] bytes = in.readAllBytes();
      // Drops the first 440 bytes, which the mixer is expected not to write; a 1000-byte file
      // gives 560 bytes.
      return Arrays.copyOfRange(bytes, 440, bytes.length);
    }
  }

  @Test
  public void playsTheQueueInOrderFromByte440AndCallsBackOnce() throws Exception {
    mixer.enqueue("Sounds/Letters/A.wav");
    mixer.enqueue("Sounds/Letters/B.wav");
    mixer.startPlayback();
    PlayedSounds.await(1);
    ByteArrayOutputStream expected = new ByteArrayOutputStream();
    expected.write(samples("Sounds/Letters/A.wav"));
    expected.write(samples("Sounds/Letters/B.wav"));
    assertArrayEquals(expected.toByteArray(), written.toByteArray());
    // Two queued files give one callback for the whole playback, not one per file.
    assertEquals(1, finished);

    // A second playback on the same mixer ends with the count still at 1.
    mixer.enqueue("Sounds/Letters/C.wav");
    mixer.startPlayback();
    PlayedSounds.await(2);
    assertEquals(1, finished);
  }

  @Test
  public void stopEndsThePlaybackWithoutTheCallback() throws Exception {
    // Stops at the first write, so less than A's samples reach the track, B never plays and no
    // callback runs.
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> mixer.stopPlayback());
    mixer.enqueue("Sounds/Letters/A.wav");
    mixer.enqueue("Sounds/Letters/B.wav");
    mixer.startPlayback();
    PlayedSounds.await(1);
    assertTrue(written.size() > 0);
    assertTrue(written.size() < samples("Sounds/Letters/A.wav").length);
    assertEquals(0, finished);
  }

  @Test
  public void anUnreadableFileDropsTheRestOfTheQueue() throws Exception {
    mixer.enqueue("Sounds/Letters/none.wav");
    mixer.enqueue("Sounds/Letters/A.wav");
    mixer.startPlayback();
    // The unreadable first file ends the playback with no file logged as playing, and the A queued
    // after it is never written.
    assertEquals(List.of(), PlayedSounds.await(1));
    assertEquals(0, written.size());
  }
}
