/*
 * Checks the ORM application and materieel settings held by ConfigFacade against fixed bounds and
 * against each other, using the range, sign and non-empty checks of the base class. Construction
 * runs every check at once, so ConfigFacade must already hold its values before an instance is
 * made. The application checks run first, starting with the STS distance list and the bewaking
 * settings, and the materieel checks follow. A parse or order fault in the STS list is recorded
 * through recordError instead of leaving the constructor as an exception.
 */
package nl.ixrofen.orbit.orm.common.configuration;

import nl.ixrofen.orbit.shared.common.util.ConfigValidatorBase;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

/**
 * Validate ORM configuration
 */
public class ConfigValidatorOrm extends ConfigValidatorBase {
  /**
   * Highest TCP port number; REST_PORT must lie between 1 and this value.
   */
  private static final int MAX_PORT = 65535;
  /**
   * Upper bound, in degrees, for the STS passage detection angle.
   */
  private static final double HALF_CIRCLE = 180;

  public ConfigValidatorOrm() {
    super();
    // Runs after super() so the base class is set up before any check reports.
    validate();
  }

  public final void validate() {
    validateApplicationConfigurationOrm();
    validateMaterieelConfigurationOrm();
  }

  private void validateApplicationConfigurationOrm() {
    checkStsMonitorConfigParameters();
    checkBewakingProperties();
    withinRange(ApplicationConfigurationOrm.REST_PORT, 1, MAX_PORT);
    notEmptyString(ApplicationConfigurationOrm.REST_VERSION);
    withinRange(ApplicationConfigurationOrm.GPS_BETROUWBAAR_BEWAKING_DREMPEL, 0.0, 1.0);
    withinRange(ApplicationConfigurationOrm.GPS_BETROUWBAAR_BEWAKING_HYSTERESE, 0.0, 1.0);
    isPositive(ApplicationConfigurationOrm.ESBS_TIMEOUT_LOG_MAX_AFSTAND_IN_M);
    isPositive(ApplicationConfigurationOrm.ESBS_TIMEOUT_LOG_MAX_TIJD_IN_S);
    isGreaterOrEqual(ApplicationConfigurationOrm.HALT_TIMEOUT_IN_SEC, 1);
  }

