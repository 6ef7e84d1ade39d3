/*
 * Turns an outgoing command into text by dehydrating it through the hydration service, after init
 * has pointed that service at this class's loader. Any failure becomes an EncodeException that
 * holds the original command.
 */
package org.misanor.tee.comm.websocket;

import java.util.logging.Logger;

import javax.inject.Inject;
import javax.websocket.EncodeException;
import javax.websocket.Encoder;
import javax.websocket.EndpointConfig;

import org.misanor.tee.hydration.interfaces.IHydrationService;

public class TeeCommandEncoder implements Encoder.Text<ITeeCommand> {

    @Inject
    private Logger logger;

    @Inject
    private IHydrationService hydrationService;

    @Override
    public void init(final EndpointConfig config) {
        logger.finer("TeeCommandEncoder.init");
        hydrationService.setTopClassLoader(TeeCommandEncoder.class.getClassLoader());
    }

    @Override
    public void destroy() {
        logger.info("TeeCommandEncoder.destroy");

    }

    @Override
    public String encode(final ITeeCommand teeCommand) throws EncodeException {
        try {
            final String dehydratedTeeCommand = hydrationService.dehydrate(teeCommand);
            // Logged only after dehydration succeeds, so a failed encode is reported solely
            // through the exception.
            logger.finer("Dehydrating: " + dehydratedTeeCommand);
            return dehydratedTeeCommand;
        } catch (final Throwable t) {
            throw new EncodeException(teeCommand, "Failed to encode " + t.getMessage(), t);
        }
    }
}
