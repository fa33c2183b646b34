/*
 * Builds a read-only table from keyed values of a PropertySet and copies one entry's values into a
 * Row on request. The constructor turns per-entry sizes into cumulative start offsets, so each
 * entry is a byte range of the shared data array. computeExtra hands out that range with four
 * per-entry index values, and computeBox hands out the shared ratio, per-entry code and offset
 * values and the column data.
 */
package unnamed;

/**
 * Table read from a {@link PropertySet}: per-entry index data, entry
 * offsets into the shared data and column data. Fills
 * {@link Row} records by index.
 */
public final 
class ColumnTable extends Table
{
    private final byte[] data;
    private final float ratio;
    private final byte[] columnData;
    private final IndexedArrayData columnCodes;
    private final IndexedArrayData columnOffsets;
    
    private final IndexedArrayData indexColumn;
    private final IndexedArrayData indexType;
    private final IndexedArrayData indexLevel;
    private final IndexedArrayData indexName;
    /** Start offsets into {@link #data} for each entry, plus the end offset */
    private final int[] starts;

    public ColumnTable(PropertySet ps)
    {
        super(ps.getInteger("ft.cnt"));
        ratio = ps.getFloat("crp");
        columnData = ps.getByteArray("crd");
        columnCodes = (IndexedArrayData)ps.getObject("crc");
        columnOffsets = (IndexedArrayData)ps.getObject("cro");
        IndexedArrayData colSizes = (IndexedArrayData)ps.getObject("siz");
        // transform colSizes to offsets
        int size = getSize();
        // One extra slot holds the end offset, so entry i spans starts[i] up to starts[i+1]; sizes
        // 3, 0, 5 give 0, 3, 3, 8, and a zero size gives an empty range.
        int[] offsets = new int[size+1];
        int s = 0;
        for(int i=0; i<size; i++) {
        	offsets[i] = s;
        	s += colSizes.getValue(i);
        }
        offsets[size] = s;
        indexColumn = (IndexedArrayData)ps.getObject("ind.col");
        indexType = (IndexedArrayData)ps.getObject("ind.typ");
        indexLevel = (IndexedArrayData)ps.getObject("ind.lev");
        indexName = (IndexedArrayData)ps.getObject("ind.nam");
        data = ps.getByteArray("dat");
        starts = offsets;
    }
    
    protected void computeExtra(int index, Record dest)
    {
    	Row pi = (Row)dest;
    	pi.width = indexColumn.getValue(index);
    	pi.depth = indexType.getValue(index);
    	pi.height = indexLevel.getValue(index);
    	pi.pitch = indexName.getValue(index);
    	// index must lie in 0..size-1 so that index+1 stays inside starts; the row gets a
    	// reference to the shared data array, not a copy.
    	pi.offset = starts[index];
    	pi.limit = starts[index+1];
        pi.pixels = data;
    }
    
    protected void computeBox(int index, Record dest)
    {
        Row pi = (Row)dest;
        pi.scale = ratio;
        pi.size = columnCodes.getValue(index);
        pi.count = columnOffsets.getValue(index);
        pi.data = columnData;
    }
}
