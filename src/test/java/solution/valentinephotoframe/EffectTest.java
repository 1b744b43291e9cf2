/*
 * Robolectric tests of the effect panel in EditActivity. Each test starts from an editor that
 * already holds a photo, with the effect grid open. It then taps grid cells and reads the colour
 * filter on the photo view. The first cell means no effect and clears the filter. Every other cell
 * sets a ColorMatrixColorFilter, and the tapped cell takes the custom_Color background.
 */
package solution.valentinephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {
    private EditActivity edit;
    private ImageView photo;

    @Before
    public void openEffectPanel() {
        edit = AppFlow.editorWithPhoto();
        AppFlow.click(edit, R.id.effect);
        photo = edit.findViewById(R.id.ic_gal_image);
    }

    @Test
    public void tappedEffectColoursThePhotoAndFirstCellRestoresIt() {
        GridView effects = edit.findViewById(R.id.gv_effcet);
        assertEquals(View.VISIBLE, effects.getVisibility());
        assertEquals(19, effects.getAdapter().getCount());

        AppFlow.tapCell(edit, R.id.gv_effcet, 3);
        assertNotNull(photo.getColorFilter());
        assertEquals(edit.getResources().getColor(R.color.custom_Color),
                ((ColorDrawable) effects.getChildAt(3).getBackground()).getColor());
        AppFlow.tapCell(edit, R.id.gv_effcet, 0);
        assertNull(photo.getColorFilter());
    }

    @Test
    public void theNineteenEffectsAreDistinct() {
        Set<String> seen = new HashSet<>();
        for (int cell = 0; cell < 19; cell++) {
            AppFlow.tapCell(edit, R.id.gv_effcet, cell);
            ColorMatrix matrix = new ColorMatrix();
            // Cell 0 leaves no filter, so its entry in the set is the identity array of a fresh
            // ColorMatrix, and no later effect may equal it. A null filter on any later cell makes
            // this cast and call throw.
            if (cell > 0) {
                ((ColorMatrixColorFilter) photo.getColorFilter()).getColorMatrix(matrix);
            }
            // Set.add returns false on a repeat, so two cells whose 20 matrix values match fail
            // the test, naming the cell.
            assertTrue("effect " + cell, seen.add(Arrays.toString(matrix.getArray())));
        }
    }
}
