package unnamed;

public final class RowBinder extends ItemDispatcher {

    private final GeoPoint2[] cells;
    private final String[] labels;

    public RowBinder(GeoPoint2[] values, String[] names) {
        cells = values;
        labels = names;
    }

    // overridden to make the method public
    public void setHandler(FeatureVisitor li) {
        super.setHandler(li);
    }

    public int getSize() {
        return (cells != null) ? cells.length : 0;
    }

    public void setElementAt(int n, Object result) {
        ConfigEntry sf = (ConfigEntry) result;
        sf.name = labels[n];
        sf.values.copyFrom(cells[n]);
    }

}
