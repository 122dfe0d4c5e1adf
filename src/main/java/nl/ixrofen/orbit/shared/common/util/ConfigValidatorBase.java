package nl.ixrofen.orbit.shared.common.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.configuration.ConfigItemEnum;
import nl.ixrofen.orbit.shared.configuration.ConfigType;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

/**
 * Subclasses run their checks in `validate()`. Each check records a failure instead of throwing,
 * so one run collects every invalid setting.
 */
public abstract class ConfigValidatorBase {
    private static final String DATATYPE_TEXT = " datatype ";
    private final List<String> errors = new ArrayList<>();
    private final Set<Class<?>> configsWithError = new HashSet<>();

    public abstract void validate();

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public List<String> getErrors() {
        // Returns a copy, so callers cannot change the recorded errors.
        return new ArrayList<>(errors);
    }

    /**
     * Also tracks the config enum class of each failing item, so callers can see which config
     * groups had errors.
     */
    protected void recordError(final String error, final Class<?> item){
        errors.add(error);
        configsWithError.add(item);
    }

    public Set<Class<?>> getConfigsWithError() {
        // Returns a copy, so callers cannot change the recorded set.
        return new HashSet<>(configsWithError);
    }

    /**
     * Check if the value of name is positive (zero included)
     * @param parameter enum item to check
     * @param <E> enum implementing ConfigItemEnum
     */
    protected <E extends Enum<?> & ConfigItemEnum> void isPositive(final E parameter) {
        try {
            switch (parameter.getType()) {
                case DOUBLE:
                    // Zero is accepted: the range is inclusive from 0.0 up to `Double.MAX_VALUE`.
                    ValidateUtils.withinRange(ConfigFacade.getDoubleValue(parameter), parameter.toString(), 0.0, Double.MAX_VALUE);
                    break;
                case INT:
                    ValidateUtils.withinRange(ConfigFacade.getIntValue(parameter), parameter.toString(), 0, Integer.MAX_VALUE);
                    break;
                default:
                    // Thrown only to reuse the catch below, so an unsupported type is recorded as
                    // an error like any other failure.
                    throw new ValidationException(parameter.toString() + DATATYPE_TEXT + parameter.getType().toString() + " not supported for isPositive check");
            }
        } catch (ValidationException e) {
            recordError(e.getMessage(), parameter.getClass());
        }
    }

    /**
     * Check if the value of the given File parameter is a valid path
     * @param parameter enum item to check
     * @param <E> enum implementing ConfigItemEnum
     */
    protected <E extends Enum<?> & ConfigItemEnum> void isValidFile(final E parameter) {
        try {
            switch (parameter.getType()) {
                case STRING:
                    ValidateUtils.validPath(ConfigFacade.getStringValue(parameter));
                    break;
                default:
                    throw new ValidationException(parameter.toString() + DATATYPE_TEXT + parameter.getType().toString() + " not supported for isValidFile check");
            }
        } catch (ValidationException e) {
            recordError(e.getMessage(), parameter.getClass());
        }
    }

    /**
     * Check if the value of name is negative (zero not included)
     * @param parameter enum item to check
     * @param <E> enum implementing ConfigItemEnum
     */
    protected <E extends Enum<?> & ConfigItemEnum> void isNegative(final E parameter) {
        try {
            switch (parameter.getType()) {
                case DOUBLE:
                    // `-Double.MIN_VALUE` is the negative double closest to zero. This makes the
                    // inclusive upper bound exclude 0.0 while accepting any negative value.
                    ValidateUtils.withinRange(ConfigFacade.getDoubleValue(parameter), parameter.toString(), -Double.MAX_VALUE, -Double.MIN_VALUE);
                    break;
                case INT:
                    // An upper bound of -1 makes zero fail for integer settings.
                    ValidateUtils.withinRange(ConfigFacade.getIntValue(parameter), parameter.toString(), Integer.MIN_VALUE, -1);
                    break;
                default:
                    throw new ValidationException(parameter.toString() + DATATYPE_TEXT + parameter.getType().toString() + " not supported for isNegative check");
            }
        } catch (ValidationException e) {
            recordError(e.getMessage(), parameter.getClass());
        }
    }

    /**
     * Check if the value of name is not zero
     * @param parameter enum item to check
     * @param <E> enum implementing ConfigItemEnum
     */
    protected <E extends Enum<?> & ConfigItemEnum> void isNotZero(final E parameter) {
        try {
            switch (parameter.getType()) {
                case DOUBLE:
                    ValidateUtils.notZero(ConfigFacade.getDoubleValue(parameter), parameter.toString());
                    break;
                case INT:
                    ValidateUtils.notZero(ConfigFacade.getIntValue(parameter), parameter.toString());
                    break;
                default:
                    throw new ValidationException(parameter.toString() + DATATYPE_TEXT + parameter.getType().toString() + " not supported for isPositive check");
            }
        } catch (ValidationException e) {
            recordError(e.getMessage(), parameter.getClass());
        }
    }

    /**
     * Check if the value of name is within a given range (inclusive given boundaries)
     * @param parameter enum item to check
     * @param min includes minimum for range
     * @param max includes maximum for range
     * @param <E> enum implementing ConfigItemEnum
     */
    protected <E extends Enum<?> & ConfigItemEnum> void withinRange(final E parameter, final int min, final int max) {
        try {
            // Always reads the value as an int, whatever `getType()` says. The double overload
            // reads it as a double.
            ValidateUtils.withinRange(ConfigFacade.getIntValue(parameter), parameter.toString(), min, max);
        } catch (ValidationException e) {
            recordError(e.getMessage(), parameter.getClass());
        }
    }

