/*
 * Filters a list of typed materials by four category flags: index 0 for trainings, 1 for tests, 2
 * for surveys (matched against the interview type) and 3 for events. Two flag arrays work as a
 * commit pair. onFilterClick copies the applied flags into the pending ones, onChoiceClick edits
 * the pending ones, and getFiltered copies pending into applied before filtering. Selecting all
 * four categories or none both return every item and reset the applied flags to all true.
 */
package com.elberex.myteam.services;

import com.elberex.myteam.data.beans.TypableMaterial;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MaterialsFilter<T extends TypableMaterial> {
    private final List<T> allData = new ArrayList<>();
    /**
     * @see MaterialsFilter#isTrainingsSelected
     */
    private final boolean[] selected = new boolean[]{true, true, true, true};
    /**
     * Starts all false. If getFiltered runs before onFilterClick, these falses become the applied
     * flags, which hits the none-selected case and returns everything.
     */
    private final boolean[] tmpSelected = new boolean[4];
    private String[] choices = new String[4];

    public List<T> getFiltered() {
        // Commits the pending choices. If onFilterClick did not run before the edits, untouched
        // entries keep whatever was last pending.
        System.arraycopy(tmpSelected, 0, selected, 0, tmpSelected.length);
        final List<T> filtered = new LinkedList<>();
        // Example: applied flags {true, false, false, true} keep only trainings and events, while
        // {false, false, false, false} is treated like all selected.
        if ((isTrainingsSelected() && isTestsSelected() && isSurveysSelected() && isEventsSelected()) ||
                !(isTrainingsSelected() || isTestsSelected() || isSurveysSelected() || isEventsSelected())) {
            // Resetting makes isFiltered report false after an all-or-none choice.
            for (int i = 0; i < selected.length; i++)
                selected[i] = true;
            filtered.addAll(allData);
            return filtered;
        }
        // Each material is added at most once and keeps its order from allData. A type that
        // matches none of the four constants is dropped whenever a real filter is active.
        for (T material : allData) {
            if (isTrainingsSelected() && material.type.equals(MyTeamConverter.TYPE_TRAINING)) {
                filtered.add(material);
                continue;
            }
            if (isTestsSelected() && material.type.equals(MyTeamConverter.TYPE_TEST)) {
                filtered.add(material);
                continue;
            }
            if (isSurveysSelected() && material.type.equals(MyTeamConverter.TYPE_INTERVIEW)) {
                filtered.add(material);
                continue;
            }
            if (isEventsSelected() && material.type.equals(MyTeamConverter.TYPE_EVENT)) {
                filtered.add(material);
            }
        }
        return filtered;
    }

    public boolean isSurveysSelected() {
        return selected[2];
    }

    public boolean isTestsSelected() {
        return selected[1];
    }

    public boolean isEventsSelected() {
        return selected[3];
    }

    /**
     * Returns true as soon as any applied flag is off.
     */
    public boolean isFiltered() {
        for (boolean s : selected) {
            if (!s) {
                return true;
            }
        }
        return false;
    }

    public void onFilterClick() {
        System.arraycopy(selected, 0, tmpSelected, 0, selected.length);
    }

    /**
     * Returns the pending array itself, not a copy, so writes by the caller change the pending
     * choices directly.
     */
    public boolean[] selected() {
        return tmpSelected;
    }

    public void setChoices(String[] choices) {
        this.choices = choices;
    }

    public String[] choices() {
        return choices;
    }

    public void onChoiceClick(int which, boolean isChecked) {
        // which must be 0 to 3, or the array access throws.
        tmpSelected[which] = isChecked;
    }

    public void setData(List<T> detailsMaterials) {
        allData.clear();
        // Copies the elements, so later changes to the passed list do not affect the filter.
        allData.addAll(detailsMaterials);
    }

    public boolean hasData() {
        return !allData.isEmpty();
    }

    public List<T> getAll() {
        // Returns the internal list, so a caller that modifies it changes what getFiltered works
        // on.
        return allData;
    }

    /**
     * Признак выбор чекбокса тренировки
     *
     * @return boolean trainingsSelected
     */
    public boolean isTrainingsSelected() {
        return selected[0];
    }
}
