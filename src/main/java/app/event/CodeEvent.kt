package app.event

/**
 * Posted when the server answers with a code the whole app reacts to (-100: login expired).
 */
class CodeEvent(val code: Int)
