package com.draravia.commlib.tool;

/** Marks a bean that the app reads from or writes to JSON. */
public interface JsonInterface {
}
