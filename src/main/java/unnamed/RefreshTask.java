package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

/**
 * Zadanie przypisujące obiekty mapowe wskaźnikom i odświeżające widok.
 *
 */
class RefreshTask implements Runnable {
    private final Hashtable pending; // indeksy wskaźników (Integer) i przypisane im obiekty
    private final HintView view;

    RefreshTask(HintView view, Hashtable pending) {
        this.view = view;
        this.pending = pending;
    }

    public void run() {
        int i;

        // faza 1: przypisanie obiektów mapowych wskaźnikom
        for (Enumeration e = pending.keys(); e.hasMoreElements();) {
            Integer index = (Integer)e.nextElement();
            MapHint hint = HintView.getHint(view, index.intValue());

            Object data = pending.get(index);
            if (data instanceof MapObject) {
                hint.setTarget((MapObject)data);
            }
        }

        // faza 2: jeśli któryś wskaźnik nie ma obiektu, odśwież jego znacznik i zakończ
        int size = HintView.getHints(view).size();
        for (i = 0; i < size; i++) {
            MapHint hint = HintView.getHint(view, i);
            if (hint.target == null) {
                hint.getMarker().invalidate();
                return;
            }
        }

        // faza 3: odświeżenie kursora
        HintView.getCursor(view).invalidate();

        // zrzut grafiki
        ((Canvas)view).repaint();
    }

}
