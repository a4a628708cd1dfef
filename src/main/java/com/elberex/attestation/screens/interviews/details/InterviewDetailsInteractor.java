/*
 * Data access for the interview details screen, layered on the shared attestation details
 * interactor. It reads the interview and its statistic, decides whether the interview's questions
 * carry images worth downloading, and builds the TestDownloadable package returned by the
 * overridden getContentDownloadable. syncIsNewChange stores an interview whose "new" flag was
 * cleared, records its id with the is-new provider and then starts a sync.
 */
package com.elberex.attestation.screens.interviews.details;

import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.db.interviews.InterviewOption;
import com.elberex.attestation.data.db.interviews.InterviewQuestion;
import com.elberex.attestation.data.providers.AttestationIsNewProvider;
import com.elberex.attestation.data.providers.interview.InterviewProvider;
import com.elberex.attestation.data.providers.interview.InterviewQuestionProvider;
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider;
import com.elberex.attestation.data.services.IAttestationContextInteractorService;
import com.elberex.attestation.screens.DetailsDownloadsInteractorMiddleware;
import com.elberex.attestation.screens.common.details.AttestationDetailsCommonInteractor;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.data.api.ImageAnswerDownloadable;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InterviewDetailsInteractor extends AttestationDetailsCommonInteractor {
    private final InterviewProvider interviewProvider;
    private final InterviewStatisticProvider interviewStatisticProvider;
    private final InterviewQuestionProvider interviewQuestionProvider;

    @Inject
    public InterviewDetailsInteractor(
            InterviewProvider interviewProvider,
            InterviewStatisticProvider interviewStatisticProvider,
            InterviewQuestionProvider interviewQuestionProvider,
            AttestationIsNewProvider isNewProvider,
            IAttestationContextInteractorService contextService,
            AttestationSynchronizationService synchronizationService) {
        super(contextService, isNewProvider, synchronizationService);
        this.interviewProvider = interviewProvider;
        this.interviewStatisticProvider = interviewStatisticProvider;
        this.interviewQuestionProvider = interviewQuestionProvider;
    }

    public InterviewStatistic getInterviewStatistic(int interviewId) {
        return interviewStatisticProvider.getObject(interviewId);
    }

    public Interview getInterview(int id) {
        return interviewProvider.getObject(id);
    }

    /**
     * Applies the same two checks as getContentDownloadable, so true means that method finds at
     * least one file for the same question list; a null question list counts as no content.
     */
    public boolean hasTestContent(int objectId) {
        List<InterviewQuestion> questions = interviewQuestionProvider.getQuestionsByInterviewID(objectId);
        if (questions == null) {
            return false;
        }
        for (InterviewQuestion question : questions) {
            if (hasQuestionImageUrl(question))
                return true;
            if (hasImagesAnswers(question))
                return true;
        }
        return false;
    }

    private boolean hasQuestionImageUrl(InterviewQuestion question) {
        // Each link of image, origin and URL is null-checked, and an empty URL also counts as no
        // image.
        return question.getImage() != null && question.getImage().getOrigin() != null && !StringUtils.isEmpty(question.getImage().getOrigin().getUrl());
    }

    private boolean hasImagesAnswers(InterviewQuestion question) {
        if (question.getOptions() == null)
            return false;
        for (InterviewOption option : question.getOptions()) {
            // A single option with an image answer is enough; its URL is not inspected.
            if (option.getImageAnswer() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The interview is saved locally and its id recorded with isNewProvider before the sync
     * starts, so the sync runs after both local writes.
     */
    public void syncIsNewChange(Interview arguments) {
        interviewProvider.addObject(arguments);
        isNewProvider.addInterview(arguments.getId());
        synchronizationService.sync(new EmptyUpdateListener());
    }

    @Override
    protected TestDownloadable getContentDownloadable(int objectId) {
        // Raw list because it mixes question images with ImageAnswerDownloadable wrappers.
        List files = new ArrayList<>();
        long size = 0;
        List<InterviewQuestion> interviewQuestions = interviewQuestionProvider.getQuestionsByInterviewID(objectId);
        if(interviewQuestions!=null) {
            for (InterviewQuestion question : interviewQuestions) {
                if (hasQuestionImageUrl(question)) {
                    files.add(question.getImage());
                    // Sizes add up across all files; for example, a 100-byte question image plus a
                    // 50-byte answer image gives a size of 150 and two files.
                    size += question.getImage().getSize();
                }
                if (question.getOptions() != null) {
                    for (InterviewOption option : question.getOptions()) {
                        if (option.getImageAnswer() != null) {
                            ImageAnswerDownloadable imageAnswer = new ImageAnswerDownloadable(option.getImageAnswer());
                            files.add(imageAnswer);
                            size += imageAnswer.getSize();
                        }
                    }
                }
            }
        }
        // Null means nothing to download; otherwise the package carries the interview name, which
        // requires the interview to exist in the provider for this id.
        return files.isEmpty() ? null : new TestDownloadable(objectId, size, interviewProvider.getObject(Integer.valueOf(objectId)).getName(), files, false);
    }

    public DetailsDownloadsInteractorMiddleware getDownloadsMiddleware() {
        // The interactor itself is the middleware, so the presenter binds its download controls
        // directly to this object.
        return this;
    }

}
