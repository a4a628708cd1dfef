package com.elberex.certification.screens.questions.base;

import com.elberex.certification.data.Question;
import com.elberex.core.data.api.Image;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.List;

/**
 * Base of the question screens (tests, interviews, competencies, answers): paging, selection,
 * the timer and strict mode. Subclasses react through the on* hooks.
 */
public abstract class CertificationPresenter<R extends BaseRouter, V extends CertificationAndroidView, I extends Interactor, A>
        extends Presenter<R, V, I, A> implements TimeController.Listener {

    protected final TimeController timeController;
    private final StrictModeHandler strictModeHandler;
    private final ConfigurationManager configurationManager;
    private boolean ended;

    public CertificationPresenter(TimeController timeController, StrictModeHandler strictModeHandler, ConfigurationManager configurationManager) {
        this.timeController = timeController;
        this.strictModeHandler = strictModeHandler;
        this.configurationManager = configurationManager;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        strictModeHandler.setOnLeaveListener(() -> {
            if (isStrictMode() && !ended) {
                onInterrupt(getView().getAdapter().getItems());
            }
        });
    }

    /**
     * Tests may not be interrupted when the configuration says so.
     */
    public boolean isStrictMode() {
        String value = configurationManager.getSettings().get(ConfigurationManager.SETTING_TESTS_WITHOUT_INTERRUPTIONS);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public void onBackClick() {
        if (canGoBack()) {
            getRouter().back();
        }
    }

    protected boolean canGoBack() {
        return !ended;
    }

    /**
     * Codes for the progress bars: 0 not answered, -1 correct, -2 wrong, -4 answered.
     */
    public int getStatusForItemOnPosition(int position) {
        return 0;
    }

    public void onPageChanged(Question<?> question, int position) {
        for (int i = 0; i < getView().getAdapter().getItemCount(); i++) {
            getView().updateProgressStatus(i, getStatusForItemOnPosition(i));
        }
        getView().updateArrows();
    }

    public void onQuestionAnswered(Question<?> question, int position, boolean selection, boolean allAnswered) {
        getView().updateProgressStatus(position, getStatusForItemOnPosition(position));
        onAllQuestionsAnswered(allAnswered);
    }

    public void onAllQuestionsAnswered(boolean allAnswered) {
    }

    /**
     * Goes to the next question, or from the last one to the first still open.
     */
    public void onRightClick(int position) {
        List<Question<?>> items = getView().getAdapter().getItems();
        if (position + 1 < items.size()) {
            getView().showQuestion(position + 1);
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (!isAnswered(i)) {
                getView().showQuestion(i);
                return;
            }
        }
    }

    /**
     * A question counts as answered once it has a status or its answers are shown.
     */
    protected boolean isAllAnswered() {
        for (int i = 0; i < getView().getAdapter().getItemCount(); i++) {
            if (!isAnswered(i)) {
                return false;
            }
        }
        return true;
    }

    private boolean isAnswered(int position) {
        return getStatusForItemOnPosition(position) != 0 || getView().isAnswerShown(position);
    }

    public void onImageClick(Image image, boolean loaded) {
        if (loaded) {
            getView().showImage(image);
        }
    }

    public void onImageCloseClick() {
        getView().hideImage();
    }

    public void onInterrupt(List<Question<?>> items) {
        end();
    }

    public void onFinish(List<Question<?>> items) {
        end();
    }

    private void end() {
        ended = true;
        timeController.pause();
        strictModeHandler.setActivated(false);
    }

    /**
     * When the time is over the test is finished with the answers given so far.
     */
    @Override
    public void onTime(long seconds) {
        if (seconds <= 0 && !ended) {
            onTimeOver();
        }
    }

    protected void onTimeOver() {
        onFinish(getView().getAdapter().getItems());
    }

    protected void startTimer(int seconds) {
        timeController.start(seconds, this);
    }

    protected void pauseTimer() {
        timeController.pause();
    }
}
