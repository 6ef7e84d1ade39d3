/*
 * Exposes the inherited session and command handling at the /tee path, with the command text
 * encoder and decoder.
 */
package org.misanor.tee.comm.websocket;

import javax.websocket.server.ServerEndpoint;

@ServerEndpoint(
                value = "/tee",
                encoders = TeeCommandEncoder.class,
                decoders = TeeCommandDecoder.class
)
public class TeeWebSocketEndpoint extends AbstractWebSocketEndpoint {

}
