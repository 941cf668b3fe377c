/*
 * Launches each activity the manifest lists under the launcher category, in the order the package
 * manager returns them. Each screen's decor view is drawn once to start its animations. The test
 * then waits in real time for the mixer thread and on the main looper's clock for posted work. It
 * draws the view again into an ARGB_8888 bitmap and writes that as a PNG named after the class.
 */
package org.obtanix.abcs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does: each launcher entry of the manifest, with its launcher
 * intent. Prints each screen's name and saves a picture of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    PackageManager packageManager = context.getPackageManager();
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(context.getPackageName());
    File screens = new File("target/screens");
    screens.mkdirs();
    // With no launcher entry the loop runs zero times and no picture is written.
    for (ResolveInfo entry : packageManager.queryIntentActivities(launcher, 0)) {
      Intent intent = new Intent(launcher).setClassName(context, entry.activityInfo.name);
      // Throws if a listed class cannot be loaded or is not an Activity, which ends the test
      // there.
      Class<? extends Activity> screen =
          Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
      View window = Robolectric.buildActivity(screen, intent).setup().get().getWindow()
          .getDecorView();
      // Animations start at the first draw; the opening sound plays on the mixer thread.
      draw(window);
      // A real sleep, because the mixer thread does not follow the looper's clock.
      Thread.sleep(500);
      // Moves the main looper's clock by two seconds, so delayed tasks due in that window run.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      String name = screen.getSimpleName();
      try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
        draw(window).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Started " + name + " (" + entry.loadLabel(packageManager)
          + "): target/screens/" + name + ".png");
    }
  }

  /**
   * Uses the view's laid-out size; a zero width or height makes createBitmap throw.
   */
  private static Bitmap draw(View window) {
    Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
        Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(bitmap));
    return bitmap;
  }
}
