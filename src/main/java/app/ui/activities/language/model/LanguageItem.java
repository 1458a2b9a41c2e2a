/*
 * Mutable holder for one language row: display name, language code, selection flag and flag
 * drawable id.
 */
package app.ui.activities.language.model;

import java.util.Objects;

/**
 * A language offered on the language screen. Two items are the same language when their codes
 * match, so the system language found by MyApplication.getCurrentLanguage is recognised in a list.
 */
public class LanguageItem {
    public String name;
    public String code;
    public boolean isSelect;
    public int flag;

    public LanguageItem(String name, String code, boolean isSelect, int flag) {
        this.name = name;
        this.code = code;
        this.isSelect = isSelect;
        this.flag = flag;
    }

    @Override
    public boolean equals(Object other) {
        // Only code decides equality; name, flag and isSelect are ignored, and two items whose
        // codes are both null count as equal.
        return other instanceof LanguageItem && Objects.equals(code, ((LanguageItem) other).code);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field, so items that are equal also hash alike.
        return Objects.hashCode(code);
    }
}
