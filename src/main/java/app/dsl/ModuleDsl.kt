package app.dsl

import org.koin.core.module.Module

/**
 * Define a Module
 */
inline fun buildModule(createdAtStart: Boolean = false, override: Boolean = false, moduleDeclaration: Module.() -> Unit): Module =
    Module(createdAtStart, override).apply(moduleDeclaration)
