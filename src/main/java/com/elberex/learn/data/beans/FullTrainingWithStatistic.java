/*
 * Holds a copy of a Training together with its structure (sections, materials, interactions, final
 * test) and the matching statistics records. This lets one object carry both a training and the
 * progress made on it. The constructor copies the training's properties through the inherited
 * setters and prepares empty statistics lists. Sections, materials, interactions, the final test
 * and the final-test and training statistics stay null until their setters are called. isPassed
 * reads both the final test and its statistic, so both must be set first.
 */
package com.elberex.learn.data.beans;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.learn.data.db.tables.statistic.ScormStatistic;
import com.elberex.learn.data.db.tables.statistic.SectionStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.learn.data.db.tables.training.Section;

import java.util.LinkedList;
import java.util.List;

public class FullTrainingWithStatistic extends Training {

    /**
     * Only sections and sectionsStatistic are private. The other structure and statistics fields
     * are public and can be assigned directly, bypassing the setters.
     */
    private List<Section> sections;
    public List<Material> materials;
    public FinalTest finalTest;
    private List<SectionStatistic> sectionsStatistic;
    public List<MaterialStatistic> materialsStatistic;
    public FinalTestStatistic finalTestStatistic;
    public List<Interaction> interactions;
    public List<InteractionStatistic> interactionStatistic;
    public ScormStatistic scormStatistic;
    public TrainingStatistic trainingStatistic;


    public FullTrainingWithStatistic(Training training) {
        setId(training.getId());
        setName(training.getName());
        setDescription(training.getDescription());
        setDuration(training.getDuration());
        setFullSize(training.getFullSize());
        setHasFinalTestAndQuestions(training.isHasFinalTestAndQuestions());
        setImage(training.getImage());
        setNew(training.isNew());
        setPdf(training.getPdf());
        setScorm(training.getScorm());
        setHtml(training.getHtml());
        // Category is read straight from the public field, while the other properties go through
        // getters.
        setCategory(training.category);
        setTestSettings(training.getTestSettings());
        setScores(training.getScores());
        setScoresDnd(training.getScoresDnd());
        setScoresMcq(training.getScoresMcq());
        setSectionCount(training.getSectionCount());
        setTags(training.getTags());
        setUpdatedAt(training.getUpdatedAt());
        setUrl(training.getUrl());
        setSdDownloadable(training.getSdDownloadable());
        setHdDownloadable(training.getHdDownloadable());
        setSdSize(training.getSdSize());
        setHdSize(training.getHdSize());
        setDownloadStatus(training.getDownloadStatus());
        // The three statistics lists start empty, so callers can append without null checks. The
        // structure lists, by contrast, remain null.
        sectionsStatistic = new LinkedList<>();
        materialsStatistic = new LinkedList<>();
        interactionStatistic = new LinkedList<>();
        // A SCORM statistic is created only when the training's scorm file is not empty according
        // to ApiFile.isEmpty. Otherwise the field is null, and readers must check for null.
        if (!ApiFile.isEmpty(training.scorm)) {
            scormStatistic = new ScormStatistic();
        } else {
            scormStatistic = null;
        }
    }

    public List<Section> getSections() {
        return sections;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public FinalTest getFinalTest() {
        return finalTest;
    }

    public List<SectionStatistic> getSectionsStatistic() {
        return sectionsStatistic;
    }

    public List<MaterialStatistic> getMaterialsStatistic() {
        return materialsStatistic;
    }


    public FinalTestStatistic getFinalTestStatistic() {
        return finalTestStatistic;
    }


    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public void setFinalTest(FinalTest finalTest) {
        this.finalTest = finalTest;
    }


    public List<Interaction> getInteractions() {
        return interactions;
    }

    public List<InteractionStatistic> getInteractionStatistic() {
        return interactionStatistic;
    }

    public void setSectionsStatistic(List<SectionStatistic> sectionsStatistic) {
        this.sectionsStatistic = sectionsStatistic;
    }

    public void setMaterialsStatistic(List<MaterialStatistic> materialsStatistic) {
        this.materialsStatistic = materialsStatistic;
    }


    public void setFinalTestStatistic(FinalTestStatistic finalTestStatistic) {
        this.finalTestStatistic = finalTestStatistic;
    }


    public void setInteractions(List<Interaction> interactions) {
        this.interactions = interactions;
    }


    public void setInteractionStatistic(List<InteractionStatistic> interactionStatistic) {
        this.interactionStatistic = interactionStatistic;
    }


    public ScormStatistic getScormStatistic() {
        return scormStatistic;
    }


    public void setScormStatistic(ScormStatistic scormStatistic) {
        this.scormStatistic = scormStatistic;
    }


    public TrainingStatistic getTrainingStatistic() {
        return trainingStatistic;
    }


    public void setTrainingStatistic(TrainingStatistic trainingStatistic) {
        this.trainingStatistic = trainingStatistic;
    }

    /**
     * Пройден ли итоговый тест
     *
     * @return Пройден ли итоговый тест
     */
    public boolean isPassed() {
        // Computes the score as a percentage in float and compares it with the pass threshold.
        // Example: 7 of 10 gives 70.0, which passes when getPercentGood() is 70; 6 of 10 gives
        // 60.0 and fails. If getFullScores() is 0, 0 scores gives NaN (false) and any positive
        // score gives Infinity (true). A null finalTest or finalTestStatistic throws
        // NullPointerException.
        return ((float) finalTestStatistic.userScores / (float) finalTest.getFullScores()) * 100 >= finalTest.getPercentGood();
    }
}
