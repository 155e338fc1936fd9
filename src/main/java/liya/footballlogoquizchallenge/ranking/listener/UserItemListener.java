/*
 * Callback that receives the UserLoginMap of a clicked user.
 */
package liya.footballlogoquizchallenge.ranking.listener;

import liya.footballlogoquizchallenge.api.response.mapper.UserLoginMap;

public interface UserItemListener {
    void onUserClick(UserLoginMap clickedUser);
}
