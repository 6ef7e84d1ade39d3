/*
 * Runs methods on server-side beans and destroys server-side bean instances for remote clients, in
 * response to commands that arrive as asynchronous CDI events. An exec command names a class, a
 * method, parameter type names and arguments. The class is loaded through the top class loader and
 * a Dependent or Singleton bean is obtained. The method is then resolved by reflection and
 * invoked, and the command goes back through commandDispatchMgr carrying the return value or an
 * exception. Dependent beans are kept in serverBeanForClientBeanMgr under a BeanId, so later
 * commands reuse the same instance until a destroy command removes it.
 */
package org.misanor.tee.handlers;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.ObservesAsync;
import javax.enterprise.inject.Instance;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.misanor.tee.app.ITopClassLoaderMgr;
import org.misanor.tee.comm.BeanId;
import org.misanor.tee.comm.websocket.AbstractServerBeanTeeClientToServerCommand;
import org.misanor.tee.comm.websocket.CommandDispatchMgr;
import org.misanor.tee.comm.websocket.ServerBeanDestroyTeeClientToServerCommand;
import org.misanor.tee.comm.websocket.ServerBeanExecTeeClientToServerCommand;
import org.misanor.tee.env.EnvMgr;
import org.misanor.tee.env.IEnv;
import org.misanor.tee.security.user.IUserContextMgr;
import org.misanor.tee.security.user.UserContextWrapper;
import org.misanor.tee.serverbeanforclientbean.ServerBeanForClientBeanMgr;

@Dependent
public class ServerBeanTeeClientToServerCommandHandler {

    /**
     * Maps primitive type names to their Class objects, because Class.forName cannot load names
     * such as "int"; getParamClasses checks this map before loading a class by name.
     */
    static Map<String,Class<?>> primitiveTypeMap = new HashMap<>();
    static {
        primitiveTypeMap.put("int", int.class);
        primitiveTypeMap.put("long", long.class);
        primitiveTypeMap.put("double", double.class);
        primitiveTypeMap.put("float", float.class);
        primitiveTypeMap.put("boolean", boolean.class);
        primitiveTypeMap.put("char", char.class);
        primitiveTypeMap.put("byte", byte.class);
        primitiveTypeMap.put("void", void.class);
        primitiveTypeMap.put("short", short.class);
    }

    @Inject
    private ITopClassLoaderMgr topClassLoaderMgr;
    @Inject
    private ServerBeanForClientBeanMgr serverBeanForClientBeanMgr;
    @Inject
    private Logger logger;
    @Inject
    private BeanManager beanManager;
    @Inject
    private IUserContextMgr userContextMgr;
    @Inject
    private CommandDispatchMgr commandDispatchMgr;
    @Inject
    private Instance<IEnv> iEnvInstance;

