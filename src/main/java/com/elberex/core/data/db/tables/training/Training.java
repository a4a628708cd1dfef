/*
 * Stores a training as an ORMLite row and builds it from a TrainingDTO. The DTO constructor sorts
 * the training's files into a common list (PDF, SCORM, HTML, question and answer images) and
 * separate SD and HD video lists. It wraps each quality in a TrainingDownloadable that shares the
 * common list, then records both sizes. Images, files, tags and settings are kept as serialized
 * columns. equals and hashCode compare all stored fields except tags, image, category and
 * fullSize.
 */
package com.elberex.core.data.db.tables.training;

import com.elberex.core.data.ApiFileDownloadable;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.api.dto.training.InteractionDTO;
import com.elberex.core.data.api.dto.training.MaterialDTO;
import com.elberex.core.data.api.dto.training.QuestionDTO;
import com.elberex.core.data.api.dto.training.SectionDTO;
import com.elberex.core.data.api.dto.training.TrainingDTO;
import com.elberex.core.data.api.dto.training.TrainingSize;
import com.elberex.core.data.beans.UrlBean;
import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.data.learn.AnswerDTO;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@DatabaseTable
public class Training implements Serializable {
    /**
     * Column names used in the annotations below. Fields without a columnName get ORMLite's
     * default name taken from the field name.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CATEGORY_ID = "CATEGORY_ID";
    public static final String COLUMN_ORDER = "order";
    public static final String COLUMN_IS_NEW = "is_new";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TAGS = "tags";
    public static final String COLUMN_DOWNLOAD_STATUS = "download_status";
    public static final String COLUMN_FULL_SIZE = "fullSize";
    public static final String COLUMN_HD_SIZE = "hdSize";
    public static final String COLUMN_SD_SIZE = "sdSize";
    public static final String COLUMN_PDF = "pdf";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_SCORM = "scorm";
    public static final String COLUMN_HTML = "html";
    public static final String COLUMN_HD_DOWNLOADABLE = "hdDownloadable";
    public static final String COLUMN_SD_DOWNLOADABLE = "sdDownloadable";
    public static final String COLUMN_TEST_SETTINGS = "test_settings";

    /**
     * The primary key is copied from the DTO, not generated by the database.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    public int id;

    @DatabaseField(columnName = COLUMN_ORDER)
    public int order;

    @DatabaseField
    public int scoresMcq;

    @DatabaseField
    public int scoresDnd;

    @DatabaseField
    public int scores;

    @DatabaseField
    public long updatedAt;

    @DatabaseField(columnName = COLUMN_IS_NEW)
    public boolean isNew;

    @DatabaseField(columnName = COLUMN_NAME)
    public String name;

    @DatabaseField
    public String description;

    @DatabaseField(columnName = COLUMN_TAGS, dataType = DataType.SERIALIZABLE)
    public ArrayList<String> tags;

    @DatabaseField(columnName = COLUMN_IMAGE, dataType = DataType.SERIALIZABLE)
    public Image image;

    @DatabaseField(columnName = COLUMN_PDF, dataType = DataType.SERIALIZABLE)
    public ApiFile pdf;

    @DatabaseField
    public long duration;

    @DatabaseField(columnName = COLUMN_URL, dataType = DataType.SERIALIZABLE)
    public UrlBean url;

    /**
     * Foreign key to the category row. It must be set before saving, and the category is loaded
     * automatically when a training is queried.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = COLUMN_CATEGORY_ID, dataType = DataType.SERIALIZABLE)
    public TrainingCategory category;

    @DatabaseField
    public boolean hasFinalTestAndQuestions;

    @DatabaseField
    public int sectionCount;

    @DatabaseField
    public boolean isRating;

    @DatabaseField(columnName = COLUMN_SCORM, dataType = DataType.SERIALIZABLE)
    public ApiFile scorm;

    @DatabaseField(columnName = COLUMN_HTML, dataType = DataType.SERIALIZABLE)
    public ApiFile html;

    /**
     * Stays null when the DTO carries no custom settings, so callers of getTestSettings must
     * handle null.
     */
    @DatabaseField(columnName = COLUMN_TEST_SETTINGS, dataType = DataType.SERIALIZABLE)
    protected TestSettings testSettings;

    @DatabaseField(columnName = COLUMN_SD_DOWNLOADABLE, dataType = DataType.SERIALIZABLE)
    public TrainingDownloadable sdDownloadable;

    @DatabaseField(columnName = COLUMN_HD_DOWNLOADABLE, dataType = DataType.SERIALIZABLE)
    public TrainingDownloadable hdDownloadable;

