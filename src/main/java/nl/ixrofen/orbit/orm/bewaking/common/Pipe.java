/*
 * Transforms a value in one step; andThen runs this step first, then the given one.
 */
package nl.ixrofen.orbit.orm.bewaking.common;

@FunctionalInterface
public interface Pipe<T> {
    T process(T data);

    default Pipe<T> andThen(Pipe<T> after) {
        return (T t) -> after.process(process(t));
    }
}
