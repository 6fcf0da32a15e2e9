/*
 * Empty base type that only marks subclasses as Java-serializable.
 */
package com.drabelor.android.model;

import java.io.Serializable;

public class BaseModel implements Serializable{
}
