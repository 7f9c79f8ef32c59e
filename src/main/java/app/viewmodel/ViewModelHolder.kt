/*
 * Bundles a class, an optional Koin qualifier, an optional parameters factory and a ViewModelStore
 * into one value with read-only properties.
 */
package app.viewmodel

import androidx.lifecycle.ViewModelStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

class ViewModelHolder<T : Any>(
    val clazz: KClass<T>,
    val qualifier: Qualifier? = null,
    val parameters: (() -> DefinitionParameters)? = null,
    val viewModelStore: ViewModelStore
)
