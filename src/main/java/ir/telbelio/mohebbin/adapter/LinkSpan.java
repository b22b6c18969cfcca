/*
 * Turns a piece of text into a clickable span whose click is routed by what the stored text
 * contains. Text with an at sign starts an email chooser addressed to the whole text, and text
 * holding the first digit string opens the dialer on that number. Text holding the second digit
 * string opens the messaging app addressed to it, and anything else is handed to the owning
 * adapter's listener. Context and listener both come from the TextItemAdapter given at
 * construction, so that adapter needs both set before a click.
 */
package ir.telbelio.mohebbin.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import ir.telbelio.mohebbin.R;

public class LinkSpan extends ClickableSpan {
    public String text;
    final TextItemAdapter adapter;

    public LinkSpan(TextItemAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        // Tests run in order, so text with an at sign is mailed even if it also holds a number.
        if (text.indexOf("@") > -1) {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{text});
            email.putExtra(Intent.EXTRA_SUBJECT, adapter.context.getString(R.string.mail_subject));
            email.putExtra(Intent.EXTRA_TEXT, adapter.context.getString(R.string.mail_text));
            email.setType("message/rfc822");
            adapter.context.startActivity(Intent.createChooser(email, adapter.context.getString(R.string.select_mail)));
        } else if (text.indexOf("09000000000") > -1) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:09000000000"));
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(callIntent);
        } else if (text.indexOf("50000000000") > -1) {
            try {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.putExtra("address", "50000000000");
                smsIntent.putExtra("sms_body", "");
                smsIntent.setType("vnd.android-dir/mms-sms");
                adapter.context.startActivity(smsIntent);
            } catch (Exception e) {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.error_send_sms),
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            // A link was inside a textview.
            adapter.listener.onText(text);
        }
    }
}
