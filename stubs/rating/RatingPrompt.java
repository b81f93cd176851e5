// Stand-in for an outside rating-prompt library that no registry serves: the app's one rating
// prompt. The first prompt asks for stars; four or more lead to the review prompt (its positive
// answer opens the store page), fewer to the feedback prompt (its text reaches the listener).
package rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

public class RatingPrompt {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static RatingPrompt instance;

    private Context context;
    private RatingListener listener;
    private boolean enabled;
    private int initialCount;
    private int launchCount;
    private int remindInterval;
    private String promptTitle, promptLaterText, promptNeverText;
    private String reviewTitle, reviewMessage, reviewPositiveText, reviewNegativeText;
    private String feedbackTitle, feedbackMessage, feedbackPositiveText, feedbackNegativeText;
    private boolean promptCancelable, reviewCancelable, feedbackCancelable;

    public static RatingPrompt with(Context context) {
        if (instance == null) {
            instance = new RatingPrompt();
        }
        instance.context = context;
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("rating_prompt", Context.MODE_PRIVATE);
    }

    /**
     * Counts the call, then shows the first prompt on the main thread, after the texts set in the
     * same turn, unless it is disabled, never was chosen, later was chosen less than the remind
     * interval ago, or fewer calls than the initial and launch counts have passed.
     */
    public void show() {
        SharedPreferences prefs = prefs();
        int passed = prefs.getInt("shows", 0);
        prefs.edit().putInt("shows", passed + 1).apply();
        if (!enabled || prefs.getBoolean("never", false) || passed < initialCount + launchCount
                || System.currentTimeMillis() - prefs.getLong("later", 0) < remindInterval * DAY) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(this::showPrompt);
    }

    private void showPrompt() {
        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(promptTitle)
                .setView(stars)
                .setNeutralButton(promptLaterText, (d, which) ->
                        prefs().edit().putLong("later", System.currentTimeMillis()).apply())
                .setNegativeButton(promptNeverText, (d, which) ->
                        prefs().edit().putBoolean("never", true).apply())
                .setCancelable(promptCancelable)
                .show();
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            dialog.dismiss();
            if (rating >= 4) {
                showReview();
            } else {
                showFeedback();
            }
        });
    }

    private void showReview() {
        new AlertDialog.Builder(context)
                .setTitle(reviewTitle)
                .setMessage(reviewMessage)
                .setPositiveButton(reviewPositiveText, (d, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()))))
                .setNegativeButton(reviewNegativeText, null)
                .setCancelable(reviewCancelable)
                .show();
    }

    private void showFeedback() {
        EditText text = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(feedbackTitle)
                .setMessage(feedbackMessage)
                .setView(text)
                .setPositiveButton(feedbackPositiveText, (d, which) -> {
                    if (listener != null) {
                        listener.onMessage(text.getText().toString());
                    }
                })
                .setNegativeButton(feedbackNegativeText, null)
                .setCancelable(feedbackCancelable)
                .show();
    }

    public RatingPrompt setListener(RatingListener listener) {
        this.listener = listener;
        return this;
    }

    public RatingPrompt setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public RatingPrompt setInitialCount(int initialCount) {
        this.initialCount = initialCount;
        return this;
    }

    public RatingPrompt setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
        return this;
    }

    public RatingPrompt setRemindInterval(int days) {
        this.remindInterval = days;
        return this;
    }

    public RatingPrompt setPromptTitle(String text) {
        promptTitle = text;
        return this;
    }

    public RatingPrompt setPromptLaterText(String text) {
        promptLaterText = text;
        return this;
    }

    public RatingPrompt setPromptNeverText(String text) {
        promptNeverText = text;
        return this;
    }

    public RatingPrompt setPromptCancelable(boolean cancelable) {
        promptCancelable = cancelable;
        return this;
    }

    public RatingPrompt setReviewTitle(String text) {
        reviewTitle = text;
        return this;
    }

    public RatingPrompt setReviewMessage(String text) {
        reviewMessage = text;
        return this;
    }

    public RatingPrompt setReviewPositiveText(String text) {
        reviewPositiveText = text;
        return this;
    }

    public RatingPrompt setReviewNegativeText(String text) {
        reviewNegativeText = text;
        return this;
    }

    public RatingPrompt setReviewCancelable(boolean cancelable) {
        reviewCancelable = cancelable;
        return this;
    }

    public RatingPrompt setFeedbackTitle(String text) {
        feedbackTitle = text;
        return this;
    }

    public RatingPrompt setFeedbackMessage(String text) {
        feedbackMessage = text;
        return this;
    }

    public RatingPrompt setFeedbackPositiveText(String text) {
        feedbackPositiveText = text;
        return this;
    }

    public RatingPrompt setFeedbackNegativeText(String text) {
        feedbackNegativeText = text;
        return this;
    }

    public RatingPrompt setFeedbackCancelable(boolean cancelable) {
        feedbackCancelable = cancelable;
        return this;
    }
}