    /**
     * Holds both quality sizes. sdSize and hdSize repeat its values as plain numeric columns.
     */
    @DatabaseField(columnName = COLUMN_FULL_SIZE, dataType = DataType.SERIALIZABLE)
    public TrainingSize fullSize;

    @DatabaseField(columnName = COLUMN_SD_SIZE)
    public long sdSize;

    @DatabaseField(columnName = COLUMN_HD_SIZE)
    public long hdSize;

    @DatabaseField(columnName = COLUMN_DOWNLOAD_STATUS, dataType = DataType.SERIALIZABLE)
    public DownloadStatus downloadStatus;

    /**
     * ORMLite needs a no-argument constructor to create objects from rows.
     */
    public Training() {
    }

    /**
     * isDesktop picks which HTML variant is stored and downloaded.
     */
    public Training(final TrainingDTO dto, TrainingCategory category, boolean isDesktop) {
        this.id = dto.getId();
        this.order = dto.getOrder();
        this.scoresMcq = dto.getScoresMcq();
        this.scoresDnd = dto.getScoresDnd();
        this.scores = dto.getScores();
        this.updatedAt = dto.getUpdatedAt();
        // Any positive value counts as new; 0 and negatives do not.
        this.isNew = dto.getIsNew() > 0;
        this.name = dto.getName();
        this.description = dto.getDescription();
        // tags is always a non-null list, empty when the DTO has no tags.
        this.tags = new ArrayList<>();
        if (dto.getTags() != null)
            Collections.addAll(tags, dto.getTags());
        this.image = dto.getImage();
        this.pdf = dto.getPdf();
        this.duration = dto.getDuration();
        this.url = dto.getUrl();
        this.category = category;
        // True only when a final test exists with at least one question. This guards the question
        // loop below from null.
        this.hasFinalTestAndQuestions = dto.getFinalTest() != null && dto.getFinalTest().getQuestions() != null && !dto.getFinalTest().getQuestions().isEmpty();
        this.sectionCount = dto.getSections() != null ? dto.getSections().size() : 0;
        // Only exactly 1 marks a rated training.
        this.isRating = dto.getIsRating() == 1;
        this.scorm = dto.getScorm();
        // The HTML descriptor and the chosen desktop or mobile variant are dereferenced without
        // null checks, so the DTO must supply both.
        this.html = isDesktop ?
                new ApiFile(dto.getHtml().getDesktop().url, dto.getHtml().getDesktop().size, dto.getHtml().getName())
                : new ApiFile(dto.getHtml().getMobile().url, dto.getHtml().getMobile().size, dto.getHtml().getName());

        // Files needed by both qualities. The same list object is passed to both bundles below.
        ArrayList<Downloadable> commonContent = new ArrayList<>();
        addContent(commonContent, dto.getPdf());
        addContent(commonContent, dto.getScorm());
        // Uses the html field built above, so only the chosen platform variant is downloaded.
        addContent(commonContent, html);

        if (hasFinalTestAndQuestions) {
            for (QuestionDTO questionDTO : dto.getFinalTest().getQuestions()) {
                addContent(commonContent, questionDTO.getImage());
                // Every final-test question must have a non-null answers list.
                for (AnswerDTO answer : questionDTO.getAnswers()) {
                    addContent(commonContent, answer.getImageAnswer());
                }
            }
        }

        ArrayList<Downloadable> sdContent = new ArrayList<>();
        ArrayList<Downloadable> hdContent = new ArrayList<>();
        if (dto.getCustomSettings() != null) {
            this.testSettings = new TestSettings(dto.getCustomSettings());
        }
        if (dto.getSections() != null) {
            // Each material adds its main video's SD and HD files, then walks its interactions in
            // order. Answer images of interactions without a video go to the common list. The
            // first interaction with a video adds its SD and HD files, and break then ends that
            // material's interaction loop. So for interactions [A: no video with 2 answer images,
            // B: video, C: answers], A's 2 images and B's videos are added and C is never read.
            for (SectionDTO sectionDTO : dto.getSections()) {
                for (MaterialDTO materialDTO : sectionDTO.getMaterials()) {
                    // Materials, their videos and their interaction lists are read without null
                    // checks.
                    addContent(sdContent, materialDTO.getVideo().getSd());
                    addContent(hdContent, materialDTO.getVideo().getHd());
                    for (InteractionDTO interactionDTO : materialDTO.getInteractions()) {
                        if (interactionDTO.getVideo() != null) {
                            addContent(sdContent, interactionDTO.getVideo().getSd());
                            addContent(hdContent, interactionDTO.getVideo().getHd());
                            break;
                        }

                        for (AnswerDTO answer : interactionDTO.getAnswers()) {
                            addContent(commonContent, answer.getImageAnswer());
                        }
                    }
                }
            }
        }

        // The last argument marks the HD bundle. Both bundles share commonContent, so common files
        // count in both sizes.
        this.sdDownloadable = new TrainingDownloadable(this.id, this.name, this.image, sdContent, commonContent, false);
        this.hdDownloadable = new TrainingDownloadable(this.id, this.name, this.image, hdContent, commonContent, true);
        // Must run after both bundles exist, because the sizes come from their getSize.
        this.fullSize = new TrainingSize(sdDownloadable.getSize(), hdDownloadable.getSize());
        this.sdSize = fullSize.getSd();
        this.hdSize = fullSize.getHd();
        // A freshly built training starts with no download progress.
        this.downloadStatus = DownloadStatus.NONE;
    }

