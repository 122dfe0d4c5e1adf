/*
 * Service result with no data, marked through the ServiceResponse interface.
 */
package nl.ixrofen.orbit.orm.service.rest;

public class ServiceOkResponse implements ServiceResponse {

}
