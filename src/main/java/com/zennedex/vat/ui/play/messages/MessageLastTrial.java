package com.zennedex.vat.ui.play.messages;

/**
 * A notification message indicating that this trial is a very last trial in this level.
 */
public class MessageLastTrial {
}
