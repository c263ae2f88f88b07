/*
 * Sends the typed feedback through an email app: each click reads the text field, uses a
 * placeholder body when it is empty, and offers an ACTION_SEND intent through a chooser. If no app
 * can take the intent, a toast is shown.
 */
package com.belsavia.btulite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Feedback_Activity extends AppCompatActivity {

    private String text_string, transfer_txt;
    private EditText body_mail;
    private Button send_fd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);

        Button send_fd = findViewById(R.id.send);

        send_fd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText body_mail= findViewById(R.id.feedback_txt);

                text_string = body_mail.getText().toString();

                if(!text_string.isEmpty()){
                    transfer_txt= text_string;
                }else {
                    transfer_txt= "Enter your feedback";
                }

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type matches apps registered for email messages.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "FEEDBACK: BTU Calculator");
                emailIntent.putExtra(Intent.EXTRA_TEXT, transfer_txt);

                // If nothing can handle the chooser, startActivity throws
                // ActivityNotFoundException, which becomes a short toast instead of a crash.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send feedback"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Feedback_Activity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

}
