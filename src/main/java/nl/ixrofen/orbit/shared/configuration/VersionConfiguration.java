/*
 * Configuration items for build and version information. Every constant has type STRING and the
 * default value "Unknown", each held in its own fields.
 */
package nl.ixrofen.orbit.shared.configuration;

public enum VersionConfiguration implements ConfigItemEnum {
    
    VERSIE,
    VERSIE_BESCHRIJVING,
    
    REPOSITORY,
    PATH,
    REVISION,
    MIXED_REVISIONS,
    COMMITTED_REVISION,
    COMMITTED_DATE,
    SVN_STATUS
    
    ;

    private final ConfigType type = ConfigType.STRING;
    
    private final Value defaultValue = new StringValue("Unknown");
    
    @Override
    public ConfigType getType() {
        return type;
    }

    
    @Override
    @SuppressWarnings("nls")
    public Value getDefaultValue() {
        return defaultValue;
    }

    
}
