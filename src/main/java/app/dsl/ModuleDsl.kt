package app.dsl

import module.DefinitionModule

/**
 * Define a Module
 */
inline fun buildModule(createdAtStart: Boolean = false, override: Boolean = false, moduleDeclaration: DefinitionModule.() -> Unit): DefinitionModule =
    DefinitionModule(createdAtStart, override).apply(moduleDeclaration)
