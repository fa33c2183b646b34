package unnamed;

/**
 * Implemented by objects which keep their state in a property set: with
 * reading true the state is taken from the set, otherwise it is put into it.
 */
public interface Persistable {

    void transfer(PropertySet ps, boolean reading);
}
