/*
 * Contract pairing a Flow accessor with a run step that takes RequestParams.
 */
package unnamed;

public interface ResultProvider {
    Flow getFlow();

    Object run(RequestParams requestParams);
}
