/*
 * Takes an email, checks that it is not empty and that a network is up, then calls
 * beginResetPassword. The Boolean reply picks between a success alert that closes the screen and
 * an error alert that keeps the screen open for another try.
 */
package com.torbevik.mybookapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbevik.mybookapp.Helpers.ConnectionDetector;
import com.torbevik.mybookapp.Helpers.dataEventListner;
import com.torbevik.mybookapp.entities.UserRepo;

/**
 * Asks the server to mail a new password to the entered email id.
 */
public class ResetPassword extends Activity {

    TextView txtemail;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.Action)));

        txtemail = (TextView) findViewById(R.id.emailid);
        findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
    }

    private void reset() {
        // Trimmed, so an entry of only spaces counts as empty.
        String email = txtemail.getText().toString().trim();
        // Checks run in order (empty email, then connectivity, then the request); the first that
        // fails shows its message and nothing is sent.
        if (email.equals("")) {
            txtemail.requestFocus();
            ErrorMessage("Please enter your Email id.");
        } else if (!new ConnectionDetector(getApplicationContext()).ISCONNECTED) {
            ErrorMessage("Please make sure that you are connected to internet.");
        } else {
            // Indeterminate progress, dismissed first thing in the callback whatever the outcome.
            progress = ProgressDialog.show(this, "", "PLEASE WAIT...", true);
            new UserRepo(getBaseContext()).beginResetPassword(new dataEventListner() {
                @Override
                public void onDataEvent(Object eventArguments, Exception error) {
                    progress.dismiss();
                    if (error == null && eventArguments != null) {
                        // true means the address was found and the mail sent; false means it is
                        // not registered. An error or a null reply both fall to the connection
                        // message.
                        if ((Boolean) eventArguments) {
                            AlertMessage("Your new password has been sent to your Email id.");
                        } else {
                            ErrorMessage("Your Email Id is not registered with us.");
                        }
                    } else {
                        ErrorMessage("Unable to connect the server. Please try again.");
                    }
                }
            }, email);
        }
    }

    /**
     * Pressing OK closes this screen and returns to the login.
     */
    private void AlertMessage(String Message) {
        AlertDialog alert = alert(Message);
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.show();
    }

    /**
     * Cancels only the dialog, leaving the form filled for another try.
     */
    private void ErrorMessage(String Message) {
        AlertDialog alert = alert(Message);
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * Shared by both dialogs: not cancelable, so back or outside taps do not dismiss it and the OK
     * button set by the caller decides what happens.
     */
    private AlertDialog alert(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(Message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        return builder.create();
    }
}
