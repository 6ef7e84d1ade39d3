package org.misanor.tee.comm;

/**
 * ITeeCommand interface defines the services that a Tee Command has to offer.
 */
public interface ITeeCommand {

    /**
     * Get the current Offset URL for the request being made.
     * 
     * @return The current Offset URL for the request.
     */
    public abstract OffsetUrl getOffsetUrl();

    /**
     * Sets the Offset Url that the request will use.
     * 
     * @param offsetUrl
     *            - the Offset URL
     */
    public abstract void setOffsetUrl(OffsetUrl offsetUrl);

}
