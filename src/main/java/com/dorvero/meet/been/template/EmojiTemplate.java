package com.dorvero.meet.been.template;

import com.dorvero.meet.been.Emoji;

import java.util.List;

/**
 * A set of emojis under assets/emoji/&lt;name&gt;/: type 0 for text emojis, 1 for image emojis,
 * and the image shown on the set's tab.
 */
public class EmojiTemplate {
    String name;
    int type;
    String image;
    List<Emoji> emoji;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<Emoji> getEmoji() {
        return emoji;
    }

    public void setEmoji(List<Emoji> emoji) {
        this.emoji = emoji;
    }
}
