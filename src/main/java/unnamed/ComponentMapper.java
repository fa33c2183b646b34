/*
 * A UI component that maps another UI component to an object.
 */
package unnamed;

public interface ComponentMapper extends UiComponent {
   Object map(UiComponent component);
}
