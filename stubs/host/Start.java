// The start command's entry: runs the app under Robolectric (the host) with the console as Dart's side.
// Commands come from standard input, or from the file named as the first argument.
package host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Start {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("console.input", args[0]);
        }
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("console.input");
        BufferedReader input = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file));
        Console console = new Console(System.out);
        console.start();
        console.run(input);
    }
}
