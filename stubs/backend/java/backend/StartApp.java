/*
 * The start: with the stand-in server running, starts the app as Android would (Host) and lets it run. It prints
 * the visible texts of each screen it reaches and writes a PNG of the last one to target/start.png.
 * Run with: mvn -B -q test -Dtest=StartApp  (-Dstart.millis=N sets how long the app runs, in app time)
 */
package backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = Host.start(true);
        try {
            host.launch();
            host.settle(Long.getLong("start.millis", 15000));
            host.print();
            File png = new File("target/start.png").getAbsoluteFile();
            host.snapshot(png);
            System.out.println("last screen: " + png);
        } finally {
            host.stop();
        }
    }
}
