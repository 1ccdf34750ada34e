/*
 * Stand-in for RongCloud IM (io.rong, served by no registry reachable here; messaging is a vendor
 * service). Written from the app's callers: a conversation and its kinds.
 */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, CUSTOMER_SERVICE, SYSTEM
    }
}
