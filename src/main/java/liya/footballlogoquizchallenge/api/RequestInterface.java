package liya.footballlogoquizchallenge.api;

/**
 * Request Interface
 */
public interface RequestInterface {
}
