package org.obtanix.abcs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class FlagQuiz {

  private final int[] answerIndices;
  private final String[] answerNames;
  public final String[] answerOptions;
  public String answer;
  public int livesLeft;
  private long startTime;
  private boolean wrongGuessed = false;
  private int flagCount;
  private final List<String> allFlags;
  private final List<String> remainingFlags;
  private GameOverListener listener;

  /**
   * Constructs a new quiz session. Flag files must have the '.png' extension.
   * @param flagFiles - the flags to use, as assets filenames
   */
  public FlagQuiz(String[] flagFiles) {
    answerIndices = new int[4];
    answerNames = new String[4];
    answerOptions = new String[4];
    allFlags = new ArrayList<String>();
    remainingFlags = new ArrayList<String>();
    for (int i = 0; i < flagFiles.length; i++) {
      // The base name is the sound and image name; duplicates break the option picks.
      allFlags.add(flagFiles[i].split(".png")[0]);
    }
    remainingFlags.addAll(allFlags);
    reset();
    // Four lives, matching the four life icons.
    livesLeft = 4;
  }

  // tracing hook; does nothing
  private void log(String message) {
  }

  private void reset() {
    log("init start");
    startTime = System.currentTimeMillis();
    wrongGuessed = false;
    flagCount = remainingFlags.size();
    log("init end");
  }

  /**
   * Makes the next flag active.
   */
  public void nextFlag() {
    // Fewer than two remaining flags ends the game before a round is generated.
    if (flagCount < 2) {
      listener.onGameOver();
    } else {
      startTime = System.currentTimeMillis();
      int index = new Random().nextInt(flagCount);
      generateAnswers(index);
      // The used flag leaves the pool, so each flag is asked at most once; flagCount is updated by
      // the next reset.
      remainingFlags.remove(index);
    }
    log("nextFlag end");
  }

  private void generateAnswers(int remainingFlagsIndex) {
    log("genAnswers start");
    // Needs at least four flags in allFlags, or the loops below never end.
    int correctPos = answerIndices[3] = allFlags.lastIndexOf(remainingFlags
        .get(remainingFlagsIndex));
    Random random = new Random();
    // we generate 4 answers, one of which coincides with the active flag.
    // the active flag is positioned at the last element.
    do {
      answerIndices[0] = random.nextInt(allFlags.size());
    } while (answerIndices[0] == correctPos);
    do {
      answerIndices[1] = random.nextInt(allFlags.size());
    } while (answerIndices[1] == answerIndices[0] || answerIndices[1] == correctPos);
    do {
      answerIndices[2] = random.nextInt(allFlags.size());
    } while (answerIndices[2] == answerIndices[1] || answerIndices[2] == answerIndices[0]
        || answerIndices[2] == correctPos);
    for (int i = 0; i < answerNames.length; i++) {
      answerNames[i] = cleanName(allFlags.get(answerIndices[i]));
      answerOptions[i] = allFlags.get(answerIndices[i]);
    }
    // Set before shuffling, since the correct answer is placed last. It is the raw name, like the
    // options passed to checkAnswer and the sound file names.
    answer = answerOptions[3];
    // shuffle the answers
    int index1, index2;
    String buffer;
    // Names and options are swapped together so they stay matched.
    for (int i = 0; i < 10; i++) {
      index1 = random.nextInt(answerNames.length);
      index2 = random.nextInt(answerNames.length);
      if (index1 != index2) {
        buffer = answerNames[index1];
        answerNames[index1] = answerNames[index2];
        answerNames[index2] = buffer;
        buffer = answerOptions[index1];
        answerOptions[index1] = answerOptions[index2];
        answerOptions[index2] = buffer;
      }
    }
    log("genAnswer end");
  }

  private String cleanName(String assetName) {
    return assetName.replace("200px-Flag_of_", "").replace(".svg.png", "")
        .replaceAll("_", " ");
  }

  /**
   * Evaluates an answer.
   * @param answer - the answer of the user
   * @return true if correct, false otherwise
   */
  public boolean checkAnswer(String answer) {
    if (answer.equalsIgnoreCase(this.answer)) {
      // Unused result.
      long elapsed = (System.currentTimeMillis() - startTime) / 1000;
      elapsed -= 2;
      // Clears wrongGuessed and refreshes flagCount after the removed flag.
      reset();
      return true;
    } else {
      // Only the first wrong guess of a round costs a life.
      if (!wrongGuessed) {
        wrongGuessed = true;
        livesLeft--;
      }
      // The game ends once livesLeft goes below zero, the fifth lost round.
      if (livesLeft < 0 && listener != null) {
        listener.onGameOver();
      }
      return false;
    }
  }

  public void setListener(GameOverListener listener) {
    this.listener = listener;
  }
}
