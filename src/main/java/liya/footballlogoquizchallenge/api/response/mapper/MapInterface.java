/*
 * Common contract for reply maps that convert into data entities.
 */
package liya.footballlogoquizchallenge.api.response.mapper;

import liya.footballlogoquizchallenge.data.entity.EntityInterface;

public interface MapInterface {

    EntityInterface toEntity() throws Exception;

}
