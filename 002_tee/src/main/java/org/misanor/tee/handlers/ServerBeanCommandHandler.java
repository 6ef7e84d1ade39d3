/*
 * Carries out client requests against server beans. For an exec command it loads the named class
 * through the top class loader, obtains the bean by its CDI scope, resolves the method from string
 * parameter types and invokes it reflectively, storing the result or the method's own exception in
 * the command. Dependent beans are kept per client through ServerBeanForClientBeanMgr: the first
 * call creates and registers one and returns its BeanId, later calls reuse it, and a destroy
 * command unregisters and destroys it. Other failures are recorded on the command and rethrown.
 */
package org.misanor.tee.handlers;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import javax.enterprise.context.Dependent;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.misanor.tee.app.ITopClassLoaderMgr;
import org.misanor.tee.comm.BeanId;
import org.misanor.tee.commands.ServerBeanCommand;
import org.misanor.tee.commands.ServerBeanDestroyCommand;
import org.misanor.tee.commands.ServerBeanExecCommand;
import org.misanor.tee.serverbeanforclientbean.ServerBeanForClientBeanMgr;

/**
 * Event handler for ServerBeanCommand-events.
 */
@RequestScoped
public class ServerBeanCommandHandler {
	/**
	 * Class.forName cannot load primitive names such as "int", so these names are looked up here
	 * first.
	 */
	static Map<String, Class<?>> primitiveTypeMap = new HashMap<String, Class<?>>();
	static {
		primitiveTypeMap.put("int",int.class);
		primitiveTypeMap.put("long", long.class);
		primitiveTypeMap.put("double",double.class);
		primitiveTypeMap.put("float",float.class);
		primitiveTypeMap.put("boolean",boolean.class);
		primitiveTypeMap.put("char",char.class);
		primitiveTypeMap.put("byte",byte.class);
		primitiveTypeMap.put("void",void.class);
		primitiveTypeMap.put("short",short.class);
	};
	@Inject private ITopClassLoaderMgr topClassLoaderMgr;
	@Inject private ServerBeanForClientBeanMgr serverBeanForClientBeanMgr;
	@Inject private Logger logger;
	@Inject private BeanManager beanManager;
	
