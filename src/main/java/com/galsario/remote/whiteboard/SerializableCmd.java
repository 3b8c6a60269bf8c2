/*
 * Base for command payloads that serialize themselves to a byte array through toBytes.
 */
package com.galsario.remote.whiteboard;

public abstract class SerializableCmd {
    public abstract byte[] toBytes();
}
