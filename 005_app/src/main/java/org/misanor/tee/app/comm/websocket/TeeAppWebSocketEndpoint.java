package org.misanor.tee.app.comm.websocket;

import javax.websocket.server.ServerEndpoint;

import org.misanor.tee.comm.websocket.AbstractWebSocketEndpoint;
import org.misanor.tee.comm.websocket.TeeCommandDecoder;
import org.misanor.tee.comm.websocket.TeeCommandEncoder;

/**
 * A TEE App specific WebSocket end point.
 * 
 */
@ServerEndpoint(value = "/tee-app", encoders = {TeeCommandEncoder.class}, decoders = {TeeCommandDecoder.class})
public class TeeAppWebSocketEndpoint extends AbstractWebSocketEndpoint {
}
