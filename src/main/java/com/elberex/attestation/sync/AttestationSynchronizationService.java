/*
 * Synchronises attestation data with the server in two phases. run first uploads local is-new
 * marks, is-checked marks and changed test and interview statistics. It then downloads both
 * catalogues and both statistic lists before it rebuilds the local tables from them. sync lets at
 * most one run proceed at a time through an atomic flag, runs it off the main thread and reports
 * the outcome to a listener and the event bus. syncAndWaitOnMainThread adds an offline check and
 * moves the listener calls to the main thread. execute unwraps each response envelope, and the two
 * toDto methods flatten statistics for upload.
 */
package com.elberex.attestation.sync;

import com.elberex.attestation.AttestationModule;
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.db.interview_statistic.InterviewUserAnswer;
import com.elberex.attestation.data.db.interview_statistic.InterviewUserResult;
import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.db.interviews.InterviewLevel;
import com.elberex.attestation.data.db.interviews.InterviewQuestion;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.db.tests.TestLevel;
import com.elberex.attestation.data.db.tests.TestQuestion;
import com.elberex.attestation.data.dto.statistic.StatisticItemDTO;
import com.elberex.attestation.data.dto.tests.AttestationItemDTO;
import com.elberex.attestation.data.dto.tests.InterviewLevelDTO;
import com.elberex.attestation.data.dto.tests.LevelDTO;
import com.elberex.attestation.data.dto.tests.QuestionDTO;
import com.elberex.attestation.data.providers.AttestationIsCheckedProvider;
import com.elberex.attestation.data.providers.AttestationIsNewProvider;
import com.elberex.attestation.data.providers.interview.InterviewLevelProvider;
import com.elberex.attestation.data.providers.interview.InterviewProvider;
import com.elberex.attestation.data.providers.interview.InterviewQuestionProvider;
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider;
import com.elberex.attestation.data.providers.test.TestLevelProvider;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test.TestQuestionProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.attestation.data.services.AttestationApi;
import com.elberex.attestation.data.services.AttestationApiService;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.finaltest.data.common.UserAnswers;
import com.elberex.finaltest.data.common.UserResults;
import com.elberex.finaltest.data.common.dto.UserAnswersDTO;
import com.elberex.finaltest.data.common.dto.UserResultsDTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;

/**
 * Sends the user's is-new and is-checked marks and changed statistics of tests and interviews, then
 * receives both catalogues and the statistics, replacing the local ones.
 */
@Singleton
public class AttestationSynchronizationService {
    /**
     * True from the moment a sync is accepted until its doFinally runs, which happens after the
     * success or error callback has returned.
     */
    private final AtomicBoolean running = new AtomicBoolean();
    private final AppEventBus eventBus;
    private final AttestationApiService apiService;
    private final IsNewService isNewService;
    private final NetworkStateProvider networkStateProvider;
    private final TestLevelProvider testLevelProvider;
    private final TestProvider testProvider;
    private final TestQuestionProvider testQuestionProvider;
    private final TestStatisticProvider testStatisticProvider;
    private final InterviewLevelProvider interviewLevelProvider;
    private final InterviewProvider interviewProvider;
    private final InterviewQuestionProvider interviewQuestionProvider;
    private final InterviewStatisticProvider interviewStatisticProvider;
    private final AttestationIsNewProvider isNewProvider;
    private final AttestationIsCheckedProvider isCheckedProvider;

    @Inject
    public AttestationSynchronizationService(AppEventBus eventBus, AttestationApiService apiService, IsNewService isNewService,
                                             NetworkStateProvider networkStateProvider,
                                             TestLevelProvider testLevelProvider, TestProvider testProvider,
                                             TestQuestionProvider testQuestionProvider, TestStatisticProvider testStatisticProvider,
                                             InterviewLevelProvider interviewLevelProvider, InterviewProvider interviewProvider,
                                             InterviewQuestionProvider interviewQuestionProvider,
                                             InterviewStatisticProvider interviewStatisticProvider,
                                             AttestationIsNewProvider isNewProvider, AttestationIsCheckedProvider isCheckedProvider) {
        this.eventBus = eventBus;
        this.apiService = apiService;
        this.isNewService = isNewService;
        this.networkStateProvider = networkStateProvider;
        this.testLevelProvider = testLevelProvider;
        this.testProvider = testProvider;
        this.testQuestionProvider = testQuestionProvider;
        this.testStatisticProvider = testStatisticProvider;
        this.interviewLevelProvider = interviewLevelProvider;
        this.interviewProvider = interviewProvider;
        this.interviewQuestionProvider = interviewQuestionProvider;
        this.interviewStatisticProvider = interviewStatisticProvider;
        this.isNewProvider = isNewProvider;
        this.isCheckedProvider = isCheckedProvider;
    }

