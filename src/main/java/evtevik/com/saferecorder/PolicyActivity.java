package evtevik.com.saferecorder;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the document that a link on the consent screen names: the terms for policy1, the privacy
 * policy for policy2.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView textView = new TextView(this);
        // The padding is in pixels and the text size of 18 in sp.
        textView.setPadding(48, 48, 48, 48);
        textView.setTextSize(18);
        // The launching intent needs a data URI. Only the host ending in policy2 picks the privacy
        // text; any other host gets the terms.
        textView.setText("evtevik.com.saferecorder.policy2".equals(getIntent().getData().getHost()) ? R.string.policy2 : R.string.policy1);
        setContentView(textView);
    }
}
