/*
 * Fakes full justification on a TextView by widening spaces. justify captures the current text,
 * then posts a task that runs after layout. That task walks each laid-out line and replaces every
 * inner space with a transparent ImageSpan whose width is an even share of the line's spare room.
 * spacePositionInEnds gives leading and trailing spaces zero width. The spans go into the existing
 * Spannable or into a new copy, which is then set back on the view.
 */
package in.nic.bhopal.prosecutor.helper;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class TextJustification {

    public static void justify(final TextView textView) {

        // Local to this call and set only after the spans are applied, so a second run of the same
        // task would skip the work.
        final AtomicBoolean isJustify = new AtomicBoolean(false);

        final String textString = textView.getText().toString();

        final TextPaint textPaint = textView.getPaint();

        final CharSequence text = textView.getText();

        // Reuse existing spans when the text already carries them
        final Spannable builder = text instanceof Spannable ? (Spannable) text : new SpannableString(textString);

        // Posting defers the work until the view has been laid out, because line count, width and
        // layout are not meaningful before then.
        textView.post(new Runnable() {

            @Override
            public void run() {

                if (!isJustify.get()) {

                    final int lineCount = textView.getLineCount();

                    final int textViewWidth = textView.getWidth();

                    for (int ii = 0; ii < lineCount; ii++) {

                        final int lineStart = textView.getLayout().getLineStart(ii);

                        final int lineEnd = textView.getLayout().getLineEnd(ii);

                        // Layout offsets index the text captured at call time, so that text must
                        // not change before the task runs.
                        String lineString = textString.substring(lineStart, lineEnd);

                        // The last line, and each paragraph's last line, stays ragged, as in
                        // normal justified text.
                        if (ii == lineCount - 1) {
                            break;
                        }
                        if (lineString.endsWith("\n")) {
                            continue;
                        }

                        String trimmedLineString = lineString.trim();

                        String lineStringWithoutSpaces = lineString.replaceAll(" ", "");

                        float lineWidth = textPaint.measureText(lineStringWithoutSpaces);

                        // Spare width divided by the number of inner spaces: for a width of 300,
                        // glyphs of 240 and two inner spaces, each space becomes 30. A line with
                        // no inner spaces can leave the divisor at zero, but then every space is a
                        // leading or trailing one and gets zero width.
                        float gapWidth = (textViewWidth - lineWidth)
                                / (trimmedLineString.length() - lineStringWithoutSpaces.length());

                        Set<Integer> spacePositionsInEnds = spacePositionInEnds(lineString);

                        for (int jj = 0; jj < lineString.length(); jj++) {

                            char c = lineString.charAt(jj);

                            Drawable colorDrawable = new ColorDrawable(0x00ffffff);

                            if (c == ' ') {
                                if (spacePositionsInEnds.contains(jj)) {
                                    colorDrawable.setBounds(0, 0, 0, 0);
                                } else {
                                    colorDrawable.setBounds(0, 0, (int) gapWidth, 0);
                                }
                                ImageSpan span = new ImageSpan(colorDrawable);
                                // One span per space, offset by lineStart to address the whole
                                // text; the drawable's bounds set the advance in place of the
                                // space.
                                builder.setSpan(span, lineStart + jj, lineStart + jj + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }

                        }

                    }

                    textView.setText(builder);
                    isJustify.set(true);

                }

            }
        });

    }

    /**
     * Collects the indexes of the leading and trailing runs of spaces; for example, "  ab c "
     * gives {0, 1, 6}.
     */
    private static Set<Integer> spacePositionInEnds(String originalString) {

        Set<Integer> spaceCharacterIndexes = new HashSet<>();

        for (int kk = 0; kk < originalString.length(); kk++) {

            char c = originalString.charAt(kk);
            if (c == ' ') {
                spaceCharacterIndexes.add(kk);
            } else {
                break;
            }


        }

        // A line made only of spaces needs no second scan.
        if (spaceCharacterIndexes.size() == originalString.length()) {
            return spaceCharacterIndexes;
        }


        // Index 0, if it is a space, was already added by the leading scan.
        for (int ll = originalString.length() - 1; ll > 0; ll--) {

            char c = originalString.charAt(ll);
            if (c == ' ') {
                spaceCharacterIndexes.add(ll);
            } else {
                break;
            }

        }

        return spaceCharacterIndexes;
    }

}
