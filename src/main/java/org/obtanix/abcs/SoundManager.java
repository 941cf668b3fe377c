/*
 * Turns game events into queues of asset sound paths for an AudioMixer. Each play method enqueues
 * one or more files and starts a new MixerThread. loadSounds must run first for the methods that
 * pick a random clip from a folder. playWrongAnswer and playLetterToGuess clear the finished
 * callback, while playOkAnswer and playLetter keep whatever setOnFinished last stored.
 */
package org.obtanix.abcs;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.Random;

/**
 * <p>
 * Provides easy access to specialized sound operations. Plays several specific sounds, but most of
 * the operations are done through the mixer.
 * </p>
 * 
 */
public class SoundManager {
  private final Context context;
  private final Random random;
  private final AudioMixer mixer;
  /**
   * These stay null until loadSounds lists their folders.
   */
  private String[] rightAnswer;
  private String[] wrongAnswers;
  private String[] letterToGuess;
  private String[] okAnswers;

  public SoundManager(Context context) {
    random = new Random();
    this.context = context;
    this.mixer = new AudioMixer(this.context);
  }

  public void setOnFinished(FinishedCallback callback) {
    mixer.setFinishedCallback(callback);
  }

  /**
   * Reads the mixer's volatile flag, which is true while playQueue is working through its queue.
   */
  public boolean isPlaying() {
    return mixer.playing;
  }

  public void loadSounds() {
    try {
      AssetManager am = context.getAssets();
      letterToGuess = am.list("Sounds/LetterToGuess");
      rightAnswer = am.list("Sounds/RightAnswer");
      okAnswers = am.list("Sounds/OkAnswer");
      wrongAnswers = am.list("Sounds/WrongAnswers");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void playWrongAnswer(String wrongAnswer, String correctAnswer) {
    // An empty folder makes nextInt throw.
    int wrongIndex = random.nextInt(wrongAnswers.length);
    mixer.enqueue("Sounds/WrongAnswers/" + wrongAnswers[wrongIndex]);
    mixer.enqueue("Sounds/Letters/" + wrongAnswer + ".wav");
    int rightIndex = random.nextInt(rightAnswer.length);
    mixer.enqueue("Sounds/RightAnswer/" + rightAnswer[rightIndex]);
    mixer.enqueue("Sounds/Letters/" + correctAnswer + ".wav");
    // With no callback, the end of this sequence starts nothing else.
    setOnFinished(null);
    // Each call starts a new thread. Because playQueue holds the mixer's lock, a later thread
    // waits for the pass that is running.
    mixer.startPlayback();
  }

  public void playOkAnswer() {
    int index = random.nextInt(okAnswers.length);
    mixer.enqueue("Sounds/OkAnswer/" + okAnswers[index]);
    mixer.startPlayback();
  }

  public void playLetterToGuess(String letter) {
    int index = random.nextInt(letterToGuess.length);
    mixer.enqueue("Sounds/LetterToGuess/" + letterToGuess[index]);
    mixer.enqueue("Sounds/Letters/" + letter + ".wav");
    setOnFinished(null);
    mixer.startPlayback();
  }

  public void playLetter(String letter) {
    mixer.enqueue("Sounds/Letters/" + letter + ".wav");
    mixer.startPlayback();
  }

  public void stopSounds() {
    mixer.stopPlayback();
  }

  public void release() {
    mixer.release();
  }
}
