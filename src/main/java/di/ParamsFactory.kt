package di

import org.koin.core.error.DefinitionParameterException

/**
 * Create a quick of DefinitionParameter
 */

fun parametersOf(): DefinitionParams {
    return DefinitionParams()
}

/**
 * Create a quick of DefinitionParameter
 * up to 5 parameters
 */
fun parametersOf(vararg parameters: Any?): DefinitionParams {
    // Up to 5 arguments are accepted; a sixth or more throws DefinitionParameterException.
    if (parameters.size > 5) throw DefinitionParameterException("Can't build DefinitionParameters for more than 5 arguments")
    return DefinitionParams(*parameters)
}
