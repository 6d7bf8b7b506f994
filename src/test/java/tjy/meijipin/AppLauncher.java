package tjy.meijipin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app for a person: mvn -q test-compile exec:exec -Dexec.args="... -cp %classpath tjy.meijipin.AppLauncher"
 * (see README). Commands on standard input: show, click TEXT-OR-ID, type ID TEXT, enter ID, scroll [ID] [back],
 * open SCREEN-CLASS, back, png [FILE], quit.
 */
public class AppLauncher {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppSession.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
