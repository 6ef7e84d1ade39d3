/*
 * Publishes the WebSocket handling inherited from the base endpoint at /serviceability-app, adding
 * no behaviour of its own.
 */
package org.misanor.tee.app.comm.websocket;

import javax.websocket.server.ServerEndpoint;

import org.misanor.tee.comm.websocket.AbstractWebSocketEndpoint;
import org.misanor.tee.comm.websocket.TeeCommandDecoder;
import org.misanor.tee.comm.websocket.TeeCommandEncoder;

/**
 * Incoming text is decoded and outgoing objects are encoded by these classes around the inherited
 * handlers.
 */
@ServerEndpoint(   value = "/serviceability-app",
            encoders = {TeeCommandEncoder.class },
            decoders = {TeeCommandDecoder.class })
public class ServiceabilityAppWebSocketEndpoint extends AbstractWebSocketEndpoint {
}
