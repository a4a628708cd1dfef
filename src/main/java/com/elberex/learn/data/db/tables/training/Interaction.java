/*
 * Models one interaction of a training material as an OrmLite row: a video, multiple-choice,
 * drag-and-drop or image-select item with its answers and score. The DTO constructor copies the
 * DTO fields, builds sd and hd video urls and sizes, and sorts each answer into the list matching
 * the type, taking the score from the training. The VideoContent methods expose the name, urls,
 * sizes and duration, and the form methods turn stored answers into option item lists.
 */
package com.elberex.learn.data.db.tables.training;

import com.elberex.core.data.api.dto.training.InteractionDTO;
import com.elberex.core.data.api.dto.training.TrainingSize;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.data.learn.AnswerDTO;
import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.learn.data.beans.DndQuestionItem;
import com.elberex.learn.data.db.tables.final_test.Answer;
import com.elberex.learn.screens.base_video.VideoContent;
import com.elberex.learn.services.api.dto.training.TrainingVideo;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.LinkedList;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@DatabaseTable
public class Interaction implements VideoContent {

    /**
     * The constructor's switch and hasOneAnswer compare type against these values.
     */
    public final static String TYPE_VIDEO = "video";
    public final static String TYPE_MCQ = "mcq";
    public final static String TYPE_DND = "drag&drop";
    public final static String TYPE_IMAGE = "select-image";

    @DatabaseField(id = true)
    public
    int id;
    @DatabaseField
    public
    String name;
    @DatabaseField
    public
    String type;
    @DatabaseField
    public
    boolean required;
    /**
     * The DTO constructor sets this even when the DTO has no video, leaving both urls null.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public
    TrainingVideo video;
    /**
     * Sizes follow the same sd and hd order as video; a missing quality gives size 0.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public
    TrainingSize interactionSize;
    @DatabaseField
    public
    int timestamp;
    @DatabaseField
    public
    int duration;
    /**
     * Stays 0 unless the DTO has at least one answer and the type is mcq, drag&drop or
     * select-image.
     */
    @DatabaseField
    public
    int scores;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public
    ArrayList<Answer> answers;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public
    ArrayList<DndAnswer> dndAnswers;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public
    ArrayList<ImageAnswer> imageAnswers;

    /**
     * Left out of Lombok's equals and hashCode. OrmLite stores it as a foreign key that must not
     * be null and loads the Material when the row is read.
     */
    @EqualsAndHashCode.Exclude
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false)
    public
    Material material;

    /**
     * No-argument constructor for OrmLite.
     */
    public Interaction(){}

    public Interaction(InteractionDTO interaction, Material material, Training training) {
        this.id = interaction.getId();
        this.name = interaction.getName();
        this.type = interaction.getType();
        // Only a value of 1 sets required.
        this.required = interaction.getRequired() == 1;
        String hdUrl = null;
        long hdSize = 0;
        String sdUrl = null;
        long sdSize = 0;
        // Each quality is read only when present, so an sd-only video gives sdUrl and sdSize but a
        // null hdUrl and an hdSize of 0.
        if(interaction.getVideo() != null) {
            if(interaction.getVideo().getSd() != null) {
                sdUrl = interaction.getVideo().getSd().getUrl();
                sdSize = interaction.getVideo().getSd().getSize();
            }
            if( interaction.getVideo().getHd() != null) {
                hdUrl = interaction.getVideo().getHd().getUrl();
                hdSize = interaction.getVideo().getHd().getSize();
            }
        }
        this.video = new TrainingVideo(sdUrl, hdUrl);
        this.interactionSize = new TrainingSize (sdSize, hdSize);
        this.timestamp = interaction.getTimestamp();
        this.duration = interaction.getDuration();
        this.material = material;
        // All three lists start empty, so a DTO with no answers leaves empty lists rather than
        // null.
        answers = new ArrayList<>();
        dndAnswers = new ArrayList<>();
        imageAnswers = new ArrayList<>();
        if(interaction.getAnswers() != null)
        for (AnswerDTO i : interaction.getAnswers()) {
            // Any other type, including video, adds nothing. Each answer overwrites scores with
            // the same training value, so three mcq answers leave scores equal to getScoresMcq(),
            // not three times it.
            switch (type) {
                case Interaction.TYPE_DND:
                    dndAnswers.add(new DndAnswer(i.getMcqAnswer(), i.getCorrect()));
                    scores = training.getScoresDnd();
                    break;
                case Interaction.TYPE_MCQ:
                    answers.add(new Answer(0, i.getMcqAnswer(), i.getCorrect()));
                    scores = training.getScoresMcq();
                    break;
                case Interaction.TYPE_IMAGE:
                    // Image-select interactions take the mcq score.
                    imageAnswers.add(new ImageAnswer(i.getImageAnswer(), i.getCorrect()));
                    scores = training.getScoresMcq();
                    break;
            }
        }
    }

    //region VideoContent

    @Override
    public String getTitle() {
        // Returns the raw name, which may be null, unlike getName.
        return name;
    }

    @Override
    public String getContent() {
        // The sd url is the default content, and getContentHd gives the hd one.
        return video.getSd();
    }

    @Override
    public void setContent(String content) {

    }

    @Override
    public String getContentHd() {
        return video.getHd();
    }

    @Override
    public int getDuration() {
        return duration;
    }

    //endregion

    @Override
    public long getSize() {
        return interactionSize.getSd();
    }

    @Override
    public long getSizeHd() {
        return interactionSize.getHd();
    }

    /**
     * Counts stored mcq answers whose correct is 1 and reports whether exactly one is. It throws
     * for drag-and-drop. For select-image, answers is left empty by the DTO constructor, so it
     * returns false.
     */
    public boolean hasOneAnswer(){
        if(type.equals(Interaction.TYPE_DND))
            throw new IllegalStateException("tu dibil");
        int num = 0;
        for(Answer a:answers)
            if(a.getCorrect() == 1) num++;
        return num == 1;
    }

    /**
     * Builds one option per stored answer, in order, carrying its text, id and whether correct
     * equals 1.
     */
    public LinkedList<McqOptionItem> formMcqOptions(){
        LinkedList<McqOptionItem> options = new LinkedList<>();
        for(Answer a:answers) {
            McqOptionItem item = new McqOptionItem(null, a.getAnswer(), a.getCorrect() == 1, a.getId(), false);
            options.add(item);
        }
        return options;
    }

    /**
     * One item per drag-and-drop pair, in order, with an empty string as the third argument.
     */
    public LinkedList<DndQuestionItem> formDndOptions(){
        LinkedList<DndQuestionItem> options = new LinkedList<>();
        for(DndAnswer a:dndAnswers)
            options.add(new DndQuestionItem(a.getAnswer(), a.getCorrect(),""));
        return options;
    }

    /**
     * Never returns null: a null name gives an empty string.
     */
    public String getName() {
        return name==null?"":name;
    }
}
