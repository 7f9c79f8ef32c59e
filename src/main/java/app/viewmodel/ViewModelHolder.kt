package app.viewmodel

import androidx.lifecycle.ViewModelStore
import di.DefinitionParams
import qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * Lookup key for a T in viewModelStore; parameters builds values only when invoked.
 */
class ViewModelHolder<T : Any>(
    val clazz: KClass<T>,
    val qualifier: Qualifier? = null,
    val parameters: (() -> DefinitionParams)? = null,
    val viewModelStore: ViewModelStore
)
