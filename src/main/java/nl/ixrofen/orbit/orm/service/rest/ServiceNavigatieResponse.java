/*
 * Service result that wraps one BewakingResultaat value, read back through its getter when a REST
 * answer is built.
 */
package nl.ixrofen.orbit.orm.service.rest;

import nl.ixrofen.orbit.shared.model.domain.BewakingResultaat;

public class ServiceNavigatieResponse implements ServiceResponse{

  private final BewakingResultaat bewakingResultaat;

  public ServiceNavigatieResponse(BewakingResultaat bewakingResultaat) {
    this.bewakingResultaat = bewakingResultaat;
  }

  public BewakingResultaat getBewakingResultaat() {
    return bewakingResultaat;
  }
}
