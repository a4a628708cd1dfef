/*
 * Shows a course at 2 of 10 with two different pairs of statuses, reusing one MaterialViewDs each
 * time. It checks which of the status image, progress arc and status labels are visible. A FAILURE
 * in second place shows the status image and hides the arc. Two NONE statuses show the arc and
 * hide the image. NEW in first place hides the arc and shows the first status.
 */
package com.elberex.core.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.elberex.core.R;
import com.elberex.core.data.MaterialDataDs;
import com.elberex.core.data.MaterialDataTypeDs;
import com.elberex.core.data.MaterialProgress;
import com.elberex.core.view.StatusTextView.StatusMaterial;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialViewDsTest {
    private final MaterialViewDs view = new MaterialViewDs(RuntimeEnvironment.getApplication());

    private void show(StatusMaterial first, StatusMaterial second) {
        view.setMaterial(new MaterialDataDs("Course", "", "2 of 10", Arrays.asList(first, second), 0, 0,
                MaterialDataTypeDs.COURSE, new MaterialProgress(2, 10)));
    }

    @Test
    public void aResultIconWinsOverTheProgressArcAndANewMaterialShowsNeither() {
        show(StatusMaterial.NONE, StatusMaterial.FAILURE);
        assertEquals(View.VISIBLE, view.findViewById(R.id.status_image).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.secondStatus).getVisibility());

        // The view is reused, so this also checks that the status image set by the previous call
        // is hidden again.
        show(StatusMaterial.NONE, StatusMaterial.NONE);
        assertEquals(View.GONE, view.findViewById(R.id.status_image).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.progress).getVisibility());

        show(StatusMaterial.NEW, StatusMaterial.NONE);
        assertEquals(View.GONE, view.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.firstStatus).getVisibility());
    }
}
