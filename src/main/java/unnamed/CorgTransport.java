/*
 * Message with an id packed from 'C','O','R','G' and kind 1; every getHandler call returns a new
 * ItemInfo wrapping it.
 */
package unnamed;

public class CorgTransport extends AbstractMessage
{
    private static final int type;
    
    static {
        type = TypeRegistry.packFourCC('C', 'O', 'R', 'G');
    }
    
    public int getId() {
        return CorgTransport.type;
    }
    
    public int getKind() {
        return 1;
    }
    
    public CursorBase getHandler() {
        return new ItemInfo(this);
    }
}
