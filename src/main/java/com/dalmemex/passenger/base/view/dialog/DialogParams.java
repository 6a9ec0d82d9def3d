/*
 * Fixed set of values for one alert, filled in through the nested Builder and copied into final
 * fields by the private constructor. Changing the builder afterwards does not alter an instance it
 * has already built. The builder supplies the defaults: cancelable, a single positive button,
 * dialog id 0 and null texts. DialogHelper reads the values through the getters when it builds the
 * alert.
 */
package com.dalmemex.passenger.base.view.dialog;

/**
 * What a DialogHelper alert shows, built with {@link Builder}.
 */
public class DialogParams {

    private final boolean cancelable;
    private final DialogType dgType;
    private final int dialogId;
    private final String title;
    private final String message;
    private final String positive;
    private final String negative;

    /**
     * Private, so build() is the only way to get an instance; each field is copied from the
     * builder, and no reference to the builder is kept.
     */
    private DialogParams(Builder builder) {
        cancelable = builder.cancelable;
        dgType = builder.dgType;
        dialogId = builder.dialogId;
        title = builder.title;
        message = builder.message;
        positive = builder.positive;
        negative = builder.negative;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public DialogType getDgType() {
        return dgType;
    }

    public int getDialogId() {
        return dialogId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositive() {
        return positive;
    }

    public String getNegative() {
        return negative;
    }

    public static class Builder {
        private boolean cancelable = true;
        /**
         * With this default the negative text is ignored unless dgType is set to DG_POS_NEG.
         */
        private DialogType dgType = DialogType.DG_POS_ONLY;
        /**
         * Stays 0 unless set, so callbacks from several dialogs that were given no id cannot be
         * told apart.
         */
        private int dialogId;
        private String title;
        private String message;
        private String positive;
        private String negative;

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder dgType(DialogType dgType) {
            this.dgType = dgType;
            return this;
        }

        public Builder dialogId(int dialogId) {
            this.dialogId = dialogId;
            return this;
        }

        /**
         * A null title shows the alert without one.
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder positive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder negative(String negative) {
            this.negative = negative;
            return this;
        }

        public DialogParams build() {
            return new DialogParams(this);
        }
    }
}
