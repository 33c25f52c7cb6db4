package com.zendevo.zendevo.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the download tag a method queues its tasks under; DownloadManager cancels the tags of a
 * registered object when it is unregistered.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CancelTag {
    String value();
}
