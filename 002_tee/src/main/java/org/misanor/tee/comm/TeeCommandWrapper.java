package org.misanor.tee.comm;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * The TeeCommandWrapper holds a command together with the timing measurements
 * of its client and server processing.
 */
public class TeeCommandWrapper implements Serializable {

    /**
     * Serializing this wrapper needs the command and error objects to be serializable as well,
     * because ITeeCommand does not extend Serializable.
     */
    private ITeeCommand command;

    /**
     * The client times feed no duration or percentage here. Only the server times do.
     */
    private Date clientStartTime;

    private Date clientEndTime;

    private Date clientProcessingEndTime;

    private Date serverStartTime;

    private Date serverEndTime;

    private Date serverCommandStartTime;

    private Date serverCommandEndTime;

    private Date serverRefreshStartTime;

    private Date serverRefreshEndTime;

    private TeeCommandError error;

    private String userId;

    private String symmetrixId;

    private String commandID;

    /**
     * Sets currect date as start time.
     */
    public void setServerStartTime() {
        // The no-argument setters stamp the current time. If start is stamped after end, the
        // matching duration comes out negative.
        setServerStartTime(new Date());
    }

    /**
     * Sets current date as end time.
     */
    public void setServerEndTime() {
        setServerEndTime(new Date());
    }

    /**
     * Sets currect date as server command start time.
     */
    public void setServerCommandStartTime() {
        setServerCommandStartTime(new Date());
    }

    /**
     * Sets current date as server command end time.
     */
    public void setServerCommandEndTime() {
        setServerCommandEndTime(new Date());
    }

    /**
     * Sets current date as server refresh start time.
     */
    public void setServerRefreshStartTime() {
        setServerRefreshStartTime(new Date());
    }

    /**
     * Sets current date as server refresh end time.
     */
    public void setServerRefreshEndTime() {
        setServerRefreshEndTime(new Date());
    }

    /**
     * Returns server processing duration, measured from the server start time
     * to the server end time, or 0 if either is unset.
     * 
     * @return Server processing duration
     */
    public long getServerDuration() {
        // Milliseconds from Date.getTime(). For example, a start of 1000 and an end of 1250 give
        // 250. If either time is null the result is 0, but an end earlier than the start gives a
        // negative value.
        if (getServerEndTime() != null && getServerStartTime() != null) {
            return getServerEndTime().getTime() - getServerStartTime().getTime();
        } else {
            return 0;
        }
    }

    /**
     * Returns server command processing duration, measured from the command's
     * execute to the end of the execute.
     */
    public long getServerCommandDuration() {
        // Same rule as getServerDuration: 0 unless both command times are set.
        if (getServerCommandEndTime() != null && getServerCommandStartTime() != null) {
            return getServerCommandEndTime().getTime() - getServerCommandStartTime().getTime();
        } else {
            return 0;
        }
    }

    /**
     * Returns server refresh duration, measured from the refresh
     * before it is called to the end of the refresh.
     */
    public long getServerRefreshDuration() {
        // Same rule as getServerDuration: 0 unless both refresh times are set.
        if (getServerRefreshEndTime() != null && getServerRefreshStartTime() != null) {
            return getServerRefreshEndTime().getTime() - getServerRefreshStartTime().getTime();
        } else {
            return 0;
        }
    }

    /**
     * Returns the name of the Tee Command.
     * 
     * @return The name of the Tee Command.
     */
    public String getCommandName() {
        String commandName = null;
        if (command != null) {
            commandName = command.getClass().getSimpleName();
        }
        return commandName;
    }

    /**
     * Returns the class of the Tee Command.
     * 
     * @return The class of the Tee Command.
     */
    @SuppressWarnings("rawtypes")
    public Class getCommandClass() {
        // Needs a command to be set. Unlike getCommandName, this does not check for null.
        return getCommand().getClass();
    }

