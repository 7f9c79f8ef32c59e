package controller

/**
 * The floating window's controller. The window makes one, and asks nothing of it yet.
 */
class WindowController
