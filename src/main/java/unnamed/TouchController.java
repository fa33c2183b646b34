/*
 * Owns the touch handler for a canvas. applyMode picks a mode and builds a scroll or slide handler
 * over the stored bounds, then asks the canvas to update. Pointer callbacks forward to the current
 * handler, and the dragging flag, set by drag events, gates release, move and cancel. setCanvas
 * must be called first, because applyMode does nothing without a canvas or when that canvas lacks
 * pointer events.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Controller for touch handling
 */
public class TouchController {
    static public int STATE_IDLE = 0;
    static public int STATE_DRAG = 4;
    static public int STATE_SLIDE = 1;
    static public int STATE_SCROLL = 3;
    private TouchHandler handler;
    private final Metrics metrics;
    private CanvasHost canvas;
    private int x;
    private int y;
    private int z;
    private boolean active;
    private int currentMode;
    private boolean fullscreen;
    private boolean dragging;
    private final ViewStateProvider callback;

    public TouchController( Metrics par, ViewStateProvider _c) {
        this.metrics = par;
        this.callback = _c;
    }

    final public boolean isActive() {
        return active;
    }

    public void setMode(int mode) {
        applyMode(mode, false);
    }

    public void applyMode(int mode, boolean bl) {
        // Returns early when there is no canvas, the canvas has no pointer events, or the mode is
        // unchanged and bl is false. A true bl forces a rebuild even for the same mode.
        if (this.canvas == null || !((Canvas) this.canvas).hasPointerEvents() || !(mode != this.currentMode || bl)) {
            return;
        }
        this.currentMode = mode;
        this.active = mode != STATE_IDLE;
        // The outgoing handler's gesture is disabled and its press and move flags are cleared, so
        // it stops reacting before any replacement.
        if (handler != null && handler.gesture != null) {
            // disable any gesture
            handler.gesture.enabled = false;
            handler.moved = handler.pressed = false;
        }
        if (active) {
            // The scroll handler is used only for scroll mode when not fullscreen. Every other
            // active case gets a slide handler, whose slide flag is true only for STATE_SLIDE. A
            // locked canvas deactivates touch and drops the handler. In idle mode the previous
            // handler object stays assigned.
            if(currentMode == STATE_SCROLL && !fullscreen){
                handler = TouchHandler.forScroll(metrics, this, callback);
                handler.setBounds(x, y, z);
            } else {
                if( !canvas.isLocked()){
                    // reinitialize handler
                    handler = TouchHandler.forSlide(fullscreen, currentMode == STATE_SLIDE, metrics, this, callback);
                    handler.setBounds(x, y, z);
                } else {
                    active = false;
                    handler = null;
                }
            }
        }
        if (canvas != null) {
            canvas.updateState();
        }
    }

    public void redrawCanvas() {
        canvas.redraw();
    }

    public void updatePointer(int x, int y, int z, boolean fullscreen) {
        // A fullscreen change sets recreate, which forces applyMode to rebuild with the same mode.
        // The bounds are stored first so that the new handler uses them.
        final boolean recreate = this.fullscreen != fullscreen;
        this.fullscreen = fullscreen;
        this.x = x;
        this.y = y;
        this.z = z;
        applyMode( this.currentMode, recreate);
    }

    public void setCanvas(CanvasHost canvas) {
        this.canvas = canvas;
    }

    public int getHandlerValue() {
        // Requires a handler to exist; no null check is made here.
        return handler.top;
    }

    public int getProgress() {
        // Reports 0 whenever touch is inactive, without consulting the handler.
        return active ? handler.getOffset() : 0;
    }

    final public boolean paintHandler(Graphics g, int h2, int n) {
        // Paints only an active handler whose top lies above h2 + n, and reports whether anything
        // was drawn.
        if (handler != null && active && handler.top < h2 + n) {
            handler.paint(g);
            return true;
        }
        return false;
    }

    final public void repaintRegion(Button rect) {
        ((Canvas)this.canvas).repaint(rect.x, rect.y, rect.width, rect.height);
    }

    public void requestRepaint() {
        this.canvas.requestRepaint();
    }

    final public boolean onPointerPressed(int x, int y) {
        if (handler == null) {
            return false;
        }
        return handler.handlePress(x, y);
    }

    public boolean onPointerDragged(int x, int y) {
        // Requires a handler. The result becomes the dragging flag that later release, move and
        // cancel calls depend on.
        dragging = handler.handleDrag(x,y);
        return dragging;
    }

    public boolean onPointerReleased(int x, int y) {
        if( dragging){
            // dragging is cleared before the handler call, so one drag leads to at most one
            // release being forwarded.
            dragging = false;
            return handler.handleRelease(x,y);
        }
        return false;
    }
    
    public boolean onPointerMoved(int x, int y) {
        if( dragging){
            dragging = handler.handleMove(x,y);
            return dragging;
        }
        return false;
    }
    
    public boolean onPointerCancelled(int x, int y) {
        if( dragging){
            dragging = handler.handleCancel(x,y);
            return dragging;
        }
        return false;
    }
    
    public PointerTarget getPointerTarget(){
        return (handler != null) ? handler.getTarget() : null;
    }
    
    public void refreshHandler(){
        if( handler != null){
            // update returning true requests a canvas repaint. metrics.repaintBox runs whenever a
            // handler exists.
            if( handler.update()){
                canvas.requestRepaint();
            }
            metrics.repaintBox();
        }
    }

    public void setHostState(int mode) {
        metrics.selectSet(mode);
    }
}
