package nl.ixrofen.orbit.shared.model.validate;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;

/**
 * A utility class about validation.
 */
public class ValidateUtils {

    /**
     * This class only holds static checks and is never instantiated.
     */
    private ValidateUtils() {
    }

    /**
     * Check that an object is not null.
     *
     * @param object     the object to check
     * @param objectName the name of the object
     * @throws ValidationException when the object is null
     */
    public static void notNull(final Object object, final String objectName) throws ValidationException {
        if (object == null) {
            throw new ValidationException("\'" + objectName + "\' can't be null");
        }
    }

    /**
     * Check that a string is not null or empty.
     *
     * @param string     the string to check
     * @param objectName the name of the string
     * @throws ValidationException when the string is null or empty
     */
    public static void notEmpty(final String string, final String objectName) throws ValidationException {
        if (string == null || string.isEmpty()) {
            throw new ValidationException("\'" + objectName + "\' can't be null or empty");
        }
    }

    /**
     * Check that a string contains a valid url.
     *
     * @param url the url to check
     * @throws ValidationException when the string is not valid
     */
    public static void validUrl(final String url) throws ValidationException {
        notNull(url, "url");
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            throw new ValidationException("Url not valid: " + url, e);
        }
    }

    /**
     * Check that a string contains a valid path.
     *
     * @param path the path to check
     * @throws ValidationException when the string is not valid
     */
    public static void validPath(final String path) throws ValidationException {
        notNull(path, "path");
        try {
            // What counts as a valid path depends on the platform's file system. An empty string
            // is accepted as the empty path.
            Paths.get(path);
        } catch (InvalidPathException e) {
            throw new ValidationException("Path not valid: " + path, e);
        }
    }

    /**
     * Check that a string contains a certain length.
     *
     * @param text   the string to check
     * @param length the required length
     * @throws ValidationException when the length is not correct or when the string is null
     */
    public static void validLength(final String text, final int length) throws ValidationException {
        // Minimum and maximum are the same, so only that exact length passes.
        validLength(text, length, length);
    }

    /**
     * Check that a string contains a certain length.
     *
     * @param text      the string to check
     * @param minLength the minimum allowed length
     * @param maxLength the maximum allowed length
     * @throws ValidationException when the length is not correct or when the string is null
     */
    public static void validLength(final String text, final int minLength, final int maxLength) throws ValidationException {
        // A null text is always reported as 'text', whatever field the caller is checking.
        notNull(text, "text");
        // Both bounds are inclusive, so with 2 and 5, lengths 2 to 5 pass. A minimum above the
        // maximum rejects every string.
        if (minLength > text.length() || text.length() > maxLength) {
            throw new ValidationException("The length of the text is not valid: "
                    + minLength + " <= " + text.length() + " <=" + maxLength);
        }
    }

    /**
     * Check that an object is not null and valid.
     *
     * @param object     the object to check
     * @param objectName the name of the object
     * @throws ValidationException when the object is null or not valid
     */
    public static void notNullAndValid(final Validatable object, final String objectName) throws ValidationException {
        notNull(object, objectName);
        // The null check comes first, so validate() is never called on null.
        object.validate();
    }

    /**
     * Check that a list is not null and contains valid items.
     *
     * @param object     the list to check
     * @param objectName the name of the list
     * @throws ValidationException when the list is null or a object is not valid
     */
    public static void notNullAndValidList(final List<? extends Validatable> object, final String objectName)
            throws ValidationException {
        // An empty list passes here. Each item must be non-null and valid, and a null item is
        // reported as 'listItem'. The first failing item ends the loop.
        if (object == null) {
            throw new ValidationException("\'" + objectName + "\' can't be null");
        } else {
            for (final Validatable item : object) {
                notNullAndValid(item, "listItem");
            }
        }
    }

    /**
     * Check that a list is not null, not empty and contains valid items.
     *
     * @param object     the list to check
     * @param objectName the name of the list
     * @throws ValidationException when the list is null or empty or a object is not valid
     */
    public static void notNullNotEmptyAndValidList(final List<? extends Validatable> object, final String objectName)
            throws ValidationException {
        // Items are validated before emptiness is tested, so a null list gets the null message and
        // isEmpty() never runs on null.
        notNullAndValidList(object, objectName);
        if (object.isEmpty()) {
            throw new ValidationException("\'" + objectName + "\' can't be empty");
        }
    }

    /**
     * Check that an optional is valid if present.
     *
     * @param object the Optional object to check
     * @param <E>    the type of the object
     * @throws ValidationException when the object is not valid
     */
    public static <E extends Validatable> void validIfSet(final Optional<E> object) throws ValidationException {
        // An empty Optional passes, but the Optional itself must not be null or isPresent() throws
        // a NullPointerException.
        if (object.isPresent()) {
            object.get().validate();
        }
    }

    /**
     * Check that an object is valid when not null.
     *
     * @param object the object to check
     * @param <E>    the type of the object
     * @throws ValidationException when the object is not valid
     */
    public static <E extends Validatable> void validIfSet(final E object) throws ValidationException {
        // Null counts as not set and passes; only a non-null object is validated.
        if (object != null) {
            object.validate();
        }
    }

    /**
     * Check if the value is within a certain range.
     *
     * @param value      the value to check
     * @param objectName the name of the value
     * @param min        the minimum allowed value
     * @param max        the maximum allowed value
     * @throws ValidationException when the value is not within range
     */
    public static void withinRange(final double value, final String objectName, final double min, final double max) throws ValidationException {
        // Both bounds are inclusive, so with 0 and 10 the values 0 and 10 pass and 10.5 fails.
        if (min > value || value > max) {
            throw new ValidationException(objectName + "(" + value + ") is not in range " + min + " - " + max);
        }
    }

    /**
     * Check if the value is greater than or equal to a certain minimum value.
     *
     * @param value      the value to check
     * @param objectName the name of the value
     * @param low        the minimum allowed value
     * @throws ValidationException when the condition is not met
     */
    public static void isGreaterOrEqual(final double value, final String objectName, final double low) throws ValidationException {
        if (low > value) {
            throw new ValidationException(objectName + "(" + value + ") is not greater than or equal to " + low);
        }
    }

    /**
     * Check if the value is greater than or equal to a certain minimum value.
     *
     * @param value      the value to check
     * @param objectName the name of the value
     * @param low        the minimum allowed value
     * @throws ValidationException when the condition is not met
     */
    public static void isGreaterOrEqual(final int value, final String objectName, final int low) throws ValidationException {
        if (low > value) {
            throw new ValidationException(objectName + "(" + value + ") is not greater than or equal to " + low);
        }
    }

    /**
     * Check if the value is greater than a certain minimum value.
     *
     * @param value      the value to check
     * @param objectName the name of the value
     * @param low        the minimum allowed value
     * @throws ValidationException when the condition is not met
     */
    public static void isGreater(final double value, final String objectName, final double low) throws ValidationException {
        // The check is strict, so a value equal to low fails. With low 0, 0 fails and 0.1 passes.
        if (low >= value) {
            throw new ValidationException(objectName + "(" + value + ") is not greater than " + low);
        }
    }

    /**
     * Check if the value is greater than a certain minimum value.
     *
     * @param value      the value to check
     * @param objectName the name of the value
     * @param low        the minimum allowed value
     * @throws ValidationException when the condition is not met
     */
    public static void isGreater(final int value, final String objectName, final int low) throws ValidationException {
        // The check is strict, as in the double version. With low 3, 3 fails and 4 passes.
        if (low >= value) {
            throw new ValidationException(objectName + "(" + value + ") is not greater than " + low);
        }
    }

    /**
     * Check if the value is less than a certain maximum value.
     *
     * @param value      the value to check
     * @param objectName the name of the value
     * @param high       the maximum allowed value
     * @throws ValidationException when the condition is not met
     */
    public static void isLess(final double value, final String objectName, final double high) throws ValidationException {
        // The check is strict, so a value equal to high fails.
        if (high <= value) {
            throw new ValidationException(objectName + "(" + value + ") is not less than " + high);
        }
    }

    /**
     * Check if the value is less than a certain maximum value.
     *
     * @param value      the value to check
     * @param objectName the name of the value
     * @param high       the maximum allowed value
     * @throws ValidationException when the condition is not met
     */
    public static void isLess(final int value, final String objectName, final int high) throws ValidationException {
        // The check is strict, so with high 10, 10 fails and 9 passes.
        if (high <= value) {
            throw new ValidationException(objectName + "(" + value + ") is not less than " + high);
        }
    }

    /**
     * Check that an integer is within a certain range.
     *
     * @param value      the value to check
     * @param objectName the name of the value
     * @param min        the minimum allowed value
     * @param max        the maximum allowed value
     * @throws ValidationException when the value is not within the range
     */
    public static void withinRange(final int value, final String objectName, final int min, final int max) throws ValidationException {
        // Both bounds are inclusive, as in the double version. A minimum greater than the maximum
        // rejects every value.
        if (min > value || value > max) {
            throw new ValidationException(objectName + "(" + value + ") is not in range " + min + " - " + max);
        }
    }

    /**
     * Check that an integer is not zero.
     *
     * @param value      the value to check
     * @param objectName the name of the value
     * @throws ValidationException when the value is zero
     */
    public static void notZero(final int value, final String objectName) throws ValidationException {
        if (value == 0) {
            throw new ValidationException(objectName + "(" + value + ") is zero");
        }
    }

    /**
     * Check that a double is not zero.
     *
     * @param value      the value to check
     * @param objectName the name of the value
     * @throws ValidationException when the value is zero
     */
    public static void notZero(final double value, final String objectName) throws ValidationException {
        // Double.MIN_VALUE is the smallest positive double, not the most negative one, so only 0.0
        // and -0.0 fail here; a value such as 1e-300 passes.
        if (Math.abs(value) < Double.MIN_VALUE) {
            throw new ValidationException(objectName + "(" + value + ") is zero");
        }
    }
}