    /**
     * Check if the value of name is within a given range (inclusive given boundaries)
     * @param parameter enum item to check
     * @param min includes minimum for range
     * @param max includes maximum for range
     * @param <E> enum implementing ConfigItemEnum
     */
    protected <E extends Enum<?> & ConfigItemEnum> void withinRange(final E parameter, final double min, final double max) {
        try {
            ValidateUtils.withinRange(ConfigFacade.getDoubleValue(parameter), parameter.toString(), min, max);
        } catch (ValidationException e) {
            recordError(e.getMessage(), parameter.getClass());
        }
    }

    /**
     * Check if the value of name is strictly greater than the given low value
     * @param parameter enum item to check
     * @param low lower limit for parameter
     * @param <E> enum implementing ConfigItemEnum
     */
    protected <E extends Enum<?> & ConfigItemEnum> void isGreater(final E parameter, final int low) {
        try {
            ValidateUtils.isGreater(ConfigFacade.getIntValue(parameter), parameter.toString(), low);
        } catch (ValidationException e) {
            recordError(e.getMessage(), parameter.getClass());
        }
    }

    /**
     * Check if the value of name is strictly greater than the given low value
     * @param parameter enum item to check
     * @param low lower limit for parameter
     * @param <E> enum implementing ConfigItemEnum
     */
    protected <E extends Enum<?> & ConfigItemEnum> void isGreater(final E parameter, final double low) {
        try {
            ValidateUtils.isGreater(ConfigFacade.getDoubleValue(parameter), parameter.toString(), low);
        } catch (ValidationException e) {
            recordError(e.getMessage(), parameter.getClass());
        }
    }

    /**
     * Check if the value of name is greater than or equal to the given low value
     * @param parameter enum item to check
     * @param low lower limit for parameter
     * @param <E> enum implementing ConfigItemEnum
     */
    protected <E extends Enum<?> & ConfigItemEnum> void isGreaterOrEqual(final E parameter, final int low) {
        try {
            ValidateUtils.isGreaterOrEqual(ConfigFacade.getIntValue(parameter), parameter.toString(), low);
        } catch (ValidationException e) {
            recordError(e.getMessage(), parameter.getClass());
        }
    }

    /**
     * Check if the value of name is greater than or equal to the given low value
     * @param parameter enum item to check
     * @param low lower limit for parameter
     * @param <E> enum implementing ConfigItemEnum
     */
    protected <E extends Enum<?> & ConfigItemEnum> void isGreaterOrEqual(final E parameter, final double low) {
        try {
            ValidateUtils.isGreaterOrEqual(ConfigFacade.getDoubleValue(parameter), parameter.toString(), low);
        } catch (ValidationException e) {
            recordError(e.getMessage(), parameter.getClass());
        }
    }

    /**
     * Check that the value of the parameter is not an empty string.
     * @param parameter enum item to check
     * @param <E> enum implementing ConfigItemEnum
     */
    protected <E extends Enum<?> & ConfigItemEnum> void notEmptyString(final E parameter) {
        if (ConfigFacade.getStringValue(parameter).isEmpty()){
            recordError(parameter.toString() + " is not allowed to be empty!", parameter.getClass());
        }
    }

    /**
     * Check that the value of the parameter is either HIGH or LOW (case insensitive).
     * @param parameter enum item to check
     * @param <E> enum implementing ConfigItemEnum
     */
    protected <E extends Enum<?> & ConfigItemEnum> void highLow(final E parameter) {
        // Upper-cases the value first, so "high" and "Low" pass. `matches` needs the whole string
        // to match, so surrounding spaces fail.
        if (ConfigFacade.getStringValue(parameter).isEmpty() || !ConfigFacade.getStringValue(parameter).toUpperCase().matches("(HIGH|LOW)")){
            recordError(parameter.toString() + " should be either HIGH or LOW", parameter.getClass());
        }
    }

    protected <E extends Enum<?> & ConfigItemEnum> void endsWith(final E parameter, final String suffix) {
        // The suffix check is case-sensitive.
        if (!ConfigFacade.getStringValue(parameter).endsWith(suffix)){
            recordError(parameter.toString() + " does not end with " + suffix, parameter.getClass());
        }
    }

    /**
     * The error for a wrong type or a wrong sum is filed under the class of the first parameter.
     */
    protected <E extends Enum<?> & ConfigItemEnum> void addsUpTo(final double expectedSum, final E... parameters) {
        try {
            double sum = 0;
            StringBuilder params = new StringBuilder();
            for (final E parameter : parameters){
                // Each name is followed by ", ", so the message reads e.g. "A, B, should add up to
                // 1.0".
                params.append(parameter.name()).append(", ");
                if (parameter.getType() == ConfigType.DOUBLE){
                    sum += ConfigFacade.getDoubleValue(parameter);
                }
                else {
                    // The first non-DOUBLE parameter stops the check. Only that type error is
                    // recorded, and no sum error.
                    throw new ValidationException(parameter.toString() + DATATYPE_TEXT + parameter.getType().toString() + " not supported for addsUpTo check");
                }
            }
            // Allows 0.001 of floating-point error. Example: 0.1 + 0.2 + 0.7 passes for 1.0 even
            // though the double sum is not exactly 1.0.
            if (Math.abs(expectedSum - sum) > 0.001)  {
                recordError(params.toString()+"should add up to " + expectedSum, parameters[0].getClass());
            }
        }
        catch (ValidationException e) {
            recordError(e.getMessage(), parameters[0].getClass());
        }
    }
}