    /**
     * Sets only the id; every other field keeps its Java default (null, 0 or false).
     */
    public Training(int id) {
        this.id = id;
    }

    /**
     * Adds the media itself when it has a URL. Otherwise it adds its inner items, flattened one
     * level without checking their URLs. Null media, or media with neither a URL nor inner
     * content, adds nothing.
     */
    private void addContent(List<Downloadable> content, Downloadable media) {
        if (media != null) {
            if (media.getUrl() != null) {
                content.add(media);
            } else if (media.getInnerContent() != null) {
                content.addAll(media.getInnerContent());
            }
        }
    }

    /**
     * Files without a URL are skipped. The others are wrapped so they can sit in the Downloadable
     * lists.
     */
    private void addContent(List<Downloadable> content, ApiFile media) {
        if (media != null && media.getUrl() != null) {
            content.add(new ApiFileDownloadable(media));
        }
    }

    /**
     * A subclass can override this to refuse equality with a plain Training. equals calls it on
     * the other object so the comparison stays symmetric.
     */
    protected boolean canEqual(Object o) {
        return o instanceof Training;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Training)) {
            return false;
        }
        Training other = (Training) o;
        // Field-by-field comparison follows. Object fields count as equal when both are null or
        // equals holds.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getId() != other.getId()) {
            return false;
        }
        if (getOrder() != other.getOrder()) {
            return false;
        }
        if (getScoresMcq() != other.getScoresMcq()) {
            return false;
        }
        if (getScoresDnd() != other.getScoresDnd()) {
            return false;
        }
        if (getScores() != other.getScores()) {
            return false;
        }
        if (getUpdatedAt() != other.getUpdatedAt()) {
            return false;
        }
        if (isNew() != other.isNew()) {
            return false;
        }
        if (getName() == null ? other.getName() != null : !getName().equals(other.getName())) {
            return false;
        }
        if (getDescription() == null ? other.getDescription() != null : !getDescription().equals(other.getDescription())) {
            return false;
        }
        if (getPdf() == null ? other.getPdf() != null : !getPdf().equals(other.getPdf())) {
            return false;
        }
        if (getScorm() == null ? other.getScorm() != null : !getScorm().equals(other.getScorm())) {
            return false;
        }
        if (getHtml() == null ? other.getHtml() != null : !getHtml().equals(other.getHtml())) {
            return false;
        }
        if (getDuration() != other.getDuration()) {
            return false;
        }
        if (getUrl() == null ? other.getUrl() != null : !getUrl().equals(other.getUrl())) {
            return false;
        }
        if (getSectionCount() != other.getSectionCount()) {
            return false;
        }
        if (isHasFinalTestAndQuestions() != other.isHasFinalTestAndQuestions()) {
            return false;
        }
        if (isRating() != other.isRating()) {
            return false;
        }
        if (getSdDownloadable() == null ? other.getSdDownloadable() != null : !getSdDownloadable().equals(other.getSdDownloadable())) {
            return false;
        }
        if (getHdDownloadable() == null ? other.getHdDownloadable() != null : !getHdDownloadable().equals(other.getHdDownloadable())) {
            return false;
        }
        if (getDownloadStatus() == null ? other.getDownloadStatus() != null : !getDownloadStatus().equals(other.getDownloadStatus())) {
            return false;
        }
        if (getSdSize() != other.getSdSize()) {
            return false;
        }
        if (getTestSettings() == null ? other.getTestSettings() != null : !getTestSettings().equals(other.getTestSettings())) {
            return false;
        }
        return getHdSize() == other.getHdSize();
    }

    /**
     * Uses the same fields as equals, so equal trainings get equal hashes. Each step multiplies by
     * 59 and adds the field's hash. Longs are folded by XOR-ing their high and low 32 bits,
     * booleans add 79 or 97, and nulls add 43. For example, updatedAt = 2^32 + 5 folds to 1 ^ 5 =
     * 4.
     */
    @Override
    public int hashCode() {
        final int prime = 59;
        int result = 1;
        result = result * prime + getId();
        result = result * prime + getOrder();
        result = result * prime + getScoresMcq();
        result = result * prime + getScoresDnd();
        result = result * prime + getScores();
        long updatedAt = getUpdatedAt();
        result = result * prime + (int) (updatedAt ^ (updatedAt >>> 32));
        result = result * prime + (isNew() ? 79 : 97);
        result = result * prime + (getName() == null ? 43 : getName().hashCode());
        result = result * prime + (getDescription() == null ? 43 : getDescription().hashCode());
        result = result * prime + (getPdf() == null ? 43 : getPdf().hashCode());
        result = result * prime + (getScorm() == null ? 43 : getScorm().hashCode());
        result = result * prime + (getHtml() == null ? 43 : getHtml().hashCode());
        long duration = getDuration();
        result = result * prime + (int) (duration ^ (duration >>> 32));
        result = result * prime + (getUrl() == null ? 43 : getUrl().hashCode());
        result = result * prime + getSectionCount();
        result = result * prime + (isHasFinalTestAndQuestions() ? 79 : 97);
        result = result * prime + (isRating() ? 79 : 97);
        result = result * prime + (getSdDownloadable() == null ? 43 : getSdDownloadable().hashCode());
        result = result * prime + (getHdDownloadable() == null ? 43 : getHdDownloadable().hashCode());
        result = result * prime + (getDownloadStatus() == null ? 43 : getDownloadStatus().hashCode());
        long sdSize = getSdSize();
        result = result * prime + (int) (sdSize ^ (sdSize >>> 32));
        result = result * prime + (getTestSettings() == null ? 43 : getTestSettings().hashCode());
        long hdSize = getHdSize();
        result = result * prime + (int) (hdSize ^ (hdSize >>> 32));
        return result;
    }

    public TestSettings getTestSettings() {
        return testSettings;
    }

    public void setTestSettings(TestSettings testSettings) {
        this.testSettings = testSettings;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public int getScoresMcq() {
        return scoresMcq;
    }

    public int getScoresDnd() {
        return scoresDnd;
    }

    public int getScores() {
        return scores;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public Image getImage() {
        return image;
    }

    public ApiFile getPdf() {
        return pdf;
    }

    public long getDuration() {
        return duration;
    }

    public TrainingSize getFullSize() {
        return fullSize;
    }

    public UrlBean getUrl() {
        return url;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public boolean isHasFinalTestAndQuestions() {
        return hasFinalTestAndQuestions;
    }

    public boolean isRating() {
        return isRating;
    }

    public TrainingCategory getCategory() {
        return category;
    }

    public TrainingDownloadable getSdDownloadable() {
        return sdDownloadable;
    }

    public TrainingDownloadable getHdDownloadable() {
        return hdDownloadable;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public long getSdSize() {
        return sdSize;
    }

    public long getHdSize() {
        return hdSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setScoresMcq(int scoresMcq) {
        this.scoresMcq = scoresMcq;
    }

    public void setScoresDnd(int scoresDnd) {
        this.scoresDnd = scoresDnd;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setPdf(ApiFile pdf) {
        this.pdf = pdf;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFullSize(TrainingSize fullSize) {
        this.fullSize = fullSize;
    }

    public void setUrl(UrlBean url) {
        this.url = url;
    }

    public void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }

    public void setHasFinalTestAndQuestions(boolean hasFinalTestAndQuestions) {
        this.hasFinalTestAndQuestions = hasFinalTestAndQuestions;
    }

    public void setRating(boolean isRating) {
        this.isRating = isRating;
    }

    public void setCategory(TrainingCategory category) {
        this.category = category;
    }

    public void setSdDownloadable(TrainingDownloadable sdDownloadable) {
        this.sdDownloadable = sdDownloadable;
    }

    public void setHdDownloadable(TrainingDownloadable hdDownloadable) {
        this.hdDownloadable = hdDownloadable;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setSdSize(long sdSize) {
        this.sdSize = sdSize;
    }

    public void setHdSize(long hdSize) {
        this.hdSize = hdSize;
    }

    public ApiFile getScorm() {
        return scorm;
    }

    /**
     * Unlike the other setters, returns this so calls can be chained.
     */
    public Training setScorm(ApiFile scorm) {
        this.scorm = scorm;
        return this;
    }

    public void setHtml(ApiFile html) {
        this.html = html;
    }

    public ApiFile getHtml() {
        return html;
    }

    /**
     * true returns the HD bundle and false the SD one. Either is null on objects that did not come
     * from the DTO constructor and were not loaded with these columns.
     */
    public TrainingDownloadable getDownloadable(boolean includeHd) {
        return includeHd ? hdDownloadable : sdDownloadable;
    }
}
