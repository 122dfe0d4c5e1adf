package nl.ixrofen.orbit.shared.configuration;

/**
 * Implemented by all config items
 */
public interface ConfigItemEnum {
    
    public ConfigType getType();
 
    @SuppressWarnings("nls")
    public Value getDefaultValue();
}
