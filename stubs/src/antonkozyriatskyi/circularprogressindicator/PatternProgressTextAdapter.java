/*
 * Stand-in for the circular progress indicator library, which no registry here serves: a text
 * adapter that formats the current value with a String.format pattern, e.g. "%.0f %%" gives "43 %"
 * for 42.6.
 */
package antonkozyriatskyi.circularprogressindicator;

public class PatternProgressTextAdapter implements CircularProgressIndicator.ProgressTextAdapter {

    private final String pattern;

    public PatternProgressTextAdapter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String formatText(double currentProgress) {
        return String.format(pattern, currentProgress);
    }
}
