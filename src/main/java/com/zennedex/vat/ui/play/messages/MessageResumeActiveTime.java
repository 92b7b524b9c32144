package com.zennedex.vat.ui.play.messages;

/**
 * Resume activity time counting message.
 */
public class MessageResumeActiveTime { }
