package evtevik.com.saferecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddEmailAddressTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity.
     */
    private final AddEmailAddress activity = Robolectric.setupActivity(AddEmailAddress.class);

    private void add(String text) {
        ((EditText) activity.findViewById(R.id.input_email)).setText(text);
        activity.findViewById(R.id.add_email).performClick();
    }

    private LinearLayout added() {
        return activity.findViewById(R.id.email_plus_layout);
    }

    @Test
    public void savesTheAddedAddressesOnOk() {
        // OK stays disabled until an address has been added.
        assertFalse(activity.findViewById(R.id.email_input_ok).isEnabled());
        add("one@example.com");
        add("two@example.org");
        activity.findViewById(R.id.email_input_ok).performClick();

        // Mode 0 is MODE_PRIVATE. Addresses are kept as one JSON array in the order added, and
        // email_input 1 marks the step done.
        SharedPreferences pref = activity.getSharedPreferences("er", 0);
        assertEquals("[\"one@example.com\",\"two@example.org\"]", pref.getString("email", null));
        assertEquals(1, pref.getInt("email_input", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesTextThatIsNotAnAddress() {
        add("not an address");
        // Toast texts are compared verbatim with the app's own messages.
        assertEquals("이메일 형식이 아닙니다", ShadowToast.getTextOfLatestToast());
        assertEquals(0, added().getChildCount());
        assertFalse(activity.findViewById(R.id.email_input_ok).isEnabled());

        ((MaterialSpinner) activity.findViewById(R.id.spinner_input)).getListView().performItemClick(null, 0, 0);
        add("");
        assertEquals("이메일 형식이 아닙니다", ShadowToast.getTextOfLatestToast());
        assertEquals(0, added().getChildCount());
    }

    @Test
    public void joinsTheNameWithThePickedDomain() {
        MaterialSpinner spinner = activity.findViewById(R.id.spinner_input);
        spinner.getListView().performItemClick(null, 0, 0);
        add("my name");
        assertEquals("myname@gmail.com", ((TextView) added().getChildAt(0)).getText().toString());
        assertEquals("등록되었습니다\n최대 2개 추가가 가능합니다", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopsAtThree() {
        add("a@example.com");
        add("b@example.com");
        add("c@example.com");
        // The third address shows the completion message instead of the usual confirmation.
        assertEquals("모든 등록이 완료되었습니다", ShadowToast.getTextOfLatestToast());
        add("d@example.com");
        assertEquals(3, added().getChildCount());
        // A fourth add makes no row but still shows a toast: 3 rows, 4 toasts.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("모든 등록이 완료되었습니다", ShadowToast.getTextOfLatestToast());
    }
}
