// Stand-in for an outside rating-prompt library that no registry serves: receives the text of a
// submitted feedback prompt.
package rating;

public interface RatingListener {
    void onMessage(String message);
}
