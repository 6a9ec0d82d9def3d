// Stand-in for Google Cloud Translate's Translate service, which no package here can do: it
// returns the text unchanged (the "translation" is the original text).
package com.google.cloud.translate;

public class Translate {

    public static class TranslateOption {

        private TranslateOption() {
        }

        public static TranslateOption targetLanguage(String targetLanguage) {
            return new TranslateOption();
        }
    }

    Translate() {
    }

    public Translation translate(String text, TranslateOption... options) {
        return new Translation(text);
    }
}
