/*
 * Creates a DiApplication, applies the declaration block to it, then starts its container.
 */
package app.dsl

import application.DiApplication

fun buildApplication(appDeclaration: DiApplication.() -> Unit): DiApplication {
    val app = DiApplication.create()
    appDeclaration(app)
    app.container.start()
    return app
}
