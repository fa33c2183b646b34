/*
 * Connector2 subclass whose only override returns a fixed task name.
 */
package unnamed;

public class EraTheme extends Connector2 {
    @Override
    public String getTaskName() {
        return "XCG Era";
    }
}
