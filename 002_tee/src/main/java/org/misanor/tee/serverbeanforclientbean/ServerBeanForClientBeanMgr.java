package org.misanor.tee.serverbeanforclientbean;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.misanor.tee.cdiconfig.Property;
import org.misanor.tee.comm.BeanId;

/**
 * This is a managed singleton. It will only be instantiated once per deployment.
 */
@Singleton
public class ServerBeanForClientBeanMgr {

  @Inject
  private Logger logger;

  @Inject @Property
  private long serverBeanForClientBeanExpirationInMinutes;



  private final AtomicLong beanIdCounter = new AtomicLong();



  
  private RemovalListener<? super BeanId, ? super Object> listener =
                                   new RemovalListener<BeanId,Object> () {
                                     public void onRemoval (RemovalNotification<BeanId,Object> notification) {
                                       // Logs every removal; explicit invalidation reports evicted
                                       // false, expiry reports true.
                                       logger.info ("ServerBeanForClientBeanMgr.RemovalListener: " + notification + " evicted " + 
                                                    notification.wasEvicted());
                                     }
                                   };

  private Cache<BeanId,Object> beanIdToBeanInstanceCache;
  
  
  
  
  /**
   * Runs after injection, because the expiry needs the injected property.
   */
  @PostConstruct
  private void init () {
    // TODO: Perhaps implement both and expireAfterWrite(int duration, TimeUnit unit) and expireAfterAccess(int duration, TimeUnit unit).
    beanIdToBeanInstanceCache = 
      CacheBuilder.newBuilder().expireAfterAccess (serverBeanForClientBeanExpirationInMinutes, TimeUnit.MINUTES)
                               .removalListener (listener)
                               .build();
  }
  
  
  
  
  /**
   * Caches a server side bean temporarily and returns a BeanId that can be used to encode the bean during comm with the client.
   * The bean will be cached for the duration configured via property serverBeanForClientBeanExpirationInMinutes.
   * Calling getBean(BeanId) before Cache evicts the bean.
   * 
   * @param bean - server side bean to be cached.
   * @return - BeanId to encode bean info in client-server comm.
   */
  public BeanId registerBean (Object bean) {
    
    BeanId beanId = new BeanId();
    // Post-increment: the first bean gets id 0, the next id 1.
    beanId.setId (beanIdCounter.getAndIncrement ());
    
    beanIdToBeanInstanceCache.put (beanId, bean);
    return beanId;
  }
  

  
  
  /**
   * Must be called within serverBeanForClientBeanExpirationInMinutes of registerBean (Object bean) to fetch this bean.
   * 
   * @param beanId - beanId of bean that the client is looking for.
   * @return server side bean instance without type info.
   */
  public Object getBean (BeanId beanId) {
    
    // Rejects null before the cache sees it as a key.
    validateBeanId (beanId);

    try {
      // The loader never supplies a value, so a missing or expired id always fails instead of
      // adding an entry.
      return beanIdToBeanInstanceCache.get (beanId, () -> {
        throw new ServerBeanForClientBeanException ("Failed to locate bean with bean id " + beanId, null);
      });
    } catch (ExecutionException ee) {
      throw new ServerBeanForClientBeanException ("Caught ExecutionException while trying to locate bean with bean id " + beanId, ee);
    }
  }




  /**
   * This methods returns cached bean and invalidates(evicts) it immediately.
   * Thus, a call to this method must come within serverBeanForClientBeanExpirationInMinutes of the corresponding
   * registerBean(Object bean) call that cached the invalidated(evicted) bean.
   * 
   * @param beanId - beanId of bean to be removed from Cache.
   * @return - bean removed from cache.
   */
  public Object unRegisterBean (BeanId beanId) {
    
    // Looking up first means an unknown id throws before anything is invalidated.
    final Object bean = getBean (beanId);
    // Fires the removal listener as a non-eviction removal.
    beanIdToBeanInstanceCache.invalidate (beanId);
    
    return bean;
  }


  
  
  private void validateBeanId (BeanId beanId) {
    
    if (null == beanId) {
      throw new ServerBeanForClientBeanException ("Unexpected null bean id");
    }
  }
}
