package com.zennedex.vat.ui.play.messages;

/**
 * Carries no data; receivers react to the message type alone.
 */
public class MessageSaveActiveTime {
    //non representative message
}
