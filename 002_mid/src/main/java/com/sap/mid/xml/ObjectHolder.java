package com.sap.mid.xml;

/**
 * Holds one object, so that it can be replaced from within an inner class.
 */
public final class ObjectHolder<T>
  {
    private T object;
    
    public T get()
      {
        return object;
      }
      
    public void set(T object)
      {
        this.object = object;
      }
  }
