/*
 * Empty event type with no fields; receivers can tell it apart only by its class.
 */
package com.zennedex.vat.ui.messages;

public class MessageStub {
}