  private void checkBewakingProperties() {
    isPositive(ApplicationConfigurationOrm.BEWAAK_MIN_SNELHEID);
    isPositive(ApplicationConfigurationOrm.REMCURVE_MAX_AFSTAND);
    // Bounds taken from other settings are read when the check runs, so with the defaults
    // BEWAAK_MIN_AFSTAND 0.0 must lie in 0..1000.
    withinRange(ApplicationConfigurationOrm.BEWAAK_MIN_AFSTAND, 0.0, ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.REMCURVE_MAX_AFSTAND));
    isPositive(ApplicationConfigurationOrm.REMCURVE_STOPBORD_AFSTAND);
    isPositive(ApplicationConfigurationOrm.REMCURVE_STOOTJUK_AFSTAND);
    isPositive(ApplicationConfigurationOrm.MAP_POSITIE_NAAR_SEIN_0_PROCENT_AFSTAND_IN_M);
    // The 100% distance may not exceed the 0% distance; the defaults compare 150 against 400.
    withinRange(ApplicationConfigurationOrm.MAP_POSITIE_NAAR_SEIN_100_PROCENT_AFSTAND_IN_M, 0.0, ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.MAP_POSITIE_NAAR_SEIN_0_PROCENT_AFSTAND_IN_M));
    // This check and the next two chain the alarm, attentie and stop distances upward to the
    // remcurve maximum; the defaults 10, 20, 50 and 1000 pass.
    withinRange(ApplicationConfigurationOrm.VERTREK_OP_ROOD_MAX_ALARM_AFSTAND, 0.0, ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.VERTREK_OP_ROOD_MAX_ATTENTIE_AFSTAND));
    withinRange(ApplicationConfigurationOrm.VERTREK_OP_ROOD_MAX_ATTENTIE_AFSTAND,
        ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.VERTREK_OP_ROOD_MAX_ALARM_AFSTAND), ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.VERTREK_OP_ROOD_STOP_AFSTAND));
    withinRange(ApplicationConfigurationOrm.VERTREK_OP_ROOD_STOP_AFSTAND,
        ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.VERTREK_OP_ROOD_MAX_ATTENTIE_AFSTAND), ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.REMCURVE_MAX_AFSTAND));
    isPositive(ApplicationConfigurationOrm.VERTREK_OP_ROOD_STILSTAND_CRITERIUM_IN_SEC);

    isPositive(ApplicationConfigurationOrm.STS_PASSAGE_DETECTIE_AFSTAND_IN_M);
    withinRange(ApplicationConfigurationOrm.STS_PASSAGE_DETECTIE_HOEK_IN_GRADEN, 0.0, HALF_CIRCLE);
  }

  private void validateMaterieelConfigurationOrm() {
    isPositive(MaterieelConfigurationOrm.GPS_AFSTAND_TOT_KOP_1_IN_M);
    isPositive(MaterieelConfigurationOrm.GPS_AFSTAND_TOT_KOP_2_IN_M);
    isPositive(MaterieelConfigurationOrm.KOP_AFSTAND_CORRECTIE_BEDIENDSEIN);
    isPositive(MaterieelConfigurationOrm.KOP_AFSTAND_CORRECTIE_STOOTJUK);
    isPositive(MaterieelConfigurationOrm.KOP_AFSTAND_CORRECTIE_STOPBORD);

    notEmptyString(MaterieelConfigurationOrm.FILENAME_ALARM_NIET_REMMEND);
    notEmptyString(MaterieelConfigurationOrm.FILENAME_ALARM_REMMEND);
    notEmptyString(MaterieelConfigurationOrm.FILENAME_ATTENTIE_NIET_REMMEND);
    notEmptyString(MaterieelConfigurationOrm.FILENAME_ATTENTIE_REMMEND);
  }

  /**
   * Checks that the STS monitor distance list consists of numbers in strictly descending order.
   * <p/>
   * Errors are recorded, not thrown.
   */
  private void checkStsMonitorConfigParameters() {

    try {
      final String configDinstanceList = ConfigFacade.getStringValue(ApplicationConfigurationOrm.STS_MONITOR_AFSTANDSLIJST_IN_M);
      // split takes a regex, so the pipe is escaped. The default list yields nine elements, while
      // an empty string yields one empty element that fails to parse.
      final String[] splitList = configDinstanceList.split("\\|");
      // Starting at Integer.MAX_VALUE lets any first element pass except MAX_VALUE itself.
      int prevValue = Integer.MAX_VALUE;
      // first check valid and sorted order

      for (String elem : splitList) {
        try {
          // Each element must be lower than the one before it: 1000|800 passes, 800|800 fails. The
          // first failure ends the loop, so at most one error is recorded for the list.
          prevValue = validateValue(prevValue, elem);

        } catch (final NumberFormatException e) {
          // Only parse errors are wrapped here; an order error from validateValue passes straight
          // to the outer catch.
          throw new ValidationException("Error parsing " + ApplicationConfigurationOrm.STS_MONITOR_AFSTANDSLIJST_IN_M.toString() + " distance list: " + configDinstanceList, e);
        }
      }
    } catch (final ValidationException e) {
      recordError(e.getMessage(), ApplicationConfigurationOrm.class);
    }
  }

  /**
   * Returns the parsed value so the caller carries it as the next bound; text with spaces or
   * decimals, such as 1000| 800, throws NumberFormatException.
   */
  private static int validateValue(int prevValue, final String elem) throws ValidationException {
    final int value = Integer.parseInt(elem);
    if (value >= prevValue) {
      throw new ValidationException("Invalid sequence of distances in " + ApplicationConfigurationOrm.STS_MONITOR_AFSTANDSLIJST_IN_M.toString() + ". " + value + " is higher or equal to " + prevValue + " but should be lower");
    }
    return value;
  }

}
