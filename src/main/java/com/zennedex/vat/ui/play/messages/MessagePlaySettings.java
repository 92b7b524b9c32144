package com.zennedex.vat.ui.play.messages;

/**
 * A notification message indicating that user requested to show play settings screen.
 * <p>
 * Right now this message has no data in it.
 */
public class MessagePlaySettings {

}
