/*
 * Drives the answers screen by loading graded questions whenever the screen is shown or new
 * arguments arrive on a constructed screen. Each answer group is sorted by question id, shown, and
 * the header is rebuilt with the percentage of correct answers. The fab is shown only on success
 * with the achievements module available. It is hidden when offline, on a failed request or when
 * no arguments are set.
 */
package com.elberex.myteam.screens.answers;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.data.ConfigurationBean;
import com.elberex.core.view.adapters.header_expandable.Status;
import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.myteam.data.HeaderData;
import com.elberex.myteam.data.beans.AnswerStatus;
import com.elberex.myteam.data.beans.Question;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AnswersPresenter extends ListPresenter<MyTeamAndroidRouter, AnswersView, AnswersInteractor, AnswersArgument> {

    private final Scheduler mainScheduler;
    private final ConfigurationManager configurationManager;
    private final boolean isTablet;

    @Inject
    public AnswersPresenter(@MainThread Scheduler mainScheduler,
                            ConfigurationManager configurationManager,
                            @IsTablet boolean isTablet) {
        this.mainScheduler = mainScheduler;
        this.configurationManager = configurationManager;
        this.isTablet = isTablet;
    }

    /**
     * Counts as available only when configuration returns an "achievements" module whose available
     * flag is true; a missing module means unavailable.
     */
    public boolean isAchievementsAvailable() {
        ConfigurationBean.ConfigurationModule achievements =
                configurationManager.getModule("achievements");
        return achievements != null && achievements.available;
    }

    @Override
    public void showed() {
        // Lets the base class finish its own handling before the load starts.
        super.showed();
        loadAnswers();
    }

    @Override
    public void setArguments(AnswersArgument arguments) {
        super.setArguments(arguments);
        // Reloads right away only when the screen is already built; before that, loading is left
        // to showed().
        if (getScreen().isConstructed()) {
            loadAnswers();
        }
    }

    private void loadAnswers() {
        // Without arguments there is nothing to query, so the view gets an empty map and the fab
        // is hidden.
        if (getArguments() != null) {
            // The connectivity check comes first, so no request is made offline.
            if (getInteractor().isOnline()) {
                addDisposable(
                        getInteractor().getQuestions(getArguments().type, getArguments().materialId, getArguments().userId)
                                .map(answerStatusListMap -> {
                                    for (Map.Entry<AnswerStatus, List<Question>> entry : answerStatusListMap.entrySet()) {
                                        // Sorts each list in place by ascending question id before
                                        // results reach the main thread; for example, ids 7, 3, 5
                                        // become 3, 5, 7.
                                        Collections.sort(entry.getValue(), (o1, o2) -> o1.getId() - o2.getId());
                                    }
                                    return answerStatusListMap;
                                })
                                .observeOn(mainScheduler)
                                .doOnSubscribe(disposable -> getView().fadeInProgress())
                                .doAfterTerminate(() -> getView().fadeOutProgress())
                                .subscribe((questions, throwable) -> {
                                    // The BiConsumer gets either the map or an error; a null
                                    // throwable means success.
                                    if (throwable == null) {
                                        getView().setData(questions);
                                        HeaderData headerData = getArguments().headerData;
                                        // Copies the original header, replacing its second text
                                        // with the percent string and passing zeros for the three
                                        // int arguments.
                                        HeaderData updatedHeaderData = new HeaderData(headerData.getName(),
                                                calculatePercent(questions) + "%",
                                                headerData.getCenter(),
                                                headerData.getRight(),
                                                headerData.getImage(),
                                                headerData.isShowingImage(),
                                                headerData.getAttr(),
                                                0, 0,
                                                0, headerData.getDate());
                                        getView().setHeaderData(updatedHeaderData);
                                        getView().setTitle(getArguments().title);
                                        if (isAchievementsAvailable()) {
                                            getView().showFab();
                                        } else {
                                            getView().hideFab();
                                        }
                                    } else {
                                        // On a failed request the fab is hidden and a toast is
                                        // shown, the same as the offline path.
                                        getView().hideFab();
                                        getView().showErrorToast();
                                    }
                                })
                );
            } else {
                getView().hideFab();
                getView().showErrorToast();
            }
        } else {
            getView().setData(Collections.<AnswerStatus, List<Question>>emptyMap());
            getView().hideFab();
        }
    }

    /**
     * Missing lists count as zero, and the float ratio is truncated to an int; for example, 3
     * correct, 1 not correct and 0 unanswered give 75, and 2 of 3 give 66. With all counts zero,
     * 0/0 is NaN, which casts to 0.
     */
    private int calculatePercent(Map<AnswerStatus, List<Question>> questions) {
        List<Question> correctList = questions.get(AnswerStatus.CORRECT);
        List<Question> notCorrectList = questions.get(AnswerStatus.NOT_CORRECT);
        List<Question> noAnswerList = questions.get(AnswerStatus.NO_ANSWER);
        float correct = correctList != null ? correctList.size() : 0;
        float notCorrect = notCorrectList != null ? notCorrectList.size() : 0;
        float noAnswer = noAnswerList != null ? noAnswerList.size() : 0;
        return (int) ((correct / (correct + notCorrect + noAnswer)) * 100);
    }

    public boolean isSuccess() {
        // Requires arguments to be set, because it reads their status.
        return getArguments().status.equals(Status.SUCCESS);
    }

    public void onFabClick() {
        // Opens the fabs screen for the argument's user only when online; otherwise it shows the
        // same error toast.
        if (getInteractor().isOnline()) {
            getRouter().startFabsScreen(getArguments().userId);
        } else {
            getView().showErrorToast();
        }
    }
}
