package com.dorvero.meet.been;

/**
 * One emoji of a template: its image file in the template's assets folder, its name and its code
 * of the form 0x1f600, which stands for it in message text.
 */
public class Emoji {
    String image;
    String name;
    String code;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The code as a number: "0x1f600" gives 0x1f600.
     */
    public int getCodePoint() {
        return Integer.parseInt(code.substring(2), 16);
    }
}
