package com.daldavio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric (its host) from the launcher against the stand-in REST server,
 * prints the screen it reached and saves a picture of it as target/start.png. Run it with
 * {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.run(1000);
        System.out.println("Screen: " + driver.describe());
        driver.savePicture("target/start.png");
    }
}