	/**
	 * Converts a client-to-server request to call a method on a bean
	 * defined by the class resource, into a server-bean invocation
	 * of the method. This is realized by server-beanID and dynamic
	 * method invocation
	 * @param serverBeanExecCommand the command carrying the call
	 */
	private void observe(@Observes ServerBeanExecCommand serverBeanExecCommand) {
		logger.fine("Handling a ServerBeanExecCommand " + serverBeanExecCommand);
		try {
			// initialize true runs the class's static initializers if they have not yet run.
			Class<?> clazz = Class.forName(
					serverBeanExecCommand.getBeanFQCN(), 
					true /* initialize */, 
					topClassLoaderMgr.getTopClassLoader());
			Object bean = getBean(clazz,serverBeanExecCommand);
			Class<?>[] paramClasses = getParamClasses(serverBeanExecCommand.getParamTypes());
			// getMethod finds only public methods and matches parameter types exactly, e.g. a
			// method taking int is not found when the command lists "java.lang.Integer".
			Method method = clazz.getMethod(
					serverBeanExecCommand.getMethod(), paramClasses);
			// Reflection unboxes wrapper values in params to match primitive parameter types.
			Object ret = method.invoke(
					bean, 
					serverBeanExecCommand.getParams().toArray());
			serverBeanExecCommand.setRet(ret);
		} catch (InvocationTargetException t) {
			serverBeanExecCommand.setException(t.getCause());
		} catch (ServerBeanCommandHandlerException t) {
			// handleException always throws, so each of these branches ends the observer with a
			// ServerBeanCommandHandlerException.
			handleException(serverBeanExecCommand,
					"Failed to retrieve bean " + t.getMessage(), t);
		} catch (NoSuchMethodException | 
				IllegalAccessException | 
				ClassNotFoundException t) {
			handleException(serverBeanExecCommand,
					"Java-introspection error " + t.getMessage(), t);
		} catch (Throwable t) {
			handleException(serverBeanExecCommand,
					"Unexpected server error " + t.getMessage(), t);
		}
	}
	private Object getBean(Class<?> clazz, ServerBeanCommand serverBeanCommand) {
		// The scope must be exactly Dependent or Singleton; any other, such as RequestScoped, is
		// refused.
		if (isDependentBean(clazz)) {
			return getDependentBean(clazz,serverBeanCommand);
		} 
		else
		if (isSingletonBean(clazz)) {
			return getSingletonBean(clazz);
		}
		throw new ServerBeanCommandHandlerException(
				"ServerBeanExecCommandHandler.getBean(): Unsupported bean scope " + getScope(clazz));
	}
	private Object getSingletonBean(Class<?> clazz) {
		return getCDIBean(clazz);
	}
	private Object getDependentBean(Class<?> clazz, ServerBeanCommand serverBeanCommand) {
		BeanId beanId = serverBeanCommand.getBeanId();
		// A null id means the client has no instance yet: a new one is created and its id is
		// written into the command for later calls.
		if (null == beanId) {
			return createDependentBean(clazz,serverBeanCommand);
		}
		return retrieveDependentBean(beanId);
	}
	private Object createDependentBean(Class<?> clazz, ServerBeanCommand serverBeanCommand) {
		Object bean = getCDIBean(clazz);
		BeanId beanId = serverBeanForClientBeanMgr.registerBean(bean);
		serverBeanCommand.setBeanId(beanId);
		return bean;
	}
	private Object retrieveDependentBean(BeanId beanId) {
		Object bean = serverBeanForClientBeanMgr.getBean(beanId);
		// A null from the manager means the id is unknown or no longer registered.
		if (null == bean) {
			throw new ServerBeanCommandHandlerException(
					"Failed to locate bean with id " + beanId + " perhaps expired");
		}
		return bean;
	}
	private Object getCDIBean(Class<?> clazz) {
		// Each call yields a new instance for a Dependent bean and the shared one for a Singleton.
		return CDI.current().select(clazz, new Annotation[0]).get();
	}
	private Class<?>[] getParamClasses(ArrayList<String> paramTypes) 
			throws ClassNotFoundException{
		// The result keeps the order of paramTypes so it lines up with params, e.g. ["int",
		// "java.lang.String"] gives [int.class, String.class].
		Class<?>[] paramClasses = new Class<?>[paramTypes.size()];
		int index = 0;
		for (String paramType : paramTypes) {
			if (primitiveTypeMap.containsKey(paramType)) {
				paramClasses[index++] = primitiveTypeMap.get(paramType);
			} else {
				paramClasses[index++] = 
						Class.forName(paramType, true, topClassLoaderMgr.getTopClassLoader());
			}
		}
		return paramClasses;
	}
	private boolean isDependentBean(Class<?> clazz) {
		return isAnnotationScopeBean(clazz, Dependent.class);
	}
	private boolean isSingletonBean(Class<?> clazz) {
		return isAnnotationScopeBean(clazz, Singleton.class);
	}
	private boolean isAnnotationScopeBean(Class<?> clazz, Class<?> annotationScope) {
		Class<? extends Annotation> scope = getScope(clazz);
		// Annotation types cannot extend each other, so this holds only when both scopes are the
		// same type.
		return scope.isAssignableFrom(annotationScope);
	}
	private Class<? extends Annotation> getScope(Class<?> clazz) {
		// When several beans match the type, only the first one returned decides the scope.
		Iterator<Bean<?>> it = beanManager.getBeans(clazz, new Annotation[0]).iterator();
		if (it.hasNext()) {
			return it.next().getScope();
		}
		throw new ServerBeanCommandHandlerException(
				"ServerBeanExecCommandHandler.getScope(): Failed to locate scope");
	}
	/**
	 * Converts a client request to destroy a dependent bean
	 * previously registered with the server, into a destroy
	 * invocation on the bean. This is realized by unregistering
	 * the beanId from the ServerBeanForClientBeanMgr.
	 * The bean may already have been destroyed.
	 * @param serverBeanDestroyCommand the command carrying the request
	 */
	private void observe(@Observes ServerBeanDestroyCommand serverBeanDestroyCommand) {
		BeanId beanId = serverBeanDestroyCommand.getBeanId();
		if (null == beanId) {
			// handleException throws here, so a null id never reaches the lookup below.
			handleException(serverBeanDestroyCommand,"Illegal null bean id",null);
		} else {
			logger.fine("Handling a ServerBeanDestroyCommand " + serverBeanDestroyCommand);
		}
		try {
			Class<?> clazz = Class.forName(
					serverBeanDestroyCommand.getBeanFQCN(), 
					true /* initialize */, 
					topClassLoaderMgr.getTopClassLoader());
			if (!isDependentBean(clazz)) {
				// Caught by the Throwable clause and reported as an unexpected server error.
				throw new IllegalBeanScopeException("Not a Dependent-scope bean");
			}
			Object bean = 
					serverBeanForClientBeanMgr.unRegisterBean(beanId);
			// A null from unRegisterBean is reported as already destroyed rather than as an error.
			if (null == bean) {
				serverBeanDestroyCommand.setRet("Dependent bean already destroyed");
			} else {
				// Releases the Dependent instance obtained from CDI, running its PreDestroy
				// callbacks.
				CDI.current().destroy(bean);
				serverBeanDestroyCommand.setRet("Successfully destroyed dependent bean");
			}
		} catch (ClassNotFoundException t) {
			handleException(serverBeanDestroyCommand,
					"Java-introspection error " + t.getMessage(), t);
		} catch (ServerBeanCommandHandlerException t) {
			handleException(serverBeanDestroyCommand,
					"Failed to determine bean scope " + t.getMessage(), t);
		} catch (Throwable t) {
			handleException(serverBeanDestroyCommand,
					"Unexpected server error " + t.getMessage(), t);
		}
	}
	private void handleException(
			ServerBeanCommand serverBeanCommand,
			String msg,
			Throwable t) {
		// Stores only the message String, not the Throwable; t may be null, as for a missing bean
		// id.
		serverBeanCommand.setException(msg);
		logger.severe(msg);
		throw new ServerBeanCommandHandlerException(msg,t);
	}
}
