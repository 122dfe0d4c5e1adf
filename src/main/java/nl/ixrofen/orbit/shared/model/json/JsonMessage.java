/*
 * Marker type for top-level JSON messages; each must support validate() before use.
 */
package nl.ixrofen.orbit.shared.model.json;

import nl.ixrofen.orbit.shared.model.validate.Validatable;

public interface JsonMessage extends Validatable {

}
