/*
 * Callbacks for key codes, pointer press, drag, release and scaling.
 */
package unnamed;

public interface InputListener {
   void onKey(int code);

   void onPress(int x, int y);

   void onDrag(int x, int y);

   void onRelease(int x, int y);

   void onScale(double factor);
}
