package nl.ixrofen.orbit.orm.service.rest;

/**
 * Declares no methods; outcomes are told apart by their concrete type.
 */
public interface ServiceResponse {
  //marker interface for service responses
}
