package app.dsl

import definition.DefinitionOptions
import definition.InstanceDefinition
import org.koin.core.definition.Kind
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeDefinition
import di.DefinitionParams
import qualifier.DefinitionQualifier

/**
 * Builds definitions tied to the given ScopeDefinition; each builder creates an InstanceDefinition
 * and passes it to that definition before returning it.
 */
class ScopeDsl(val definition: ScopeDefinition) {
    /**
     * The reified T supplies the class recorded for the definition; unlike single, T carries no
     * Any bound here.
     */
    inline fun <reified T> factory(
        qualifier: DefinitionQualifier? = null,
        allowOverride: Boolean = false,
        noinline definitionFunction: (Scope, DefinitionParams) -> T
    ): InstanceDefinition<T> {
        // Dependencies are empty; options take false plus the caller's override flag.
        return InstanceDefinition(
            definition,
            T::class,
            qualifier,
            definitionFunction,
            Kind.Factory,
            emptyList(),
            DefinitionOptions(false, allowOverride)
        ).also {
            definition.h(it)
        }
    }

    inline fun <reified T : Any> single(
        qualifier: DefinitionQualifier? = null,
        allowOverride: Boolean = false,
        noinline definitionFunction: (Scope, DefinitionParams) -> T
    ): InstanceDefinition<T> {
        return InstanceDefinition(
            definition,
            T::class,
            qualifier,
            definitionFunction,
            Kind.Single,
            emptyList(),
            DefinitionOptions(false, allowOverride)
        ).also {
            definition.h(it)
        }
    }

    @Deprecated(
        "Can't use Single in a scope. Use Scoped instead",
        level = DeprecationLevel.ERROR
    )
    /**
     * The ERROR level turns any call into a compile error; the body throws if it is reached
     * anyway.
     */
    inline fun <reified T : Any> deprecatedScoped(
        qualifier: DefinitionQualifier? = null,
        allowOverride: Boolean = false,
        noinline definitionFunction: (Scope, DefinitionParams) -> T
    ): InstanceDefinition<T> {
        error("Scoped definition is deprecated and has been replaced with Single scope definitions")
    }
}
