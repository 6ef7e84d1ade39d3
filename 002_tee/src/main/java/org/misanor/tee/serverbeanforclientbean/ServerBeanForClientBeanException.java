/*
 * Unchecked exception thrown for a null bean id or when no cached bean matches the id.
 */
package org.misanor.tee.serverbeanforclientbean;

/**
 * Extending RuntimeException means callers need not declare or catch it.
 */
public class ServerBeanForClientBeanException extends RuntimeException {

  public ServerBeanForClientBeanException (String msg) {
    super (msg);
  }
  
  public ServerBeanForClientBeanException (String msg, Throwable t) {
    super (msg, t);
  }
  
  public ServerBeanForClientBeanException (Throwable t) {
    super (t);
  }
}
