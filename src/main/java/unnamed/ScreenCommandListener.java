/*
 * Extends a screen's base command handling by turning three known commands into an IndexedTarget
 * callback. The base handler runs first for every command. The command is then compared by
 * identity with those given to the constructor and maps to index 0 with no payload, or to 1 or 2
 * carrying the stored point. Other commands set no callback here.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

class ScreenCommandListener extends DisplayableCommandListener 
{
    private final Command cmdBack2Main;
    private final Command cmdFlush;
    private final GeoPoint fmark;
    private final Command cmdPair2Route;
    private final MessageShareForm view;
    
    ScreenCommandListener(MessageShareForm listform,
            Displayable view, byte forId, 
            Command cback2main, Command cer, GeoPoint fmark, Command cadd2route)
    {
        super(view, forId);
        this.view = listform;
        this.cmdBack2Main = cback2main;
        this.cmdFlush = cer;
        this.fmark = fmark;
        this.cmdPair2Route = cadd2route;
    }
    
    public void commandAction(Command c, Displayable d) 
    {
        super.commandAction(c, d);
        if(c == cmdBack2Main) {                                                     
            setCallback(new IndexedTarget(0, null));
        }
        else if(c == cmdFlush) {
            setCallback(new IndexedTarget(1, fmark));
	    }
        else if(c == cmdPair2Route) {
            setCallback(new IndexedTarget(2, fmark));
        }
    }
}
