package unnamed;

public class EraTheme extends Connector2 {
    @Override
    public String getDisplayName() {
        return "XCG Era";
    }
}
