package com.valmefen.vavetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.Map;

import javax.imageio.ImageIO;

public class ScreensTest extends AppTest {

    static final String TODAY = LocalDate.now().toString();

    /** Saves a meeting whose fields each hold their own name, and whose follow-up is days away. */
    void saveMeeting(int days) {
        open(2);
        ViewGroup form = (ViewGroup) activity.findViewById(R.id.form);
        for (int i = 0; i < form.getChildCount(); i++)
            if (form.getChildAt(i) instanceof EditText)
                type(form.getChildAt(i).getId(), activity.getResources().getResourceEntryName(form.getChildAt(i).getId()));
        type(R.id.NextMeeting, LocalDate.now().plusDays(days).toString());
        save();
    }

    void save() {
        activity.findViewById(R.id.btnSave).performClick();
        idle();
    }

    /** The list's rows, each the texts of its fields joined with "|". */
    String rows(int screen) {
        ListView list = (ListView) open(screen).getView();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            for (int j = 0; j < row.getChildCount(); j++)
                rows.append(((TextView) row.getChildAt(j)).getText()).append(j + 1 < row.getChildCount() ? "|" : "\n");
        }
        return rows.toString();
    }

    @Test
    public void savedMeetingsAreListedOnReportServiceCallsAndTarget() {
        launch();
        saveMeeting(1);
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        saveMeeting(-1);
        String fields = "|ClientName|ActivityMode|ActivityType|ContactPerson|Address|City|State|Email|Mobile|Purpose|Status|";
        String next = "1|" + TODAY + fields + LocalDate.now().plusDays(1) + "|Note\n";
        assertEquals(next + "2|" + TODAY + fields + LocalDate.now().minusDays(1) + "|Note\n", rows(4));
        assertEquals(next, rows(6));
        assertEquals("1|" + IMEI + "|" + TODAY.substring(0, 7) + "|10|2|20|1|1\n", rows(5));
    }

    @Test
    public void formWithoutItsRequiredFieldSendsNothing() {
        launch();
        open(2);
        save();
        assertEquals("Enter Client name", ShadowToast.getTextOfLatestToast());
        open(3);
        type(R.id.ExpenseType, "Fuel");
        save();
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
        assertTrue(stubs.VaveApi.saved.isEmpty());
    }

    @Test
    public void expenseReachesTheServer() {
        launch();
        open(3);
        type(R.id.ExpenseType, "Fuel");
        type(R.id.Amount, "250.50");
        type(R.id.Remark, "Trip & back");
        save();
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertEquals(Map.of("imei", IMEI, "ExpenseType", "Fuel", "Amount", "250.50", "Remark", "Trip & back", "id", "1"),
                saved("SaveExpense").get(0));
    }

    @Test
    public void pictureFromTheCameraIsShownAndSent() throws Exception {
        launch();
        open(1);
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals("Take a picture first", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnTake).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertSame(picture, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgPicture)).getDrawable()).getBitmap());
        activity.findViewById(R.id.btnSend).performClick();
        idle();
        File file = new File(saved("SavePicture").get(0).get("File"));
        assertEquals(String.valueOf(file.length()), ShadowToast.getTextOfLatestToast());
        BufferedImage image = ImageIO.read(file);
        assertEquals(64, image.getWidth());
        assertEquals(48, image.getHeight());
    }

    @Test
    public void listAnswerThatIsNoArrayIsToasted() {
        launch();
        String server = System.getProperty("vaveapi");
        System.setProperty("vaveapi", "http://127.0.0.1:1/vaveapi/");
        try {
            assertNull(((ListView) open(5).getView()).getAdapter());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("refused"));
        } finally {
            System.setProperty("vaveapi", server);
        }
    }
}
