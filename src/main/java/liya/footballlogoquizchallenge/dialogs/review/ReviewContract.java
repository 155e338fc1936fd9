package liya.footballlogoquizchallenge.dialogs.review;

import liya.footballlogoquizchallenge.BasePresenter;
import liya.footballlogoquizchallenge.BaseView;

/**
 * Contract between the rate-us dialog and the presenter that grants the rating reward.
 */
public interface ReviewContract {

    interface View extends BaseView<Presenter> {

        /**
         * Toggle review dialog
         */
        void toggleReviewDialog();

        /**
         * show rating panel
         */
        void showRatingPanel();

        /**
         * @param coins user coins amount
         */
        void updateCoinsUi(int coins);

        /**
         * Close review dailog
         */
        void closeDialog();

    }

    /**
     * BasePresenter lifecycle calls plus the rate button action.
     */
    interface Presenter extends BasePresenter {
        /**
         * If reviewClicked show the rating panel and add the coin reward
         */
        void reviewClicked();
    }
}
