package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>SegmentView</code> provides a view of a segment of a 
 * {@link ShapeData} object. The segment used by this
 * SegmentView is indicated by a given {@link NavigationHistory} object.
 */
public 
class SegmentView 
{
    private final NavigationHistory source;
    private final ShapeData data; 
    /**
     * Holds the segment delimiters (first element is always 0,
     * last is always data.tiles.length-1, in-between we have the
     * row indices of the marker elements) or <code>null</code> if there
     * is no source.
     */
    private final int[] boundaries;
    /**
     * Weights for the rows of {@link #data}, corresponding by index.
     */
    private final float[] weights;
    
    public SegmentView(NavigationHistory source, ShapeData data) 
    {
        this.data = data;
        this.source = source;
        this.boundaries = source != null ? buildBoundaries(source, data.tiles) : null;
        this.weights = source != null ? computeWeights() : null;
    }
    
    /**
     * Scans the specified vertices and sets their values as item codes
     * to the respective segment indices. Then creates an array of the
     * last vertex indices per segment (plus a 0 and last index for first
     * and end segments).
     * @param cursor cursor of this view's ShapeData
     * @param vertices ShapeData rows, values are set here as codes!
     * @return array of last vertex indices per segment (plus first and last index)
     */
    private static int[] buildBoundaries(NavigationHistory cursor, DataRecord[][] vertices) 
    {
        int vc = vertices.length;
        int c = cursor.isLocked() ? -1 : 0;
        int k = cursor.getLimit()+1;

        int[] boundaries = new int[cursor.size()];
        boundaries[0] = 0;

        for(int j=0; j<vc; j++) {
            DataRecord[] row = vertices[j];
            if(row != null) {
                for(int i=0; i<row.length; i++) {
                    DataRecord e = row[i];
                    if(e.getKind() == 23) {
                        e.setValue(k+c);
                        boundaries[k++] = j;
                    }
                }
            }
        }
        boundaries[boundaries.length-1] = vc-1;

        return boundaries;
    }

    /**
     * Computes the weights from the boundaries: for each row before an inner
     * boundary, the value difference between that row and the boundary row.
     * @return weights for each row of {@link #data} as a float array
     */
    private float[] computeWeights()
    {
        float[] weights = new float[data.tiles.length];
        if(boundaries.length > 2) { // only when there are inner boundaries
            int bi = 1; // boundaries index
            for(int seg = 0; seg<data.tiles.length; seg++) {
                while(bi < (boundaries.length-1)) {
                    if(boundaries[bi] > seg) {
                        weights[seg] = getValue(seg)-getValue(boundaries[bi]);
                        break;
                    }
                    if(boundaries[bi] == seg) {
                        bi++;
                        break;
                    }
                    bi++;
                }
            }
        }
        return weights;
    }
    
    /**
     * @param index
     * @return the weight of the {@link ShapeData} row specified by
     * <code>index</code>, or 0 if the index is beyond the weights.
     */
    public float getWeight(int index) 
    {
        return (index < weights.length) ? weights[index] : 0.0f;
    }
    
    /**
     * @param index
     * @return <code>true</code> if the vertex specified by <code>index</code> is
     * one of the inner segment boundaries.
     */
    public boolean isBoundary(int index)
    {
        for(int i=1; i<boundaries.length-1; i++) {
            if(index == boundaries[i]) {
                return true;
            }
        }
        return false;
    }
    
    public BoundingBox getFormat() 
    {
        return data.getBuilder();
    }

    public int getRowCount() 
    {
        return data.getVersion();
    }

    public int getEntryCount() 
    {
        return data.indices.length;
    }

    public int getEntry(int index) 
    {
        return data.indices[index];
    }

    public float getValue(int index)
    {
        return data.getY(index);
    }

    public boolean hasFlag(int index) 
    {
        return data.testFlag(index);
    }

    public DataRecord[] getRow(int index) 
    {
        return data.tiles[index];
    }

    public int getColumnCount() 
    {
        return data.xs.length;
    }

    public float getScore(int index) 
    {
        return data.getX(index);
    }

    public int getSlotCount() 
    {
        return data.zs.length;
    }

    public float getRatio(int index) 
    {
        return data.getZ(index);
    }

    public GeoPoint2[] getElements()
    {
        boolean locked = source.isLocked();
        Vector vec = new Vector();
        for(int i=0,e=source.size(); i<e; i++) {
        	GeoPoint gp = source.itemAt(i);
            if(!locked || !(gp instanceof TypeCodeEntry)) {
            	vec.addElement(gp);
            }
        }
        GeoPoint2[] elems = new GeoPoint2[vec.size()];
        int c = 0;
        for(Enumeration en = vec.elements(); en.hasMoreElements();) {
        	elems[c] = new GeoPoint2((GeoPoint)en.nextElement());
        	c++;
        }
		return elems;
    }

    /**
     * @return whether the route of this view is hidden; a view holds no such
     * state, so it never is
     */
    public boolean isHidden()
    {
        return false;
    }

    /**
     * Forwards to {@link #source}.
     */
    public void resetCursor() 
    {
        source.seekToEnd();    
    }

    /**
     * Forwards to {@link #source}.
     */
    public void seek(boolean forward) 
    {
        seek(forward, false);
    }
    
    public void seek(boolean forward, boolean force) 
    {
        source.moveCursor(forward, false, force);
    }

    /**
     * Forwards to {@link #source}.
     */
    public boolean isAtEnd() 
    {
        return source.isAtEnd();
    }
    
    /**
     * @return whether the source cursor has forward items
     */
    public boolean isFinished()
    {
        return source.hasForwardItems();
    }

    /**
     * Adjusts the cursor to obtain the index in the vertex list of the 
     * first vertex of the segment indicated by the NavigationHistory object.
     * @return the index of the segment's first vertex in the {@link ShapeData} 
     * structure of this view or 0 if the cursor is not beyond the limit.
     */
    public int getStartIndex() 
    {
        int c = source.getCursor();
        int l = source.getLimit();
        return (c <= l) ? 0 : boundaries[c-1]+(c == (l+1) ? 0 : 1);
    }
    
    /**
     * @return the index after the last vertex of the segment indicated by the
     * {@link NavigationHistory} object, or 0 if the cursor is not beyond the limit.
     */
    public int getEndIndex() 
    {
        int c = source.getCursor();
        return (c <= source.getLimit()) ? 0 : boundaries[c]+1;
    }

    /**
     * @param locId value to look for
     * @param checkForward also check the entry right after the segment
     * @return <code>true</code> if value is contained in the segment indicated
     * via the cursor of this object.
     */
    public boolean containsValue(int locId, boolean checkForward) 
    {
        short[] ids = data.indices;
        int s = getStartIndex();
        int e = getEndIndex();
        short sv = (short)locId;
        for(int j=s; j<e; j++) {
            if(sv == ids[j]) return true;
        }
        // optionally check the entry right after the segment
        return checkForward && e < ids.length && ids[e] == sv;
    }
    
	/**
	 * @return the tag of the viewed data
	 */
    public Byte getType()
    {
        return data.getTag();
    }
    
    /**
     * @return the name label of the viewed data
     */
    public String getName()
    {
        return data.getName();
    }

    /**
     * @return <code>true</code> if the tag of {@link #data} is 3.
     */
	public boolean isTypeThree() {
		Byte tag = data.getTag();
		if(tag != null && tag.byteValue() == 3) {
			return true;
		}
		else return false;
	}
}
