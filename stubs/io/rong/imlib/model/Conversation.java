/*
 * Stand-in for the IM SDK's conversation model (the IM cloud can't be reached here).
 */
package io.rong.imlib.model;

public class Conversation {

    /**
     * The kinds of conversation the app uses: every chat is a group of its members.
     */
    public enum ConversationType {
        GROUP
    }
}
