/*
 * Lazily created singleton that parses the emoji template list from a JSON file in assets and
 * hands out the templates of one type. Until initTemplates runs, the list is empty and every
 * lookup returns nothing.
 */
package com.dorvero.meet.manager;

import com.alibaba.fastjson.JSON;
import com.dorvero.meet.been.template.EmojiTemplate;
import com.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji templates listed in assets/emoji/templates.json.
 */
public class TemplateManager {

    private static final String TEMPLATES_FILE = "emoji/templates.json";
    private static TemplateManager instance;
    private List<EmojiTemplate> templates = new ArrayList<>();

    public static synchronized TemplateManager getInstance() {
        if (instance == null) {
            instance = new TemplateManager();
        }
        return instance;
    }

    public void initTemplates() {
        List<EmojiTemplate> loaded = JSON.parseArray(FileUtils.getAssetsFile(TEMPLATES_FILE), EmojiTemplate.class);
        // A null parse result becomes an empty list, so lookups never iterate over null.
        templates = loaded == null ? new ArrayList<EmojiTemplate>() : loaded;
    }

    /**
     * @param type 0 for text emojis, 1 for image emojis
     */
    public List<EmojiTemplate> getEmojiTemplate(int type) {
        // Each call builds a new list, so callers can change it without touching the stored one.
        List<EmojiTemplate> result = new ArrayList<>();
        for (EmojiTemplate template : templates) {
            if (template.getType() == type) {
                result.add(template);
            }
        }
        return result;
    }
}