    /**
     * Returns the percentage of the time in execution (of the total time server
     * side).
     */
    public String getPercentageTimeInExecution() {
        double server = getServerDuration();
        double serverCommand = getServerCommandDuration();
        // If the server duration is 0 or less, the result is "0" with no decimals, and no division
        // is done.
        if (server > 0) {
            // For example, 150 ms of command time in a 200 ms server duration gives 0.75, which is
            // shown as "75.00".
            double calculated = serverCommand / server;
            return asPercentage(calculated);
        }
        return "0";
    }

    /**
     * Returns the percentage of the time in refresh (of the total time server
     * side).
     */
    public String getPercentageTimeInRefresh() {
        double server = getServerDuration();
        double serverRefresh = getServerRefreshDuration();
        if (server > 0) {
            // Same guard and scaling as getPercentageTimeInExecution, using the refresh duration.
            double calculated = serverRefresh / server;
            return asPercentage(calculated);
        }
        return "0";
    }

    /**
     * Scales a fraction to a percent with two decimals, so 0.1234 gives "12.34". The default
     * locale supplies the decimal separator, so the result may read "12,34".
     */
    public static String asPercentage(final double fraction) {
        double val = fraction * 100;
        // Built on each call, so several threads can call this static method without sharing one
        // DecimalFormat.
        DecimalFormat format = new DecimalFormat("0.00"); // $NON-NLS-1$
        return format.format(val);
    }

    @Override
    public String toString() {
        String strCommandID = getCommandID();
        String strCommandName = getCommandName();
        // Uses the short form only when both the ID and the command are set. Otherwise it falls
        // back to Object's class name and hash.
        if (strCommandID != null && strCommandName != null) {
            return "{ID='" + strCommandID + "', Command='" + strCommandName + "'}";
        } else {
            return super.toString();
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public ITeeCommand getCommand() {
        return command;
    }

    public void setCommand(final ITeeCommand command) {
        this.command = command;
    }

    public Date getClientStartTime() {
        return clientStartTime;
    }

    public void setClientStartTime(final Date clientStartTime) {
        this.clientStartTime = clientStartTime;
    }

    public Date getClientEndTime() {
        return clientEndTime;
    }

    public void setClientEndTime(final Date clientEndTime) {
        this.clientEndTime = clientEndTime;
    }

    public Date getClientProcessingEndTime() {
        return clientProcessingEndTime;
    }

    public void setClientProcessingEndTime(final Date clientProcessingEndTime) {
        this.clientProcessingEndTime = clientProcessingEndTime;
    }

    public String getSymmetrixId() {
        return symmetrixId;
    }

    public void setSymmetrixId(final String symmetrixId) {
        this.symmetrixId = symmetrixId;
    }

    public Date getServerStartTime() {
        return serverStartTime;
    }

    public void setServerStartTime(final Date serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public Date getServerRefreshStartTime() {
        return serverRefreshStartTime;
    }

    public void setServerRefreshStartTime(final Date serverRefreshStartTime) {
        this.serverRefreshStartTime = serverRefreshStartTime;
    }

    public Date getServerRefreshEndTime() {
        return serverRefreshEndTime;
    }

    public void setServerRefreshEndTime(final Date serverRefreshEndTime) {
        this.serverRefreshEndTime = serverRefreshEndTime;
    }

    public Date getServerEndTime() {
        return serverEndTime;
    }

    public void setServerEndTime(final Date serverEndTime) {
        this.serverEndTime = serverEndTime;
    }

    public Date getServerCommandStartTime() {
        return serverCommandStartTime;
    }

    public void setServerCommandStartTime(final Date serverCommandStartTime) {
        this.serverCommandStartTime = serverCommandStartTime;
    }

    public Date getServerCommandEndTime() {
        return serverCommandEndTime;
    }

    public void setServerCommandEndTime(final Date serverCommandEndTime) {
        this.serverCommandEndTime = serverCommandEndTime;
    }

    public TeeCommandError getError() {
        return error;
    }

    public void setError(final TeeCommandError error) {
        this.error = error;
    }

    public String getCommandID() {
        return commandID;
    }

    public void setCommandID(final String commandID) {
        this.commandID = commandID;
    }
}
