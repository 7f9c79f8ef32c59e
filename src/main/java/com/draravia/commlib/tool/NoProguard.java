package com.draravia.commlib.tool;

/** Marks a class whose names must survive shrinking (reflection, JSON). */
public interface NoProguard {
}
