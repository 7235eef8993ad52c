package labels;

/** A look-category label in one language: the language, the label's default (def) text, and its text. */
public final class LookLabel {
    public final String language;
    public final String defaultText;
    public final String text;

    public LookLabel(String language, String defaultText, String text) {
        this.language = language;
        this.defaultText = defaultText;
        this.text = text;
    }
}
