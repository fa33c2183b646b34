/*
 * Abstract screen base that hands its PropertySet straight to PropertyView.
 */
package unnamed;

public abstract class ScreenBase extends PropertyView {
   protected ScreenBase(PropertySet props) {
      super(props);
   }
}
