/*
 * Carries one training's data in the shape of its JSON form: Gson's SerializedName maps keys such
 * as category_id or scores_mcq onto camelCase fields, and fields without it use their own names.
 * Fields tagged with ValidationRule are flagged for the synchronization validation code with
 * canBeDefault = false or canBeNull = false, and the numeric ones among them start at a Values
 * default rather than at zero. Nested content, such as sections, the final test, attached files
 * and test settings, is held as other DTO objects. The class only stores data, and every getter
 * and setter reads or writes its field directly.
 */
package com.elberex.core.data.api.dto.training;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Html;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.beans.UrlBean;
import com.elberex.core.data.common.dto.TestSettingDto;
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;
import com.elberex.core.services.synchronization.synchronizer.validation.Values;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Training model
 */

public class TrainingDTO {
    /**
     * Starts at Values.DEFAULT_INT and is marked canBeDefault = false. The same pairing repeats on
     * the int fields below.
     */
    @ValidationRule(canBeDefault = false)
    private int id = Values.DEFAULT_INT;

    @ValidationRule(canBeDefault = false)
    @SerializedName("category_id")
    private int categoryId = Values.DEFAULT_INT;

    @ValidationRule(canBeDefault = false)
    @SerializedName("order")
    private int order = Values.DEFAULT_INT;

    @ValidationRule(canBeDefault = false)
    @SerializedName("scores_mcq")
    private int scoresMcq = Values.DEFAULT_INT;

    @ValidationRule(canBeDefault = false)
    @SerializedName("scores_dnd")
    private int scoresDnd = Values.DEFAULT_INT;

    @ValidationRule(canBeDefault = false)
    @SerializedName("scores_final")
    private int scoresFinal = Values.DEFAULT_INT;

    @ValidationRule(canBeDefault = false)
    private int scores = Values.DEFAULT_INT;

    /**
     * A long field, so it takes Values.DEFAULT_LONG instead of the int default.
     */
    @ValidationRule(canBeDefault = false)
    @SerializedName("updated_at")
    private long updatedAt = Values.DEFAULT_LONG;

    @ValidationRule(canBeDefault = false)
    @SerializedName("turns_count")
    private int turnsCount = Values.DEFAULT_INT;

    @ValidationRule(canBeDefault = false)
    @SerializedName("percent_good")
    private int percentGood = Values.DEFAULT_INT;

    /**
     * Unlike updatedAt, this long is seeded with Values.DEFAULT_INT, which is widened to long on
     * assignment.
     */
    @ValidationRule(canBeDefault = false)
    private long duration = Values.DEFAULT_INT;

    /**
     * Has no ValidationRule and no Values default, so it starts at plain zero.
     */
    @SerializedName("time_limit")
    private long timeLimit;

    /**
     * canBeNull = false is used here rather than canBeDefault, as on name below, because the field
     * holds an object.
     */
    @ValidationRule(canBeNull = false)
    @SerializedName("full_size")
    private TrainingSize fullSize;
    /**
     * Kept as an int, like isRating, exactly as the JSON field is typed. No boolean conversion
     * happens in this class.
     */
    @SerializedName("is_new")
    private int isNew;

    @ValidationRule(canBeNull = false)
    private String name;

    private String description;

    private Image image;

    /**
     * A raw array, so a caller that gets it through getTags and changes an element changes this
     * object too.
     */
    private String[] tags;

    @SerializedName("pdf")
    private ApiFile pdf;

    @SerializedName("url")
    private UrlBean url;

    @SerializedName("html")
    private Html html;

    @SerializedName("scorm")
    private ApiFile scorm;

    /**
     * Stored as the list reference that was passed in, so later changes to that list show up here.
     */
    private List<SectionDTO> sections;

    @SerializedName("final_test")
    private FinalTestDTO finalTest;

    @SerializedName("is_rating")
    private int isRating;

    @SerializedName("custom_settings")
    private TestSettingDto customSettings;

    /**
     * The parameter order differs from the field order: timeLimit comes between turnsCount and
     * percentGood. Both are numeric, so swapping arguments still compiles. Every field is assigned
     * here, which overwrites the Values defaults set in the declarations.
     */
    public TrainingDTO(int id, int categoryId, int order, int scoresMcq, int scoresDnd, int scoresFinal,
                       int scores, long updatedAt, int turnsCount, long timeLimit, int percentGood,
                       long duration, TrainingSize fullSize, int isNew, String name, String description,
                       Image image, String[] tags, ApiFile pdf, UrlBean url, Html html, ApiFile scorm,
                       List<SectionDTO> sections, FinalTestDTO finalTest, int isRating,
                       TestSettingDto customSettings) {
        this.id = id;
        this.categoryId = categoryId;
        this.order = order;
        this.scoresMcq = scoresMcq;
        this.scoresDnd = scoresDnd;
        this.scoresFinal = scoresFinal;
        this.scores = scores;
        this.updatedAt = updatedAt;
        this.turnsCount = turnsCount;
        this.timeLimit = timeLimit;
        this.percentGood = percentGood;
        this.duration = duration;
        this.fullSize = fullSize;
        this.isNew = isNew;
        this.name = name;
        this.description = description;
        this.image = image;
        this.tags = tags;
        this.pdf = pdf;
        this.url = url;
        this.html = html;
        this.scorm = scorm;
        this.sections = sections;
        this.finalTest = finalTest;
        this.isRating = isRating;
        this.customSettings = customSettings;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getScoresMcq() {
        return scoresMcq;
    }

    public void setScoresMcq(int scoresMcq) {
        this.scoresMcq = scoresMcq;
    }

    public int getScoresDnd() {
        return scoresDnd;
    }

    public void setScoresDnd(int scoresDnd) {
        this.scoresDnd = scoresDnd;
    }

    public int getScoresFinal() {
        return scoresFinal;
    }

    public void setScoresFinal(int scoresFinal) {
        this.scoresFinal = scoresFinal;
    }

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getTurnsCount() {
        return turnsCount;
    }

    public void setTurnsCount(int turnsCount) {
        this.turnsCount = turnsCount;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getPercentGood() {
        return percentGood;
    }

    public void setPercentGood(int percentGood) {
        this.percentGood = percentGood;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public TrainingSize getFullSize() {
        return fullSize;
    }

    public void setFullSize(TrainingSize fullSize) {
        this.fullSize = fullSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Returns the stored array itself, with no copy.
     */
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public ApiFile getPdf() {
        return pdf;
    }

    public void setPdf(ApiFile pdf) {
        this.pdf = pdf;
    }

    public UrlBean getUrl() {
        return url;
    }

    public void setUrl(UrlBean url) {
        this.url = url;
    }

    public Html getHtml() {
        return html;
    }

    public void setHtml(Html html) {
        this.html = html;
    }

    public ApiFile getScorm() {
        return scorm;
    }

    public void setScorm(ApiFile scorm) {
        this.scorm = scorm;
    }

    /**
     * Returns the stored list, which may be null if null was passed to the constructor or setter.
     */
    public List<SectionDTO> getSections() {
        return sections;
    }

    public void setSections(List<SectionDTO> sections) {
        this.sections = sections;
    }

    public FinalTestDTO getFinalTest() {
        return finalTest;
    }

    public void setFinalTest(FinalTestDTO finalTest) {
        this.finalTest = finalTest;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsRating() {
        return isRating;
    }

    public void setIsRating(int isRating) {
        this.isRating = isRating;
    }

    public TestSettingDto getCustomSettings() {
        return customSettings;
    }

    public void setCustomSettings(TestSettingDto customSettings) {
        this.customSettings = customSettings;
    }
}