    /**
     * Runs one sync on an io thread and fires SyncSuccess (and IsNewChanged) or SyncError / SyncDone,
     * as the learn sync does; a call while a sync runs only reports its end.
     */
    public void sync(final UpdateListener listener) {
        // A second caller gets onEndUpdate at once, with no events fired, while the first sync
        // keeps running.
        if (!running.compareAndSet(false, true)) {
            listener.onEndUpdate();
            return;
        }
        // With no observeOn, the success and error callbacks run on the io thread, so the listener
        // is called there. Only the events are moved to the UI thread, through
        // fireEventOnUiThread.
        Completable.fromAction(this::run).subscribeOn(Schedulers.io())
                .doFinally(() -> running.set(false))
                .subscribe(() -> {
                    listener.onEndUpdate();
                    eventBus.fireEventOnUiThread(new CoreEvents.SyncSuccess());
                    eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(AttestationModule.MODULE_ID));
                }, throwable -> {
                    // The listener receives the original throwable wrapped in a new Exception.
                    listener.onError(new Exception(throwable));
                    // A network failure from call.execute is an IOException and fires SyncError. A
                    // refused or empty envelope from execute is an IllegalStateException and fires
                    // SyncDone.
                    eventBus.fireEventOnUiThread(throwable instanceof IOException ? new CoreEvents.SyncError() : new CoreEvents.SyncDone());
                });
    }

    /**
     * As sync, with the listener told on the main thread; offline it fails at once.
     */
    public void syncAndWaitOnMainThread(final UpdateListener listener) {
        // The offline check comes before sync, so the running flag is not touched and no event
        // fires.
        if (!networkStateProvider.isConnected()) {
            listener.onError(new Exception("network unavailable"));
            return;
        }
        sync(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                // scheduleDirect posts the call to the main thread without waiting, so the sync
                // thread continues at once.
                AndroidSchedulers.mainThread().scheduleDirect(listener::onEndUpdate);
            }

            @Override
            public void onError(Exception e) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onError(e));
            }
        });
    }

    /**
     * Uploads come before downloads, and all four downloads finish before any local table is
     * cleared. A failure in any request therefore leaves the local catalogues and statistics as
     * they were.
     */
    private void run() throws Exception {
        AttestationApi api = apiService.api();
        for (IsNewDto change : isNewProvider.getChanges()) {
            // Each change is sent on its own, and its local ids are deleted only inside the
            // callback handed to send.
            isNewService.send(change.getType(), Collections.singletonList(change), () -> {
                for (int id : change.getIds()) isNewProvider.deleteObject(id);
            });
        }
        if (!isCheckedProvider.getChanges().isEmpty()) {
            // deleteAll runs only after execute returns. If the request throws, the is-checked
            // changes stay for the next sync.
            execute(api.sendIsChecked(isCheckedProvider.getChanges()));
            isCheckedProvider.deleteAll();
        }
        List<StatisticItemDTO> tests = new ArrayList<>();
        for (TestStatistic statistic : testStatisticProvider.getChangedElements()) tests.add(toDto(statistic));
        // No request is made when nothing has changed. The same holds for interview statistics
        // below.
        if (!tests.isEmpty()) execute(api.sendTestStatistics(tests));
        List<StatisticItemDTO> interviews = new ArrayList<>();
        for (InterviewStatistic statistic : interviewStatisticProvider.getChangedElements()) interviews.add(toDto(statistic));
        if (!interviews.isEmpty()) execute(api.sendInterviewStatistics(interviews));

        List<LevelDTO> levels = execute(api.tests());
        List<InterviewLevelDTO> interviewLevels = execute(api.interviews());
        List<StatisticItemDTO> testStatistics = execute(api.testStatistics());
        List<StatisticItemDTO> interviewStatistics = execute(api.interviewStatistics());

        // Questions, tests and levels are cleared in that order, and then levels are added before
        // their tests and each test before its questions.
        testQuestionProvider.deleteAll();
        testProvider.deleteAll();
        testLevelProvider.deleteAll();
        for (LevelDTO levelDto : levels) {
            TestLevel level = new TestLevel(levelDto);
            testLevelProvider.addObject(level);
            // A level whose test list is null is stored without any tests.
            if (levelDto.getTests() == null) continue;
            for (AttestationItemDTO dto : levelDto.getTests()) {
                Test<AttestationItemDTO> test = new Test<>(dto, level);
                testProvider.addObject(test);
                // Each question from the test is stored as a TestQuestion through a cast.
                for (Object question : test.getQuestions()) testQuestionProvider.addObject((TestQuestion) question);
            }
        }
        interviewQuestionProvider.deleteAll();
        interviewProvider.deleteAll();
        interviewLevelProvider.deleteAll();
        for (InterviewLevelDTO levelDto : interviewLevels) {
            InterviewLevel<InterviewLevelDTO> level = new InterviewLevel<>(levelDto);
            interviewLevelProvider.addObject(level);
            if (levelDto.getInterviews() == null) continue;
            for (AttestationItemDTO dto : levelDto.getInterviews()) {
                Interview interview = new Interview(dto, level);
                interviewProvider.addObject(interview);
                // An interview with a null question list is stored without questions.
                if (dto.getQuestions() == null) continue;
                for (QuestionDTO question : dto.getQuestions()) interviewQuestionProvider.addObject(new InterviewQuestion(question, interview));
            }
        }
        for (StatisticItemDTO dto : testStatistics) {
            TestStatistic old = testStatisticProvider.getObject(dto.getId());
            // The server's values are merged with local data. For an id that is already stored,
            // the local last user results and last scores carry over into the new statistic. For a
            // new id, the results start as null and the scores are left unset.
            TestStatistic statistic = new TestStatistic(dto, old == null ? null : old.getLastUserResults(), false);
            if (old != null) statistic.setLastUserScores(old.getLastUserScores());
            testStatisticProvider.addObject(statistic);
        }
        // Interview statistics are built from the server data alone, with nothing carried over
        // from the local copy.
        for (StatisticItemDTO dto : interviewStatistics) interviewStatisticProvider.addObject(new InterviewStatistic(dto));
    }

    /**
     * Runs the call on the current thread. A network failure surfaces as the IOException from
     * call.execute. A null body or an envelope flagged as an error becomes an
     * IllegalStateException; otherwise the method returns the envelope's success payload.
     */
    private static <T> T execute(Call<BaseElberexBean<T, Object>> call) throws IOException {
        BaseElberexBean<T, Object> bean = call.execute().body();
        if (bean == null || bean.isError()) throw new IllegalStateException("attestation sync refused");
        return bean.success;
    }

    /**
     * Flattens a test statistic for upload, sending each answer's correctness and the checking
     * flag as 1 or 0 and keeping each result's comment and answers.
     */
    private static StatisticItemDTO toDto(TestStatistic statistic) {
        List<UserResultsDTO> results = new ArrayList<>();
        for (UserResults result : statistic.getUserResults()) {
            LinkedList<UserAnswersDTO> answers = new LinkedList<>();
            for (UserAnswers answer : result.getUserAnswers()) answers.add(new UserAnswersDTO(answer.getId(), answer.isCorrect() ? 1 : 0));
            results.add(new UserResultsDTO(result.getId(), result.getUserComment(), answers));
        }
        return new StatisticItemDTO(statistic.getId(), statistic.getCompleted(), statistic.getUserScores(), statistic.getCurrentTurn(),
                statistic.getStartTime(), statistic.getTimestamp(), statistic.isChecking() ? 1 : 0, results);
    }

    /**
     * Flattens an interview statistic. A null result list becomes an empty one, completed is sent
     * as 1 or 0, and the scores, the turn and the checking flag are sent as 0.
     */
    private static StatisticItemDTO toDto(InterviewStatistic statistic) {
        List<UserResultsDTO> results = new ArrayList<>();
        if (statistic.getUserResults() != null) {
            for (InterviewUserResult result : statistic.getUserResults()) {
                LinkedList<UserAnswersDTO> answers = new LinkedList<>();
                for (InterviewUserAnswer answer : result.getUserAnswers()) answers.add(new UserAnswersDTO(answer.getId(), answer.getCorrect() ? 1 : 0));
                results.add(new UserResultsDTO(result.getId(), result.getComment(), answers));
            }
        }
        return new StatisticItemDTO(statistic.getId(), statistic.getCompleted() ? 1 : 0, 0, 0,
                statistic.getStartTime(), statistic.getTimestamp(), 0, results);
    }
}
