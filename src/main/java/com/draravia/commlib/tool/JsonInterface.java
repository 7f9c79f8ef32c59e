package com.draravia.commlib.tool;

import java.io.Serializable;

/** Marks a bean that the app reads from or writes to JSON; screens pass such beans on in intents. */
public interface JsonInterface extends Serializable {
}
