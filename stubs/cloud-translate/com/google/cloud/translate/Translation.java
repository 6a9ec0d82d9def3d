// Stand-in for Google Cloud Translate's Translation: the text the service returned.
package com.google.cloud.translate;

public class Translation {

    private final String translatedText;

    Translation(String translatedText) {
        this.translatedText = translatedText;
    }

    public String getTranslatedText() {
        return translatedText;
    }
}
