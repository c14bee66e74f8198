/*
 * Opens the record detail screen for one of three stored records, the third of them archived. It
 * checks what the screen shows, and that delete and archive change only the record whose id
 * arrived in the intent's "id" extra.
 */
package com.dalritor.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.dalritor.listing.ui.DetailsActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    private DetailsActivity open(String id) {
        Records.store(Records.record("1", false, "张三"), Records.record("2", false, "李四"),
                Records.record("3", true, "王五"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheRecordAndDeletesOnlyIt() {
        DetailsActivity activity = open("2");
        // Empty texts are dropped. What remains is record 2's stored fields in layout order,
        // followed by the two button labels.
        assertEquals(List.of("需2", "2024-3-5", "供2", "李四", "X1", "台", "5", "删除", "归档"),
                Records.texts(activity.findViewById(android.R.id.content)).stream().filter(s -> !s.isEmpty()).toList());
        activity.findViewById(R.id.tv_delete).performClick();
        assertTrue(activity.isFinishing());
        // Deleting removes only record 2 and keeps the other two in their stored order.
        assertEquals(List.of("1", "3"), Records.stored().getList().stream().map(r -> r.getId()).toList());
    }

    @Test
    public void archiveMarksOnlyThatRecord() {
        DetailsActivity activity = open("1");
        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(activity.isFinishing());
        // Record 1 becomes archived, record 2 stays unarchived and record 3 was archived already.
        assertEquals(List.of(true, false, true), Records.stored().getList().stream().map(r -> r.isArchive()).toList());
    }

    @Test
    public void archivedRecordHasNoSaveButton() {
        // Record 3 is stored as archived, so its screen hides the archive button entirely instead
        // of disabling it.
        assertEquals(View.GONE, open("3").findViewById(R.id.tv_save).getVisibility());
    }
}
