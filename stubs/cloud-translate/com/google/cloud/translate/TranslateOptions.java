// Stand-in for Google Cloud Translate's TranslateOptions: builds the (unchanging) Translate service.
package com.google.cloud.translate;

public class TranslateOptions {

    private TranslateOptions() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Translate getService() {
        return new Translate();
    }

    public static class Builder {

        public Builder setApiKey(String apiKey) {
            return this;
        }

        public TranslateOptions build() {
            return new TranslateOptions();
        }
    }
}
