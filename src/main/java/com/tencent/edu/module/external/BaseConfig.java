package com.tencent.edu.module.external;

/**
 * A handler of one kind of pushed configuration: invoke gets the pushed object.
 */
public abstract class BaseConfig {
    public abstract void invoke(Object arg);
}
