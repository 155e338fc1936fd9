package liya.footballlogoquizchallenge.data.entity;

/**
 * Marker interface for entities.
 */
public interface EntityInterface {
}
