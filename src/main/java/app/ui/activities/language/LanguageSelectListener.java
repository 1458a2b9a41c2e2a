/*
 * Contract through which a tap on a language row reaches the code that shows the list.
 */
package app.ui.activities.language;

import app.ui.activities.language.model.LanguageItem;

/**
 * Told which language row the user tapped.
 */
public interface LanguageSelectListener {
    void selectLanguage(LanguageItem languageItem);
}
