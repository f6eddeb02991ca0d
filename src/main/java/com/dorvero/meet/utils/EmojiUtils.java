package com.dorvero.meet.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dorvero.meet.been.Emoji;
import com.dorvero.meet.been.template.EmojiTemplate;
import com.dorvero.meet.manager.TemplateManager;
import com.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text emojis travel as their codes (0x1f600) and are shown as their images.
 */
public class EmojiUtils {

    private static final Pattern CODE = Pattern.compile("0x[0-9a-fA-F]+");
    private static Map<String, String> emojiPaths;

    /**
     * Code to asset path of every text emoji.
     */
    private static Map<String, String> getEmojiPaths() {
        if (emojiPaths == null || emojiPaths.isEmpty()) {
            emojiPaths = new HashMap<>();
            for (EmojiTemplate template : TemplateManager.getInstance().getEmojiTemplate(0)) {
                for (Emoji emoji : template.getEmoji()) {
                    emojiPaths.put(emoji.getCode(), "emoji/" + template.getName() + "/" + emoji.getImage());
                }
            }
        }
        return emojiPaths;
    }

    public static boolean containsKey(String code) {
        return getEmojiPaths().containsKey(code);
    }

    /**
     * The text with each known code replaced by its image, sized to the view's text.
     */
    public static CharSequence getSmiledText(Context context, String text, TextView textView) {
        if (text == null) {
            return null;
        }
        Spannable spannable = new SpannableString(text);
        Matcher matcher = CODE.matcher(text);
        while (matcher.find()) {
            ImageSpan span = imageSpan(context, matcher.group(), (int) textView.getTextSize());
            if (span != null) {
                spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * One emoji as its code carrying its image, to append to the input.
     */
    public static CharSequence addSmiledText(Context context, int codePoint, android.widget.EditText editText) {
        String code = "0x" + Integer.toHexString(codePoint);
        SpannableString spannable = new SpannableString(code);
        ImageSpan span = imageSpan(context, code, (int) editText.getTextSize());
        if (span != null) {
            spannable.setSpan(span, 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static ImageSpan imageSpan(Context context, String code, int size) {
        String path = getEmojiPaths().get(code);
        Bitmap bitmap = path == null ? null : FileUtils.getImageFromAssetsFile(path);
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
