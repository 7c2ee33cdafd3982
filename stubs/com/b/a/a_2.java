// Stand-in for the rate-prompt library (com.b.a), which can't be had: a small working replacement
// with only the members the app calls. It counts events in its preferences and shows a prompt with
// a star rating bar and rate, later and never buttons. Enough stars open the app's store page (the
// web page when no store app answers); fewer send feedback by mail, then show the thanks text.
package com.b.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.Toast;

public class a_2 {
    private final Activity activity;
    private final String address;
    /** Holds the event count and whether the user rated or chose never. */
    private final SharedPreferences prefs;
    private int goodStars;
    private String title;
    private String message;
    private String rateButton;
    private String laterButton;
    private String neverButton;
    private String hint;
    private String thanks;
    private String subject;
    private f lowRating = f.SEND_MAIL;
    private boolean offerNever = true;

    public a_2(Activity activity, String address) {
        this.activity = activity;
        this.address = address;
        prefs = activity.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
    }

    public a_2 b(int goodStars) {this.goodStars = goodStars; return this;}

    public a_2 g(String title) {this.title = title; return this;}

    public a_2 h(String message) {this.message = message; return this;}

    public a_2 a(String rateButton) {this.rateButton = rateButton; return this;}

    public a_2 b(String laterButton) {this.laterButton = laterButton; return this;}

    public a_2 c(String neverButton) {this.neverButton = neverButton; return this;}

    public a_2 d(String hint) {this.hint = hint; return this;}

    public a_2 e(String thanks) {this.thanks = thanks; return this;}

    public a_2 f(String subject) {this.subject = subject; return this;}

    public a_2 a(f lowRating) {this.lowRating = lowRating; return this;}

    public a_2 a(boolean offerNever) {this.offerNever = offerNever; return this;}

    /**
     * Counts one event; when the count reaches events it starts again from zero and the prompt
     * shows, unless the user already rated or chose never.
     */
    public void a(int events) {
        int count = prefs.getInt("count", 0) + 1;
        if (count >= events) {
            count = 0;
            if (!prefs.getBoolean("done", false)) {
                show();
            }
        }
        prefs.edit().putInt("count", count).apply();
    }

    /** Shows the prompt at once when now is set, whatever the count. */
    public void b(boolean now) {
        if (now) {
            show();
        }
    }

    private void show() {
        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(stars, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        AlertDialog.Builder prompt = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(frame)
                .setPositiveButton(rateButton, (dialog, which) -> rate((int) stars.getRating()))
                .setNeutralButton(laterButton, null);
        if (offerNever) {
            prompt.setNegativeButton(neverButton, (dialog, which) -> done());
        }
        prompt.show();
    }

    private void rate(int rating) {
        done();
        if (rating >= goodStars) {
            String page = "details?id=" + activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
            } catch (ActivityNotFoundException ex) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/" + page)));
            }
        } else if (lowRating == f.SEND_MAIL) {
            mail(null);
        } else {
            final EditText comment = new EditText(activity);
            comment.setHint(hint);
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setView(comment)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> mail(comment.getText().toString()))
                    .show();
        }
    }

    private void mail(String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
        if (thanks != null) {
            Toast.makeText(activity, thanks, Toast.LENGTH_LONG).show();
        }
    }

    /** After a rating or never, no prompt shows again on its own. */
    private void done() {
        prefs.edit().putBoolean("done", true).apply();
    }
}