    /**
     * Handles an exec command end to end; every outcome, whether success, a bean exception or a
     * handler failure, is sent back to the client by dispatching the same command object.
     */
    private void observe(@ObservesAsync ServerBeanExecTeeClientToServerCommand serverBeanTeeClientToServerCommand) {
        logger.fine("Handling a ServerBeanExecTeeClientToServerCommand " + serverBeanTeeClientToServerCommand);
        // Both resources are opened before any lookup and closed in reverse order, envMgr first
        // and then the user context, after the reply has been dispatched or the error handled.
        try (UserContextWrapper userContextWrapper = userContextMgr.makeUserContextWrapper(serverBeanTeeClientToServerCommand.getToken());
             EnvMgr envMgr = new EnvMgr(iEnvInstance, logger, serverBeanTeeClientToServerCommand, commandDispatchMgr)) {

            Class<?> clazz = Class.forName(serverBeanTeeClientToServerCommand.getBeanFQCN(), true, topClassLoaderMgr.getTopClassLoader());
            Object bean = getBean(clazz, serverBeanTeeClientToServerCommand);
            Class<?>[] paramClasses = getParamClasses(serverBeanTeeClientToServerCommand.getParamTypes());
            Method method = clazz.getMethod(serverBeanTeeClientToServerCommand.getMethod(), paramClasses);
            // Arguments are passed by position, so the params list must match paramTypes in length
            // and order; a mismatch throws IllegalArgumentException, which lands in the Throwable
            // catch as an unexpected server error.
            Object ret = method.invoke(bean, serverBeanTeeClientToServerCommand.getParams().toArray());
            // The return value is stored before dispatch so the reply carries it.
            serverBeanTeeClientToServerCommand.setRet(ret);
            commandDispatchMgr.asyncDispatch(serverBeanTeeClientToServerCommand);
        } catch (InvocationTargetException t) {
            // The bean method itself threw, so its cause is returned as the command's exception
            // instead of being reported as a server error.
            serverBeanTeeClientToServerCommand.setException(t.getCause());
            commandDispatchMgr.asyncDispatch(serverBeanTeeClientToServerCommand);
        } catch (ServerBeanCommandHandlerException t) {
            handleException(serverBeanTeeClientToServerCommand, "Failed to retrieve bean " + t.getMessage(), t);
        } catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException t) {
            handleException(serverBeanTeeClientToServerCommand, "Java-introspection error " + t.getMessage(), t);
        } catch (Throwable t) {
            handleException(serverBeanTeeClientToServerCommand, "Unexpected server error " + t.getMessage(), t);
        }
    }

    /**
     * Dependent beans are per client and tracked by id, and Singleton beans are shared; any other
     * scope throws ServerBeanCommandHandlerException, which observe reports as "Failed to retrieve
     * bean".
     */
    private Object getBean(Class<?> clazz, AbstractServerBeanTeeClientToServerCommand serverBeanTeeClientToServerCommand) {
        if (isDependentBean(clazz)) return getDependentBean(clazz, serverBeanTeeClientToServerCommand);
        if (isSingletonBean(clazz)) return getSingletonBean(clazz);
        throw new ServerBeanCommandHandlerException("ServerBeanTeeClientToServerCommandHandler.getBean(): Unsupported bean scope " + getScope(clazz));
    }

    private Object getSingletonBean(Class<?> clazz) {
        return getCDIBean(clazz);
    }

    private Object getDependentBean(Class<?> clazz, AbstractServerBeanTeeClientToServerCommand serverBeanTeeClientToServerCommand) {
        BeanId beanId = serverBeanTeeClientToServerCommand.getBeanId();
        // With no id this is the first call for the client's bean, so a new instance is created
        // and registered; otherwise the registered instance is reused.
        if (null == beanId) return createDependentBean(clazz, serverBeanTeeClientToServerCommand);
        return retrieveDependentBean(beanId);
    }

    private Object createDependentBean(Class<?> clazz, AbstractServerBeanTeeClientToServerCommand serverBeanTeeClientToServerCommand) {
        Object bean = getCDIBean(clazz);
        BeanId beanId = serverBeanForClientBeanMgr.registerBean(bean);
        // Putting the new id in the command sends it back with the reply, so the client can pass
        // it on later calls and on destroy.
        serverBeanTeeClientToServerCommand.setBeanId(beanId);
        return bean;
    }

    private Object retrieveDependentBean(BeanId beanId) {
        Object bean = serverBeanForClientBeanMgr.getBean(beanId);
        // Null means the id is not, or no longer, registered.
        if (null == bean) throw new ServerBeanCommandHandlerException("Failed to locate bean with id " + beanId + " perhaps expired");
        return bean;
    }

    /**
     * The context class loader is swapped for the lookup and restored in finally, even if select
     * or get throws, so the calling thread keeps its previous loader.
     */
    private Object getCDIBean(Class<?> clazz) {
        // Run on the application's top class loader while looking up the CDI bean
        final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(topClassLoaderMgr.getTopClassLoader());
        try {
            return CDI.current().select(clazz).get();
        } finally {
            Thread.currentThread().setContextClassLoader(contextClassLoader);
        }
    }

    /**
     * For example, ["int", "java.lang.String"] gives {int.class, String.class}, and an empty list
     * gives an empty array that matches a no-argument method. An unknown name throws
     * ClassNotFoundException, which observe reports as an introspection error.
     */
    private Class<?>[] getParamClasses(ArrayList<String> paramTypes) throws ClassNotFoundException {
        Class<?>[] paramClasses = new Class<?>[paramTypes.size()];
        int index = 0;
        for ( String paramType : paramTypes ) {
            if ( primitiveTypeMap.containsKey(paramType) ) paramClasses[index++] = primitiveTypeMap.get(paramType);
            else paramClasses[index++] = Class.forName(paramType, true, topClassLoaderMgr.getTopClassLoader());
        }
        return paramClasses;
    }

    private boolean isDependentBean(Class<?> clazz) {
        return isAnnotationScopeBean(clazz, Dependent.class);
    }

    private boolean isSingletonBean(Class<?> clazz) {
        return isAnnotationScopeBean(clazz, Singleton.class);
    }

    /**
     * Annotation types cannot extend one another, so isAssignableFrom holds only when the bean's
     * scope is exactly annotationScope.
     */
    private boolean isAnnotationScopeBean(Class<?> clazz, Class<?> annotationScope) {
        Class<? extends Annotation> scope = getScope(clazz);
        return scope.isAssignableFrom(annotationScope);
    }

    /**
     * Takes the scope of the first bean the BeanManager returns for the class and ignores any
     * others; if there is no bean at all, it throws.
     */
    private Class<? extends Annotation> getScope(Class<?> clazz) {
        for (Bean<?> bean : beanManager.getBeans(clazz)) {
            return bean.getScope();
        }
        throw new ServerBeanCommandHandlerException("ServerBeanTeeClientToServerCommandHandler.getScope(): Failed to locate scope");
    }

    private void observe(@ObservesAsync ServerBeanDestroyTeeClientToServerCommand serverBeanDestroyTeeClientToServerCommand) {
        BeanId beanId = serverBeanDestroyTeeClientToServerCommand.getBeanId();
        // With a null id, handleException dispatches the error and then throws, so the method ends
        // here and the code below never runs.
        if (null == beanId) {
            handleException(serverBeanDestroyTeeClientToServerCommand, "Illegal null bean id", null);
        } else {
            logger.fine("Handling a ServerBeanDestroyCommand " + serverBeanDestroyTeeClientToServerCommand);
        }
        try (UserContextWrapper userContextWrapper = userContextMgr.makeUserContextWrapper(serverBeanDestroyTeeClientToServerCommand.getToken())) {
            Class<?> clazz = Class.forName(serverBeanDestroyTeeClientToServerCommand.getBeanFQCN(), true, topClassLoaderMgr.getTopClassLoader());
            // Only Dependent beans are registered per client, so only they can be destroyed; other
            // scopes fail and are reported through handleException.
            if (!isDependentBean(clazz)) throw new IllegalBeanScopeException("Not a Dependent-scope bean");
            Object bean = serverBeanForClientBeanMgr.unRegisterBean(beanId);
            // An id that is already unregistered is not an error: a repeated destroy gets a normal
            // reply with this message.
            if (null == bean) serverBeanDestroyTeeClientToServerCommand.setRet("Dependent bean already destroyed");
            else {
                destroyCDIBean(bean);
                serverBeanDestroyTeeClientToServerCommand.setRet("Successfully destroyed dependent bean");
            }
            commandDispatchMgr.asyncDispatch(serverBeanDestroyTeeClientToServerCommand);
        } catch (ClassNotFoundException t) {
            handleException(serverBeanDestroyTeeClientToServerCommand, "Java-introspection error " + t.getMessage(), t);
        } catch (ServerBeanCommandHandlerException t) {
            handleException(serverBeanDestroyTeeClientToServerCommand, "Failed to determine bean scope " + t.getMessage(), t);
        } catch (Throwable t) {
            handleException(serverBeanDestroyTeeClientToServerCommand, "Unexpected server error " + t.getMessage(), t);
        }
    }

    /**
     * Mirrors getCDIBean: the top class loader is set for the destroy call, and the previous
     * loader is restored in finally.
     */
    private void destroyCDIBean(Object bean) {
        // Run on the application's top class loader while destroying the CDI bean
        final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(topClassLoaderMgr.getTopClassLoader());
        try {
            CDI.current().destroy(bean);
        } finally {
            Thread.currentThread().setContextClassLoader(contextClassLoader);
        }
    }

    /**
     * Sends the error message to the client first, then logs it, then throws with t as the cause
     * (null in the null-id case). Because callers invoke it from catch blocks, the exception
     * leaves the observer method.
     */
    private void handleException(AbstractServerBeanTeeClientToServerCommand serverBeanTeeClientToServerCommand, String msg, Throwable t) {
        serverBeanTeeClientToServerCommand.setException(msg);
        commandDispatchMgr.asyncDispatch(serverBeanTeeClientToServerCommand);
        logger.severe(msg);
        throw new ServerBeanCommandHandlerException(msg, t);
    }
}
