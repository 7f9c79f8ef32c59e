/*
 * Scope builders factory and single wrap a (Scope, DefinitionParameters) lambda in a
 * BeanDefinition of the matching Kind. Each definition is keyed by the reified type and an
 * optional qualifier.
 */
package app.dsl

import org.koin.core.definition.Options
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeDefinition
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Builds definitions tied to the given ScopeDefinition; each builder creates a BeanDefinition
 * and passes it to that definition before returning it.
 */
class ScopeDsl(val definition: ScopeDefinition) {
    /**
     * T must be known at the call site, because its class is the lookup key. Options receives
     * allowOverride with the other flag fixed at false, and no extra types are registered.
     */
    inline fun <reified T> factory(
        qualifier: Qualifier? = null,
        allowOverride: Boolean = false,
        noinline definitionFunction: (Scope, DefinitionParameters) -> T
    ): BeanDefinition<T> {
        return BeanDefinition(
            definition,
            T::class,
            qualifier,
            definitionFunction,
            Kind.Factory,
            emptyList(),
            Options(false, allowOverride)
        ).also {
            definition.save(it)
        }
    }

    /**
     * Same as factory apart from Kind.Single, and T must be non-null.
     */
    inline fun <reified T : Any> single(
        qualifier: Qualifier? = null,
        allowOverride: Boolean = false,
        noinline definitionFunction: (Scope, DefinitionParameters) -> T
    ): BeanDefinition<T> {
        return BeanDefinition(
            definition,
            T::class,
            qualifier,
            definitionFunction,
            Kind.Single,
            emptyList(),
            Options(false, allowOverride)
        ).also {
            definition.save(it)
        }
    }

    @Deprecated(
        "Can't use Single in a scope. Use Scoped instead",
        level = DeprecationLevel.ERROR
    )
    /**
     * The ERROR-level deprecation makes calls fail to compile, and the body itself only throws
     * IllegalStateException.
     */
    inline fun <reified T : Any> deprecatedScoped(
        qualifier: Qualifier? = null,
        allowOverride: Boolean = false,
        noinline definitionFunction: (Scope, DefinitionParameters) -> T
    ): BeanDefinition<T> {
        error("Scoped definition is deprecated and has been replaced with Single scope definitions")
    }
}
