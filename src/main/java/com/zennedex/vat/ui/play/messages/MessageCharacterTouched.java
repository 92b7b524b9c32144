package com.zennedex.vat.ui.play.messages;

/**
 * A message that does not have any data in it, just a message used to trigger a response
 * when a character is touched.
 */

public class MessageCharacterTouched {
}
