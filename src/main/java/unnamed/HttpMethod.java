/*
 * Offers only GET, POST and DELETE as request method constants.
 */
package unnamed;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
