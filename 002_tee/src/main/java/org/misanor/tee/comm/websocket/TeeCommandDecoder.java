/*
 * Turns incoming websocket text into a command. Each message is validated, hydrated into an
 * object, and accepted only if that object is an ITeeCommand. init points the hydration service at
 * this class's loader before any decoding. Every failure, including a type mismatch, surfaces as a
 * DecodeException that carries the raw text.
 */
package org.misanor.tee.comm.websocket;

import java.util.logging.Logger;

import javax.inject.Inject;
import javax.websocket.DecodeException;
import javax.websocket.Decoder;
import javax.websocket.EndpointConfig;

import org.misanor.tee.hydration.interfaces.IHydrationService;
import org.misanor.tee.hydration.validator.IValidatorService;

public class TeeCommandDecoder implements Decoder.Text<ITeeCommand> {

    @Inject
    private Logger logger;

    @Inject
    private IValidatorService validatorService;

    @Inject
    private IHydrationService hydrationService;

    @Override
    public void init(final EndpointConfig config) {
        logger.finer("TeeCommandDecoder.init");
        hydrationService.setTopClassLoader(TeeCommandDecoder.class.getClassLoader());
    }

    @Override
    public void destroy() {
        logger.info("TeeCommandDecoder.destroy");
    }

    @Override
    public ITeeCommand decode(final String dehydrated) throws DecodeException {
        try {
            logger.finer("Hydrating: " + dehydrated);

            validatorService.validate(dehydrated);

            final Object hydratedObject = hydrationService.hydrate(dehydrated);
            if (!(hydratedObject instanceof ITeeCommand)) {
                throw new WebSocketException("The decoder could not hydrate to ITeeCommand\n" + dehydrated);
            }

            return (ITeeCommand) hydratedObject;
        } catch (final Throwable t) {
            throw new DecodeException(dehydrated, "Failed to decode " + t.getMessage(), t);
        }
    }

    @Override
    public boolean willDecode(final String s) {
        // Accepts every message, so all text reaches decode, where invalid input is reported as a
        // DecodeException rather than skipped.
        return true;
    }
}
