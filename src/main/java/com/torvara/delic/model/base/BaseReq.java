/*
 * An empty Serializable base type, so subclasses inherit only serializability.
 */
package com.torvara.delic.model.base;

import java.io.Serializable;

public class BaseReq implements Serializable {
}
