/*
 * Displays text in which runs are marked with curly braces. setHighlightedText colors each braced
 * run orange and removes the braces, setBraceText only removes them, and stripBraces returns the
 * stripped string. Text with no opening brace is shown unchanged.
 */
package com.fenneza.appstore.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {

    // @formatter:off
    private static Pattern HIGHLIGHT_PATTERN = Pattern
            .compile("\\{([^\\{\\}]+)\\}");
    // @formatter:on

    /**
     * 对文本中的 【{】【}】包含的文本染色，并去掉包含【{】【}】包含的文本
     */
    private static void applyHighlight(TextView textView, String content) {
        // The matcher keeps the original text, so its offsets still count the braces that the next
        // line strips. Each earlier pair removed two characters, and this pair's opening brace
        // removed one.
        Matcher matcher = HIGHLIGHT_PATTERN.matcher(content);
        content = content.replaceAll("[{}]", "");
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int startOffset = 0;
        int endOffset = 0;
        int noColorSpanNum = 0;

        while (matcher.find()) {
            // Example: a{bc}d{e} strips to abcde. bc has group start 2, giving 2-0-1=1 up to 3,
            // and e has group start 7, giving 7-2-1=4 up to 5.
            startOffset = matcher.start(1) - (noColorSpanNum * 2) - 1;
            endOffset = startOffset + matcher.group(1).length();
            ForegroundColorSpan buttonTextColorSpan = new ForegroundColorSpan(Color.rgb(253, 106,
                    3));
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end of a run take its color.
            builder.setSpan(buttonTextColorSpan, startOffset, endOffset,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            noColorSpanNum++;
        }
        textView.setText(builder);
    }

    public static void setBraceText(TextView textView, String content) {
        if (TextUtils.isEmpty(content) || textView == null) {
            return;
        }
        int index = content.indexOf('{');
        if (-1 == index) {
            textView.setText(content);
            return;
        }
        setTextStrippingBraces(textView, content);
    }

    private static void setTextStrippingBraces(TextView textView, String content) {
        content = content.replaceAll("[{}]", "");
        textView.setText(new SpannableStringBuilder(content));
    }

    public static String stripBraces(String content) {
        if (TextUtils.isEmpty(content)) {
            // Returns null, not an empty string, for null or empty input.
            return null;
        }
        content = content.replaceAll("[{}]", "");
        return new SpannableStringBuilder(content).toString();
    }

    public static void setHighlightedText(TextView textView, String content) {
        if (TextUtils.isEmpty(content) || textView == null) {
            return;
        }
        int index = content.indexOf('{');
        if (-1 == index) {
            textView.setText(content);
            return;
        }
        applyHighlight(textView, content);
    }
}
