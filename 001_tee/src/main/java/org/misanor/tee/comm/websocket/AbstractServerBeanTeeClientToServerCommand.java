/*
 * Client-to-server command that also carries the target bean's class name, its BeanId and an
 * untyped exception value, all set without validation.
 */
package org.misanor.tee.comm.websocket;

import org.misanor.tee.comm.BeanId;

public class AbstractServerBeanTeeClientToServerCommand extends AbstractTeeClientToServerCommand
{
    private String beanFQCN;
    private BeanId beanId;
    private Object exception;

    public String getBeanFQCN()
    {
        return beanFQCN;
    }
    public void setBeanFQCN(String beanFQCN)
    {
        this.beanFQCN = beanFQCN;
    }

    public BeanId getBeanId()
    {
        return beanId;
    }
    public void setBeanId(BeanId beanId)
    {
        this.beanId = beanId;
    }

    public Object getException()
    {
        return exception;
    }
    public void setException(Object exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        // Prints only the two bean fields, not the inherited command fields.
        return "Bean FQCN " + beanFQCN + " beanId " + beanId;
    }
}
