package model

import com.draravia.commlib.tool.JsonInterface

/**
 * The res of a response that carries no data.
 */
class EmptyResponse : JsonInterface
