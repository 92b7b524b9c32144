package com.zennedex.vat.ui.play.messages;

/**
 * <p>
 * This class is used to send information to the timer text view to update it's text.
 * </p>
 */
public class MessageUpdateTimerView {

    private String value;

    /**
     * @param value text of the timer
     */
    public MessageUpdateTimerView(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
