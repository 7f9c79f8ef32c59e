package di

import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters

/**
 * Create a quick of DefinitionParameter
 */

fun parametersOf(): DefinitionParameters {
    return DefinitionParameters()
}

/**
 * Create a quick of DefinitionParameter
 * up to 5 parameters
 */
fun parametersOf(vararg parameters: Any?): DefinitionParameters {
    // Up to 5 arguments are accepted; a sixth or more throws DefinitionParameterException.
    if (parameters.size > 5) throw DefinitionParameterException("Can't build DefinitionParameters for more than 5 arguments")
    return DefinitionParameters(*parameters)
}
