package nl.ixrofen.orbit.shared.model.validate;

/**
 * The interface to check if an object is valid.
 */
public interface Validatable {

    /**
     * Checks if the object is valid.
     *
     * @throws ValidationException when there is something not valid about the object
     */
    void validate() throws ValidationException;
}
