/*
 * Draws ElberexImageView into a 48×48 bitmap after giving it an ErrorDesc and no image, then reads
 * two pixels. NATIVE graphics mode makes Robolectric actually render, so the pixel colours can be
 * asserted.
 */
package com.elberex.core.view.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.elberex.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElberexImageViewTest {

    @Test
    public void showsItsStubWhenThereIsNoImageToLoad() {
        ElberexImageView view = new ElberexImageView(RuntimeEnvironment.getApplication());
        // The ErrorDesc supplies the stub's background colour resource and its drawable.
        view.setErrorDesc(new ErrorDesc(R.color.stub, R.drawable.ic_success));
        // A null image leaves nothing to load, which is the case the stub is for.
        view.setImage(null);
        // Exact 48 px measure and layout give the view a size; a view never laid out has zero size
        // and draws nothing into the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 48, 48);
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // The background colour fills the corner; the icon, fitted to the view, fills the centre.
        assertEquals(ContextCompat.getColor(view.getContext(), R.color.stub), bitmap.getPixel(0, 0));
        assertEquals(ContextCompat.getColor(view.getContext(), R.color.correct), bitmap.getPixel(24, 24));
    }
}
