/*
 * Adds no members; subclasses use the base command fields unchanged.
 */
package org.misanor.tee.comm.websocket;

public class AbstractTeeClientToServerCommand extends AbstractTeeCommand
{
}
