package com.jlwxcs.oywlan.mobile.data;

/**
 * Answer bean of a server call no screen reads.
 */
public class PushMessage {
}
