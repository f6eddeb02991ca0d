/*
 * Stand-in for the IM SDK's message content base (the IM cloud can't be reached here):
 * what the app calls, written from its calls.
 */
package io.rong.imlib.model;

/**
 * The payload of a message: text, image or voice.
 */
public abstract class MessageContent {
}
