/*
 * Ties the ranking screen to its presenter. The view can show a loading state, a list of ranked
 * users or a load error. The presenter loads users by an int game type and receives activity
 * results.
 */
package liya.footballlogoquizchallenge.ranking;

import java.util.List;

import liya.footballlogoquizchallenge.BasePresenter;
import liya.footballlogoquizchallenge.BaseView;
import liya.footballlogoquizchallenge.api.response.mapper.UserRankMap;

public interface RankingContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showUsers(List<UserRankMap> users);

        void showLoadingUsersError();

        void showChangeRankingTable();
    }

    interface Presenter extends BasePresenter {

        void result(int requestCode, int resultCode);

        void loadUsers(int type);
    }


}
