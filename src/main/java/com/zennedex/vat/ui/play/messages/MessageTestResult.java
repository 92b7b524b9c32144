package com.zennedex.vat.ui.play.messages;

/**
 * Message to inform that test results are available for presentation to user.
 */
public class MessageTestResult { }
