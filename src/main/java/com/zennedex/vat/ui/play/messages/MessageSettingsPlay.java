package com.zennedex.vat.ui.play.messages;

/**
 * Message to set play settings.
 */

public class MessageSettingsPlay
{
    /**
     * Explicit no-argument constructor; the message carries no data, only its type.
     */
    public MessageSettingsPlay()
    {}
}
