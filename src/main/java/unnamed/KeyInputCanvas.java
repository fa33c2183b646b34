package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class KeyInputCanvas extends ScaledCanvas 
implements ScreenProvider, Timed, Runnable {
    
    /** Numeric key maximum */
    static final int MAX_NK_CODE =  10;
    
    /** Numeric key minimum */
    private static final int MIN_NK_CODE = 0;
                
    private static final int ACTION_KEY_UP = 12;
            
    private static final int ACTION_KEY_DOWN = 13;
    
    private static final int ACTION_KEY_LEFT = 14;
    
    private static final int ACTION_KEY_RIGHT = 15;
    
    private static final int ACTION_KEY_FIRE = 16;
    
    private static final int ACTION_KEY_STAR = 10;
    private static final int ACTION_KEY_SHARP = 11;

    private static final int NK_MODE_MASK = 0x10000;
    
    private final Hashtable pressedKeys;
    
    private final Vector pendingKeys;

    private ScreenView panel;
    
    public KeyInputCanvas(ScreenView initialPanel)
    {
        super();
        if (initialPanel == null)
            throw new NullPointerException();
        pressedKeys = new Hashtable();
        pendingKeys = new Vector();
        panel = initialPanel;
        requestResize();
        initialPanel.attach(this);
    }

    /**
     * Sends key code to the panel.
     */
    private void dispatchKey(int code) {
        panel.onIndexChanged(code);
    }

    protected void keyRepeated(int keyCode) {
        int motoCode = translateKey(keyCode);
        if (!isNumericKey(motoCode) && isActionKey(motoCode)) {
                dispatchKey(motoCode);
        }
    }

    protected void keyPressed(int keyCode)
    {
        try {
            MainController env = MainController.getInstance();
            env.getDisplayState().suspend();
            
            int motoCode = translateKey(keyCode);
            if (isNumericKey(motoCode))  {
                boolean empty;
                Integer key = new Integer(motoCode);
                // a numeric key held past this moment counts as a long press
                Long expired = new Long(System.currentTimeMillis() + 
                        1000L);
                synchronized (pressedKeys) {
                    empty = pressedKeys.isEmpty();
                    pressedKeys.put(key, expired);
                }
                if (empty)
                    env.getTimer().schedule(this);
            } else { // no long press
                dispatchKey(motoCode);
            }
        } catch (Exception e) {
        }
    }
    
    protected void keyReleased(int keyCode) {
        try {
            int motoCode = translateKey(keyCode);
            if (isNumericKey(motoCode)) {
                boolean empty;
                Integer key = new Integer(motoCode);
                Object value;
                synchronized (pressedKeys) {
                    value = pressedKeys.remove(key);
                    empty = pressedKeys.isEmpty(); 
                }
                if (empty) {
                    MainController.getInstance().getTimer().unschedule(this);
                }                    
                if (value instanceof Long) {
                    dispatchKey(motoCode);
                } //else, it is expired
            }
        } catch (Exception e) {
        }
    }

    public long getTimeout() {
        return 250L;
    }

    public void onTimeout() {
        Vector expiredKeys = new Vector();
        
        // marks keys whose long press has already been queued
        Object value = new Object();
        long now = System.currentTimeMillis();
        
        Container canvas = MainController.getInstance().getCanvas();
        synchronized (pressedKeys) {
            Enumeration keys = pressedKeys.keys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                Object tag = pressedKeys.get(key);
                if (tag instanceof Long) {
                    Long expired = (Long)tag;
                    if (expired.longValue() < now) {
                        int s = expiredKeys.size();
                        boolean queued = false;
                        for (int i = 0; i < s; i++) {
                            Object expiredKey = expiredKeys.elementAt(i);
                            Long expiredVal = (Long)pressedKeys.get(expiredKey);
                            if (expired.longValue() < expiredVal.longValue()) {
                                expiredKeys.insertElementAt(key, i);
                                queued = true;
                                break;
                            }
                        }
                        if (!queued) {
                            expiredKeys.addElement(key);
                        }
                    }        
                }
            }
            int s = expiredKeys.size();
            for (int i = 0; i < s; i++) {
                Object key = expiredKeys.elementAt(i);
                pressedKeys.put(key, value);
                synchronized(pendingKeys) {
                    pendingKeys.addElement(key);
                }
                canvas.runLater(this);
            }
        }
    }
    
    public void run() {
        try {
            int keyCode;
            synchronized(pendingKeys) {
                Integer extracted = (Integer)pendingKeys.firstElement();
                pendingKeys.removeElementAt(0);;
                keyCode = extracted.intValue() | NK_MODE_MASK;
            }
            dispatchKey(keyCode);
        } catch (Exception ex) {
        }
    }

    private int translateKey(int keyCode) {
        int motoCode = -1;
    
        int mapped = MainController.getInstance().getPlatform().mapKey(keyCode);
        if (mapped != -1) {
            motoCode = mapped;
        } else {
            // old fashined way
            switch (keyCode) {
            case '0':
                motoCode = 0;
                break;
            case '1':
                motoCode = 1;
                break;
            case '2':
                motoCode = 2;
                break;
            case '3':
                motoCode = 3;
                break;
            case '4':
                motoCode = 4;
                break;
            case '5':
                motoCode = 5;
                break;
            case '6':
                motoCode = 6;
                break;
            case '7':
                motoCode = 7;
                break;
            case '8':
                motoCode = 8;
                break;
            case '9':
                motoCode = 9;
                break;
            case (int)'*':
                motoCode = ACTION_KEY_STAR;
                break;
            case (int)'#':
                motoCode = ACTION_KEY_SHARP;
                break;
            default:
                int ga = getGameAction(keyCode);
                switch (ga) {
                case Canvas.UP:
                    motoCode = ACTION_KEY_UP;
                    break;
                case Canvas.LEFT:
                    motoCode = ACTION_KEY_LEFT;
                    break;
                case Canvas.RIGHT:
                    motoCode = ACTION_KEY_RIGHT;
                    break;
                case Canvas.DOWN:
                    motoCode = ACTION_KEY_DOWN;
                    break;
                case Canvas.FIRE:
                    motoCode = ACTION_KEY_FIRE;
                    break;
                default:
                }
            } // switch default    
        } // if != -1
        return motoCode;
    }

    private boolean isNumericKey(int keyCode) {
        return (MIN_NK_CODE <= keyCode) && (keyCode <= MAX_NK_CODE);
    }
    
    private boolean isActionKey(int keyCode) {
        return (keyCode == 26) ||
            (keyCode == 27) ||
            (keyCode == ACTION_KEY_UP) ||
            (keyCode == ACTION_KEY_DOWN) ||
            (keyCode == ACTION_KEY_LEFT) ||
            (keyCode == ACTION_KEY_RIGHT);
    }
    
    /** Human readable name for key, not localizable */
    public static String keyName(int keyCode) {
        String result = keyToText(keyCode & 0xffff);
        if ((keyCode & NK_MODE_MASK) != 0) {
            result = LocaleStrings.getString(280) + result;
        }
        return result;
    }
    
    private static String keyToText(int code) {
        switch (code) {
        case 28: return LocaleStrings.getString(255);
        case ACTION_KEY_FIRE: return LocaleStrings.getString(279);
        
        
        case 0: return "0";
        case 1: return "1";
        case 2: return "2";
        case 3: return "3";
        case 4: return "4";
        case 5: return "5";
        case 6: return "6";
        case 7: return "7";
        case 8: return "8";
        case 9: return "9";
        case ACTION_KEY_STAR: return "*";
        case ACTION_KEY_SHARP: return "#";
        default: return "";
        }
    }
    
    /** Vibrates on touch devices when enabled in the settings. */
    void vibrateOnKey() {
        if (hasPointerEvents()) {
            MainController mc = MainController.getInstance();
            boolean shouldVibrate = mc.getUserStore().getPreferences().
                getBoolean("settings.other.vibration", false);
            if (shouldVibrate) {
                mc.getPlatform().buzz();
            }
        }
    }
    
    public void setFullScreenMode(boolean mode) {        
        super.setFullScreenMode(mode);
    }

    protected void renderContent(Graphics g)
    {
        int prevX = g.getClipX();
        int prevY = g.getClipY();
        int prevW = g.getClipWidth();
        int prevH = g.getClipHeight();
        
        panel.paintContent(g);

        g.setClip(prevX, prevY, prevW, prevH);        
    }
    
    protected void dragScaled(int x, int y) {
        super.dragScaled(x, y);
        panel.onPointerDragged(x, y);
    }

    protected void pressScaled(int x, int y) {
        super.pressScaled(x, y);
        panel.onPointerReleased(x, y);
    }

    protected void releaseScaled(int x, int y) {
        super.releaseScaled(x, y);
        panel.onPointerPressed(x, y);        
    }

    protected void resizeScaled(int w, int h) {
        super.resizeScaled(w, h);
        panel.setViewport(w, h);
    }

    protected void hideNotify()
    {
        panel.onHide();
        super.hideNotify();
    }

    protected void showNotify()
    {
        super.showNotify();
        panel.onShow();
    }

    /**
     * Changes canvas panel, informs new panel about canvas size, detaches
     * old panel from the canvas, calls repaint if succeed.
     * @param newPanel never null.
     * 
     */
    public void setPanel(ScreenView newPanel) {
        ScreenView oldPanel = panel;
        if (newPanel != oldPanel) {
            oldPanel.detach();
            oldPanel.onHide();
            
            newPanel.attach(this);
            newPanel.setViewport(getScaledWidth(), getScaledHeight());
            newPanel.onShow();
            panel = newPanel;
            repaint();
        }
    }

    protected boolean consumePress(Metric dim, int attr) {
        return super.consumePress(dim, attr)
            && panel.acceptPress(dim, attr);
    }
    
    protected boolean consumeRelease(Metric dim, int attr) {
        return super.consumeRelease(dim, attr)
        && panel.acceptRelease(dim, attr);
    }
    
    protected boolean consumeDrag(Metric dim, int attr) {
        return super.consumeDrag(dim, attr)
        && panel.acceptMove(dim, attr);
    }

    public Displayable getScreen() {
        return this;
    }

    public byte getFlags() {
        return panel.getKind();
    }
    
    public boolean isTransient() {
        return panel.isActive();
    }

}
