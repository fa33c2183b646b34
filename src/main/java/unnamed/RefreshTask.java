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
    private final WaypointEditorScreen view;

    RefreshTask(WaypointEditorScreen view, Hashtable pending) {
        this.view = view;
        this.pending = pending;
    }

    public void run() {
        int i;

        // faza 1: przypisanie obiektów mapowych wskaźnikom
        for (Enumeration e = pending.keys(); e.hasMoreElements();) {
            Integer index = (Integer)e.nextElement();
            SlotPanel hint = view.getItem(index.intValue());

            Object data = pending.get(index);
            if (data instanceof GeoPoint) {
                hint.setSelected((GeoPoint)data);
            }
        }

        // faza 2: jeśli któryś wskaźnik nie ma obiektu, odśwież jego znacznik i zakończ
        int size = view.items.size();
        for (i = 0; i < size; i++) {
            SlotPanel hint = view.getItem(i);
            if (hint.selectedNode == null) {
                view.setFocus(hint.currentItem());
                return;
            }
        }

        // faza 3: odświeżenie kursora
        view.setFocus(view.saveButton);

        // zrzut grafiki
        ((Canvas)view).repaint();
    }

}
