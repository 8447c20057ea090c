/*
 * Runs the aapt tool on the packaged archive and checks its text output against the generated R
 * and BuildConfig classes.
 */
package com.fensalor.shamili;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.regex.Pattern;
import org.junit.Test;

public class AppTest {
  static String dump(String what) throws Exception {
    // Error output is merged, so aapt failure messages end up in the returned text and make the
    // later matches fail.
    Process p = new ProcessBuilder("aapt", "dump", what, "target/app.ap_").redirectErrorStream(true).start();
    return new String(p.getInputStream().readAllBytes());
  }

  @Test
  public void everyIdInRIsItsResource() throws Exception {
    String out = dump("resources");
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field f : type.getDeclaredFields()) {
        // Each underscore becomes a regex class, so field a_b matches resource name a.b or a_b.
        String name = type.getSimpleName() + "/" + f.getName().replace("_", "[._]");
        // The id is zero-padded to eight hex digits, so 255 becomes 0x000000ff.
        String line = String.format("0x%08x %s:%s:", f.getInt(null), BuildConfig.APPLICATION_ID, name);
        assertTrue(name, Pattern.compile(line).matcher(out).find());
      }
    }
  }

  @Test
  public void badgingIsBuildConfig() throws Exception {
    // Name, version code and version name must appear in this exact order and quoting.
    assertTrue(dump("badging").contains(String.format("package: name='%s' versionCode='%d' versionName='%s'",
        BuildConfig.APPLICATION_ID, BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME)));
  }
}
