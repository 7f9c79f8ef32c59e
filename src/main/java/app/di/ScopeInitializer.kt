/*
 * Declares a single hook that receives a Koin scope to configure.
 */
package app.di

import org.koin.core.scope.Scope

interface ScopeInitializer {
    fun configure(scope: Scope)
}
