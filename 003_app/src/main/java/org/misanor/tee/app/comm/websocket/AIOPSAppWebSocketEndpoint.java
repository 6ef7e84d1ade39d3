/*
 * Publishes the inherited WebSocket endpoint behaviour at the aiops-app path, adding nothing of
 * its own.
 */
package org.misanor.tee.app.comm.websocket;

import javax.websocket.server.ServerEndpoint;

import org.misanor.tee.comm.websocket.AbstractWebSocketEndpoint;
import org.misanor.tee.comm.websocket.TeeCommandDecoder;
import org.misanor.tee.comm.websocket.TeeCommandEncoder;

/**
 * The registered encoder and decoder convert this endpoint's outgoing objects and incoming
 * messages.
 */
@ServerEndpoint(value = "/aiops-app", encoders = { TeeCommandEncoder.class }, decoders = {
		TeeCommandDecoder.class })
public class AIOPSAppWebSocketEndpoint extends AbstractWebSocketEndpoint {

}
