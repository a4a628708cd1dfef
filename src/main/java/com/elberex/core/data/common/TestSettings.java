/*
 * Holds test settings as immutable fields, built either directly or from the int-flagged
 * TestSettingDto. merge overlays a newer settings object on this one. isAllow uses
 * allowSkipMaterial and the user to decide whether material may be skipped.
 */
package com.elberex.core.data.common;

import com.elberex.core.data.common.dto.TestSettingDto;
import com.elberex.core.data.user.User;

import java.io.Serializable;

public class TestSettings implements Serializable {

    /**
     * Result display codes. Nothing in this class compares resultValue against them.
     */
    public static final int RESULT_PERCENT = 0x01;
    public static final int RESULT_POINTS = 0x02;
    public static final int RESULT_NONE = 0x0003;

    /**
     * Values of allowSkipMaterial that isAllow checks. Any other value makes isAllow return false
     * for users without their own permission.
     */
    public static final int ALL = 0x01;
    public static final int MANAGER_ONLY = 0x02;
    public static final int NOBODY = 0x03;

    public final boolean showResultText;
    public final String testPassed;
    public final String testPerfect;
    public final String testFailed;
    public final int resultValue;
    public final boolean showCorrectAnswers;
    public final boolean allowSeeDetails;
    public final boolean randomQuestions;
    public final int allowSkipMaterial;

    public TestSettings(final boolean showResultText, final String testPassed, final String testPerfect, final String testFailed, final int resultValue, final boolean showCorrectAnswers, final boolean allowSeeDetails, final boolean randomQuestions, int allowSkipMaterial) {
        this.showResultText = showResultText;
        this.testPassed = testPassed;
        this.testPerfect = testPerfect;
        this.testFailed = testFailed;
        this.resultValue = resultValue;
        this.showCorrectAnswers = showCorrectAnswers;
        this.allowSeeDetails = allowSeeDetails;
        this.randomQuestions = randomQuestions;
        this.allowSkipMaterial = allowSkipMaterial;
    }

    /**
     * The DTO stores flags as ints. Only exactly 1 becomes true, so 0, 2 or -1 all give false. The
     * strings and int codes are copied unchanged.
     */
    public TestSettings(TestSettingDto dto) {
        this.showResultText = dto.showResultText == 1;
        this.testPassed = dto.testPassed;
        this.testPerfect = dto.testPerfect;
        this.testFailed = dto.testFailed;
        this.resultValue = dto.resultValue;
        this.showCorrectAnswers = dto.showCorrectAnswers == 1;
        this.allowSeeDetails = dto.allowSeeDetails == 1;
        this.randomQuestions = dto.randomQuestions == 1;
        this.allowSkipMaterial = dto.allowSkipMaterial;
    }

    /**
     * A null argument returns this object itself. Each message string keeps the current value when
     * the new one is null and otherwise takes the new one; the equals check only chooses between
     * two equal strings. Every non-string field always comes from newSettings. For example,
     * merging new {testPassed=null, resultValue=2} into old {testPassed="Well done",
     * resultValue=1} yields testPassed="Well done" and resultValue=2.
     */
    public TestSettings merge(final TestSettings newSettings) {
        return newSettings == null ? this : new TestSettings(newSettings.showResultText,
                newSettings.testPassed != null && !newSettings.testPassed.equals(testPassed) ? newSettings.testPassed : testPassed,
                newSettings.testPerfect != null && !newSettings.testPerfect.equals(testPerfect) ? newSettings.testPerfect : testPerfect,
                newSettings.testFailed != null && !newSettings.testFailed.equals(testFailed) ? newSettings.testFailed : testFailed,
                newSettings.resultValue,
                newSettings.showCorrectAnswers,
                newSettings.allowSeeDetails,
                newSettings.randomQuestions,
                newSettings.allowSkipMaterial
        );
    }

    /**
     * A user whose own isAllow is true is allowed whatever the setting. user must be non-null
     * because it is dereferenced at once.
     */
    public boolean isAllow(User user) {
        if (user.isAllow()) {
            return true;
        }

        if (allowSkipMaterial == TestSettings.NOBODY) {
            return false;
        } else if (allowSkipMaterial == TestSettings.ALL) {
            return true;
        } else if (allowSkipMaterial == TestSettings.MANAGER_ONLY) {
            // Under MANAGER_ONLY, only the BOSS role passes.
            return user.role == User.Role.BOSS;
        }

        return false;
    }
}
