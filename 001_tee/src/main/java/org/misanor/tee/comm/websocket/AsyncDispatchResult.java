package org.misanor.tee.comm.websocket;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Pairs a command with its dispatch future. A null future means the command was never dispatched.
 */
public class AsyncDispatchResult {

    private final ITeeCommand teeCommand;
    private final Future<Void> result;

    // Command was not dispatched.
    public AsyncDispatchResult(final ITeeCommand teeCommand) {
        this.teeCommand = teeCommand;
        this.result = null;
    }

    // Command was dispatched with the given result.
    public AsyncDispatchResult(final ITeeCommand teeCommand, Future<Void> result) {
        this.teeCommand = teeCommand;
        this.result = result;
    }

    public ITeeCommand getTeeCommand() {
        return teeCommand;
    }

    public Future<Void> getResult() {
        return result;
    }

    public boolean wasExecuted() {
        return null != result;
    }

    /**
     * Blocks until dispatch completes. Failure and interruption are logged at SEVERE and never
     * rethrown; an interruption sets the thread's interrupt flag again. An undispatched command
     * only logs a warning.
     */
    public void verify(final Logger logger) {

        final ITeeCommand teeCommand = getTeeCommand();

        if(wasExecuted()) {

            try {

                // The value is always null for Future<Void>. Only a thrown exception matters.
                getResult().get();
                logger.fine("Successfully dispatched: " + teeCommand);
            }
            catch(final InterruptedException | ExecutionException ex) {

                if(ex instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }

                logger.log(Level.SEVERE, "Failed to dispatch command " + teeCommand + " with message " + ex.getMessage(), ex);
            }
        }
        else
        {
            logger.warning("Un-dispatched command: " + teeCommand);
        }
    }
}
