/*
 * Turns server response DTOs into beans for the team screens: the employee list, the material
 * list, the employees of one material, the materials of one employee with rewards, and answers
 * grouped by status. Each validated list method runs items through a validator built once in the
 * constructor for that DTO class, silently drops items that fail, and keeps the rest in order. The
 * single-item mappers choose which nested progress or result to read, either from the material
 * type string or from the first non-null statistic, and leave zeros, -1 or empty values when
 * nothing matches. Status strings pass through getStatus, and dates pass through formatDate, which
 * yields null for values that are not positive.
 */
package com.elberex.myteam.services;

import android.support.annotation.NonNull;

import com.elberex.core.data.Reward;
import com.elberex.core.services.dto.RewardDto;
import com.elberex.core.services.synchronization.synchronizer.validation.ReflectiveClassChecker;
import com.elberex.core.services.synchronization.synchronizer.validation.Validator;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.view.adapters.header_expandable.Status;
import com.elberex.dataset.Pair;
import com.elberex.myteam.data.beans.AnswerStatus;
import com.elberex.myteam.data.beans.EmployeeDetailsMaterialBean;
import com.elberex.myteam.data.beans.EmployeeListBean;
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean;
import com.elberex.myteam.data.beans.MaterialListBean;
import com.elberex.myteam.data.beans.Question;
import com.elberex.myteam.services.dtos.answers.AnswerDto;
import com.elberex.myteam.services.dtos.answers.AnswersResponse;
import com.elberex.myteam.services.dtos.employee_details.EmployeeDetailsMaterialDto;
import com.elberex.myteam.services.dtos.employee_details.EmployeeDetailsResponse;
import com.elberex.myteam.services.dtos.employee_details.EmployeeDetailsTestProgressDto;
import com.elberex.myteam.services.dtos.employees.EmployeesDetailsProgressDto;
import com.elberex.myteam.services.dtos.employees.EmployeesEmployeeDto;
import com.elberex.myteam.services.dtos.employees.EmployeesProgressDto;
import com.elberex.myteam.services.dtos.employees.EmployeesResponse;
import com.elberex.myteam.services.dtos.material_details.MaterialDetailsEmployeeDto;
import com.elberex.myteam.services.dtos.material_details.MaterialDetailsResponse;
import com.elberex.myteam.services.dtos.material_details.MaterialDetailsTestStatisticDto;
import com.elberex.myteam.services.dtos.materials.MaterialsMaterialDto;
import com.elberex.myteam.services.dtos.materials.MaterialsResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MyTeamConverter {
    /**
     * Material type values as sent by the server. mapToMaterialListBean and MaterialsFilter
     * compare types against these with equals.
     */
    public static final String TYPE_TRAINING = "trainings";
    public static final String TYPE_USER = "users";
    public static final String TYPE_TEST = "tests";
    /**
     * Progress status strings that getStatus maps to Status values.
     */
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    public static final String NOT_STARTED = "not_started";
    /**
     * One validator per DTO class; the list methods consult them before mapping each item.
     */
    private final Validator<AnswerDto> answerValidator;
    private final Validator<MaterialsMaterialDto> materialsListDtoValidator;
    private final Validator<MaterialDetailsEmployeeDto> materialDetailsEmployeeDtoValidator;
    private final Validator<EmployeesEmployeeDto> employeesListDtoValidator;
    private final Validator<EmployeeDetailsMaterialDto> employeeDetailsMaterialDtoValidator;
    public static final String TYPE_EVENT = "events";
    /**
     * Answer status strings that convert uses to group questions.
     */
    private final String NO_ANSWER = "no_answer";
    private final String CORRECT = "correct";
    private final String NOT_CORRECT = "not_correct";
    private final TimeHandler timeHandler;
    public static final String TYPE_INTERVIEW = "interviews";

    @Inject
    public MyTeamConverter(TimeHandler timeHandler) {
        this.timeHandler = timeHandler;
        // Each validator gets a single reflective checker for the DTO class it guards.
        answerValidator = new Validator<>();
        answerValidator.addChecker(new ReflectiveClassChecker<>(AnswerDto.class));
        materialsListDtoValidator = new Validator<>();
        materialsListDtoValidator.addChecker(new ReflectiveClassChecker<>(MaterialsMaterialDto.class));
        materialDetailsEmployeeDtoValidator = new Validator<>();
        materialDetailsEmployeeDtoValidator.addChecker(new ReflectiveClassChecker<>(MaterialDetailsEmployeeDto.class));
        employeesListDtoValidator = new Validator<>();
        employeesListDtoValidator.addChecker(new ReflectiveClassChecker<>(EmployeesEmployeeDto.class));
        employeeDetailsMaterialDtoValidator = new Validator<>();
        employeeDetailsMaterialDtoValidator.addChecker(new ReflectiveClassChecker<>(EmployeeDetailsMaterialDto.class));
    }

    @NonNull
    public List<EmployeeListBean> mapToListEmployeeListBean(@NonNull EmployeesResponse employeesResponse) {
        List<EmployeeListBean> testCategoryBeanList = new ArrayList<>();
        // Items that fail validation are skipped, so the result can be shorter than the success
        // list.
        for (EmployeesEmployeeDto employeesEmployeeDto : employeesResponse.success) {
            Validator.Result<EmployeesEmployeeDto> validationResult = employeesListDtoValidator.checkValid(employeesEmployeeDto);
            if (validationResult.isValid)
                testCategoryBeanList.add(mapToEmployeeListBean(employeesEmployeeDto));
        }
        return testCategoryBeanList;
    }

    @NonNull
    public EmployeeListBean mapToEmployeeListBean(@NonNull EmployeesEmployeeDto employeesEmployeeDto) {
        // All counters start at zero and stay zero when progress or one of its categories is
        // missing.
        int trainingsNotStarted = 0;
        int trainingsFail = 0;
        int trainingsSuccess = 0;
        int testsNotStarted = 0;
        int testsFail = 0;
        int testsSuccess = 0;
        int pollsNotStarted = 0;
        int pollsFail = 0;
        int pollsSuccess = 0;
        int eventsNotStarted = 0;
        int eventsFail = 0;
        int eventsSuccess = 0;
        EmployeesProgressDto progress = employeesEmployeeDto.getProgress();
        // Example: progress with only trainings set gives the training counters from the DTO and
        // zeros for tests, polls and events.
        if (progress != null) {
            EmployeesDetailsProgressDto trainings = progress.getTrainingsProgress();
            if (trainings != null) {
                trainingsNotStarted = trainings.getNotStarted();
                trainingsFail = trainings.getFail();
                trainingsSuccess = trainings.getSuccess();
            }
            EmployeesDetailsProgressDto tests = progress.getTestsProgress();
            if (tests != null) {
                testsNotStarted = tests.getNotStarted();
                testsFail = tests.getFail();
                testsSuccess = tests.getSuccess();
            }
            EmployeesDetailsProgressDto interviews = progress.getInterviewsProgress();
            if (interviews != null) {
                pollsNotStarted = interviews.getNotStarted();
                pollsFail = interviews.getFail();
                pollsSuccess = interviews.getSuccess();
            }
            EmployeesDetailsProgressDto eventsProgress = progress.getEventsProgress();
            if (eventsProgress != null) {
                eventsNotStarted = eventsProgress.getNotStarted();
                eventsFail = eventsProgress.getFail();
                eventsSuccess = eventsProgress.getSuccess();
            }
        }
        // The last activity value passes through formatDate, so zero or a negative value becomes
        // null.
        return new EmployeeListBean(employeesEmployeeDto.getId(),
                employeesEmployeeDto.getName(),
                employeesEmployeeDto.getImage(),
                employeesEmployeeDto.getOrder(),
                trainingsNotStarted,
                trainingsFail,
                trainingsSuccess,
                testsNotStarted,
                testsFail,
                testsSuccess,
                pollsNotStarted,
                pollsFail,
                pollsSuccess,
                eventsNotStarted,
                eventsFail,
                eventsSuccess,
                formatDate(employeesEmployeeDto.getLastActivity()));
    }

    @NonNull
    public List<MaterialListBean> mapToListMaterialListBean(@NonNull MaterialsResponse getMaterialsResponse) {
        List<MaterialListBean> materialsListBeans = new ArrayList<>();
        // Uses the same validate-then-map pattern as the employee list, so failed items are left
        // out.
        for (MaterialsMaterialDto getMaterialsMaterialDto : getMaterialsResponse.success) {
            Validator.Result<MaterialsMaterialDto> validationResult = materialsListDtoValidator.checkValid(getMaterialsMaterialDto);
            if (validationResult.isValid)
                materialsListBeans.add(mapToMaterialListBean(getMaterialsMaterialDto));
        }
        return materialsListBeans;
    }

    public MaterialListBean mapToMaterialListBean(MaterialsMaterialDto dto) {
        // maxPercent receives a turns or question count and minPercent a score, matching the bean
        // constructor's argument order.
        int minPercent = 0;
        int maxPercent = 0;
        int minutes = 0;
        String date = "";
        // The type string picks which nested result is read. A type matching none of the four
        // constants leaves every value at zero and the date empty. A training needs
        // getFinalTestResult to be non-null, and a test needs getTestResult to be non-null.
        if (dto.getType().equals(TYPE_TRAINING)) {
            maxPercent = dto.getFinalTestResult().getTurnsCount();
            minPercent = dto.getFinalTestResult().getScores();
            minutes = dto.getFinalTestResult().getTimeLimit();
        } else if (dto.getType().equals(TYPE_TEST)) {
            maxPercent = dto.getTestResult().getTurnsCount();
            minPercent = dto.getTestResult().getScores();
            minutes = dto.getTestResult().getTimeLimit();
        } else if (dto.getType().equals(TYPE_INTERVIEW)) {
            // Interviews fill only the question count; scores and minutes stay zero.
            maxPercent = dto.getInterview().getQuestions();
        } else if (dto.getType().equals(TYPE_EVENT)) {
            int eventDate = dto.getEvent().getStartDate();
            // Unlike the other dates, the event start is kept as its raw number in text and is not
            // formatted. For example, 42 becomes "42", while zero or a negative value leaves the
            // empty string.
            if (eventDate > 0) {
                date = "" + eventDate;
            }
        }

        return new MaterialListBean(
                dto.getId(),
                dto.getName(),
                dto.getImage(),
                dto.getOrder(),
                dto.getType(),
                maxPercent,
                minPercent,
                minutes,
                dto.getProgress().getNotStarted(),
                dto.getProgress().getFail(),
                dto.getProgress().getSuccess(),
                date);
    }

    public List<MaterialDetailEmployeeBean> mapToListMaterialDetailEmployeeBean(MaterialDetailsResponse materialDetailsResponse) {
        List<MaterialDetailEmployeeBean> receivedEmployees = new ArrayList<>();
        for (MaterialDetailsEmployeeDto materialDetailsEmployeeDto : materialDetailsResponse.success) {
            Validator.Result<MaterialDetailsEmployeeDto> validationResult = materialDetailsEmployeeDtoValidator.checkValid(materialDetailsEmployeeDto);
            if (validationResult.isValid)
                receivedEmployees.add(mapToMaterialDetailEmployeeBean(materialDetailsEmployeeDto));
        }
        return receivedEmployees;
    }

    public MaterialDetailEmployeeBean mapToMaterialDetailEmployeeBean(MaterialDetailsEmployeeDto materialDetailsEmployeeDto) {
        String type = "";
        int yourResult = 0;
        int theBestResult = 0;
        int requiredResult = 0;
        // -1 marks that no event status was read. The date stays 0 and formats to null when no
        // statistic supplies one.
        int eventStatus = -1;
        int date = 0;
        // The first non-null statistic, checked in the order final test, test, interview, event,
        // decides the type. For example, a DTO with both a final test and a test statistic is
        // reported as a training. With none of them, type stays the empty string.
        if (materialDetailsEmployeeDto.getProgress().getFinalTestStatistic() != null) {
            type = TYPE_TRAINING;
            yourResult = materialDetailsEmployeeDto.getProgress().getFinalTestStatistic().getCurrentTurn();
            theBestResult = materialDetailsEmployeeDto.getProgress().getFinalTestStatistic().getTurnsCount();
            // requiredResult takes the test time, not a score.
            requiredResult = materialDetailsEmployeeDto.getProgress().getFinalTestStatistic().getTestTime();
            date = materialDetailsEmployeeDto.getProgress().getFinalTestStatistic().getCompleteDate();

        } else if (materialDetailsEmployeeDto.getProgress().getTestStatistic() != null) {
            type = TYPE_TEST;
            yourResult = materialDetailsEmployeeDto.getProgress().getTestStatistic().getCurrentTurn();
            theBestResult = materialDetailsEmployeeDto.getProgress().getTestStatistic().getTurnsCount();
            requiredResult = materialDetailsEmployeeDto.getProgress().getTestStatistic().getTestTime();
            date = materialDetailsEmployeeDto.getProgress().getTestStatistic().getCompleteDate();

        } else if (materialDetailsEmployeeDto.getProgress().getInterviewStatistic() != null) {
            type = TYPE_INTERVIEW;
            theBestResult = materialDetailsEmployeeDto.getProgress().getInterviewStatistic().getQuestions();
            date = materialDetailsEmployeeDto.getProgress().getInterviewStatistic().getCompleteDate();

        } else if (materialDetailsEmployeeDto.getProgress().getEventStatus() != null) {
            type = TYPE_EVENT;
            eventStatus = materialDetailsEmployeeDto.getProgress().getEventStatus().getUserStatus();
        }
        return new MaterialDetailEmployeeBean(
                materialDetailsEmployeeDto.getId(),
                getStatus(materialDetailsEmployeeDto.getProgress().getStatus()),
                materialDetailsEmployeeDto.getName(),
                materialDetailsEmployeeDto.getImage(),
                materialDetailsEmployeeDto.getOrder(),
                yourResult,
                theBestResult,
                formatDate(date),
                requiredResult,
                type,
                eventStatus);
    }

    /**
     * Example: "success" gives SUCCESS, while null or any unlisted string such as "done" gives
     * NOT_STARTED.
     */
    public static Status getStatus(String status) {
        if (status != null) {
            switch (status) {
                case NOT_STARTED:
                    return Status.NOT_STARTED;
                case SUCCESS:
                    return Status.SUCCESS;
                case FAIL:
                    return Status.FAIL;
            }
        }
        return Status.NOT_STARTED;
    }

    public EmployeeDetailsMaterialBean mapToEmployeeDetailsMaterialBean(EmployeeDetailsMaterialDto employeeDetailsMaterialDto) {
        int score = 0;
        int maxScore = 0;
        int percents = 0;
        int timeOnTest = 0;
        // The completion date is held as a long because formatDate takes a long; int values from
        // the statistics widen into it.
        long mills = 0;
        int eventStatus = -1;
        // Uses the same first-non-null order as the per-material mapper, but the type comes from
        // the DTO's own type field instead of being derived.
        if (employeeDetailsMaterialDto.getProgress().getFinalTestProgress() != null) {
            score = employeeDetailsMaterialDto.getProgress().getFinalTestProgress().getCurrentTurn();
            maxScore = employeeDetailsMaterialDto.getProgress().getFinalTestProgress().getTurnsCount();
            percents = employeeDetailsMaterialDto.getProgress().getFinalTestProgress().getPercent();
            timeOnTest = employeeDetailsMaterialDto.getProgress().getFinalTestProgress().getTestTime();
            mills = employeeDetailsMaterialDto.getProgress().getFinalTestProgress().getCompleteDate();
        } else if (employeeDetailsMaterialDto.getProgress().getTestProgress() != null) {
            score = employeeDetailsMaterialDto.getProgress().getTestProgress().getCurrentTurn();
            maxScore = employeeDetailsMaterialDto.getProgress().getTestProgress().getTurnsCount();
            percents = employeeDetailsMaterialDto.getProgress().getTestProgress().getPercent();
            timeOnTest = employeeDetailsMaterialDto.getProgress().getTestProgress().getTestTime();
            mills = employeeDetailsMaterialDto.getProgress().getTestProgress().getCompleteDate();
        } else if (employeeDetailsMaterialDto.getProgress().getInterviewProgress() != null) {
            maxScore = employeeDetailsMaterialDto.getProgress().getInterviewProgress().getQuestions();
            // Interviews supply only the question count and completion date; score, percent and
            // test time stay zero.
            mills = employeeDetailsMaterialDto.getProgress().getInterviewProgress().getCompeteDate();
        } else if (employeeDetailsMaterialDto.getProgress().getEventProgress() != null) {
            eventStatus = employeeDetailsMaterialDto.getProgress().getEventProgress().getStatus();
        }
        return new EmployeeDetailsMaterialBean(
                employeeDetailsMaterialDto.getId(),
                getStatus(employeeDetailsMaterialDto.getProgress().getStatus()),
                employeeDetailsMaterialDto.getName(),
                employeeDetailsMaterialDto.getType(),
                employeeDetailsMaterialDto.getImage(),
                employeeDetailsMaterialDto.getOrder(),
                score,
                maxScore,
                percents,
                timeOnTest,
                eventStatus,
                formatDate(mills));
    }

    public List<Reward> mapRewards(List<RewardDto> rewardDtoList) {
        // Rewards are not validated. Each DTO is wrapped one to one, and the list is presized to
        // the input size.
        ArrayList<Reward> rewardList = new ArrayList<>(rewardDtoList.size());
        for (RewardDto rewardDto : rewardDtoList) {
            rewardList.add(new Reward(rewardDto));
        }
        return rewardList;
    }

    @NonNull
    public Map<AnswerStatus, List<Question>> convert(@NonNull AnswersResponse getAnswersResponse) {
        // LinkedHashMap keeps the keys in insertion order, NO_ANSWER, NOT_CORRECT, CORRECT, for
        // callers that iterate the map.
        Map<AnswerStatus, List<Question>> beans = new LinkedHashMap<>();
        List<Question> noAnswerList = new LinkedList<>();
        List<Question> notCorrectList = new LinkedList<>();
        List<Question> correctList = new LinkedList<>();
        for (AnswerDto answerDto : getAnswersResponse.success) {
            Validator.Result<AnswerDto> validationResult = answerValidator.checkValid(answerDto);
            if (validationResult.isValid) {
                // Example: an answer with status "correct" goes to correctList, while a valid
                // answer with any status outside the three constants is dropped.
                if (answerDto.getStatus().equals(NO_ANSWER)) {
                    noAnswerList.add(answerToQuestion(answerDto));
                } else if (answerDto.getStatus().equals(CORRECT)) {
                    correctList.add(answerToQuestion(answerDto));
                } else if (answerDto.getStatus().equals(NOT_CORRECT)) {
                    notCorrectList.add(answerToQuestion(answerDto));
                }
            }

        }
        // All three keys are put even when their lists are empty, so a lookup for any of these
        // statuses returns a list.
        beans.put(AnswerStatus.NO_ANSWER, noAnswerList);
        beans.put(AnswerStatus.NOT_CORRECT, notCorrectList);
        beans.put(AnswerStatus.CORRECT, correctList);
        return beans;
    }

    @NonNull
    public Question answerToQuestion(AnswerDto answerDto) {
        // Only the id and the question text are kept.
        return new Question(answerDto.getId(), answerDto.getQuestion());
    }

    @NonNull
    public Pair<List<Reward>, List<EmployeeDetailsMaterialBean>> mapToListEmployeeDetailsMaterialBean(EmployeeDetailsResponse employeeDetailsResponse) {
        List<EmployeeDetailsMaterialBean> materialsListBeans = new ArrayList<>();
        // Materials are validated, but badges go straight to mapRewards.
        for (EmployeeDetailsMaterialDto employeeDetailsMaterialDto : employeeDetailsResponse.getMaterials()) {
            Validator.Result<EmployeeDetailsMaterialDto> validationResult = employeeDetailsMaterialDtoValidator.checkValid(employeeDetailsMaterialDto);
            if (validationResult.isValid)
                materialsListBeans.add(mapToEmployeeDetailsMaterialBean(employeeDetailsMaterialDto));
        }
        // The pair holds the rewards first and the material beans second.
        return new Pair<>(mapRewards(employeeDetailsResponse.getBadges()), materialsListBeans);
    }

    private String formatDate(long date) {
        // Zero or a negative value means no date and returns null; positive values are formatted
        // by TimeHandler.
        return date > 0 ? timeHandler.getFormattedDate(date) : null;
    }

}
