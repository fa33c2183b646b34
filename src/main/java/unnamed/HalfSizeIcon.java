package unnamed;

import javax.microedition.lcdui.Graphics;

public class HalfSizeIcon extends ImageLayer {
    
    private final Container spriteSet;
    private final int frameIndex;
    
    public HalfSizeIcon(Container spriteSet, int idx) {
        super(null);
        this.spriteSet = spriteSet;
        this.frameIndex = idx;
    }
    
    public int getWidth2() {
        return (spriteSet.getImage(152).getWidth()+1)/2;
    }
    
    public int getHeight3() {
        return (spriteSet.getImage(152).getHeight()+1)/2;
    }
    
    public void paintSelf(Graphics g, int x,
            int y) {
        spriteSet.drawIcon(g, frameIndex, x, y);
    }

}
