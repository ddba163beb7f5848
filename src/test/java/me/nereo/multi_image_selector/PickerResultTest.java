/*
 * Runs the multi-image selector activity on two empty picture files and checks the list it returns
 * when the user confirms. The intent allows nine images in multi mode and preselects the older
 * file. The test then ticks the grid's first cell. The result is expected to hold the preselected
 * path followed by the ticked one.
 */
package me.nereo.multi_image_selector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerResultTest {

    /** A preselected image plus one ticked in the grid come back as absolute paths. */
    @Test
    public void confirmReturnsTickedPaths() throws Exception {
        // This is Robolectric's simulated external storage; mkdirs creates the Pictures folder so
        // the files can be made in it.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File old = new File(dir, "old.jpg");
        File recent = new File(dir, "recent.png");
        old.createNewFile();
        recent.createNewFile();
        // Only the order of the two times matters: with 2000 later than 1000, recent counts as the
        // newer image.
        old.setLastModified(1000);
        recent.setLastModified(2000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI)
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
                        new ArrayList<>(Arrays.asList(old.getAbsolutePath())));
        Activity activity = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup().get();
        // This is the layout's root view; its second child is the image grid, and its first child
        // is clicked to confirm.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        grid.performItemClick(null, 0, 0); // the newest image comes first
        root.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Order matters: the preselected path comes before the one ticked in the grid.
        assertEquals(Arrays.asList(old.getAbsolutePath(), recent.getAbsolutePath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
    }
}
